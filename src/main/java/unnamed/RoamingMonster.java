package unnamed;

/**
 * An animal that roams the whole farm (category 4, the dog): it picks a new spot now and then.
 */
public final class RoamingMonster extends Monster {

    public RoamingMonster(int index, byte kind) {
        super(index, kind);
    }

    public final void updateState() {
        // About one update in 30 picks a new spot. max keeps the random bound at least 1 when the
        // width comes to 0 or less.
        if (GameUtils.randomBelow(30) == 0) {
            homeX = 24 + GameUtils.randomBelow(Math.max(1, (BattleState.rowCount + 8) * GameState.cellSize));
            homeY = 72 + GameUtils.randomBelow(150);
        }
        x += x < homeX ? 2 : x > homeX ? -2 : 0;
        y += y < homeY ? 2 : y > homeY ? -2 : 0;
    }
}
