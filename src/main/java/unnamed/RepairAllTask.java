/*
 * When executed, runs a treatment pass over BattleState.monsters on its own thread. For each
 * monster that is not special and has hp other than 100, it sends enough inject calls through
 * ItemPurchaser to cover the missing points, showing a progress label and then a bubble over the
 * monster. At the end it reports whether any monster was treated.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class RepairAllTask implements Task, Runnable {

    public final void execute() {
        (new Thread(this)).start();
    }

    public final void run() {
        // When the cancel flag is set, the pass is skipped and no message is shown.
        if(GameConfig.cancelled) return;
        boolean treated = false;
        Vector monsters = BattleState.monsters;
            for(int index = 0; index < monsters.size(); ++index) {
                // The label counts from 1: the third of five monsters shows 3/5 after the text.
                GameCanvas.showLoading(new StringBuffer().append(Texts.injectingMedicine).append(index + 1).append('/').append(monsters.size()).append(")").toString());
                Monster monster;
                if((monster = (Monster)monsters.elementAt(index)).hp != 100 && !(monster instanceof SpecialMonster)) {
                    // one dose per 20 missing points, rounded up
                    int doses = (100 - monster.hp) / 20;
                    if(monster.hp % 20 != 0) {
                        ++doses;
                    }

                    for(int dose = 0; dose < doses; ++dose) {
                        // The item count is checked before each dose. Running out stops the whole
                        // pass, and the animal is not marked.
                        if(ItemCounter.count(GameConfig.itemIds[11]) <= 0) {
                            GameCanvas.showMessage(Texts.tonicOut);
                            return;
                        }
                        ItemPurchaser.getInstance().inject(BattleState.current, monster.id, GameConfig.itemIds[11]);
                    }

                    treated = true;
                    monster.bubble = new Bubble(25, Texts.injectedMedicine, (byte)0);
                    monster.bubble.show(monster.x, monster.y - 45);
                }

            }


        // treated becomes true only after every dose for a monster has been sent, so the done
        // message needs at least one fully treated monster.
        if(treated) {
            GameCanvas.showMessage(Texts.injectionDone);
        } else {
            GameCanvas.showMessage(Texts.nothingToDoText2);
        }
    }

}
