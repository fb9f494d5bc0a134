package unnamed;

import main.GameMidlet;

/**
 * Sends the farm's requests. Layouts (type: fields):
 * 60 open own farm: int player id; 61 farm map: int owner id, bool reload;
 * 62 buy supplies: short item, byte count, byte currency mode (1 xu, 2 lượng);
 * 65 use an item on an animal: int owner, byte animal, short item;
 * 66 sow a plot: int owner, byte plot, short seed;
 * 71 buy from the farm shop: short offer item, byte mode (1 xu, 2 lượng);
 * 73 sell an animal: int owner, byte animal; 74 give an item: int owner, byte animal, short item;
 * 84 speed up the farm timer: byte step, int value; 80/81/90/94 pay: byte currency [, byte plot];
 * 84/86/93 confirm: byte 1.
 */
public final class ItemPurchaser extends NetworkMessage {

    private static ItemPurchaser instance;

    public static ItemPurchaser getInstance() {
        if (instance == null) {
            instance = new ItemPurchaser();
        }
        return instance;
    }

    public final void open() {
        start((byte) 60);
        // Opening one's own farm sends the local player's id.
        writeInt(GameMidlet.player.id);
        send();
    }

    public final void requestFarm(int ownerId, boolean reload) {
        start((byte) 61);
        writeInt(ownerId);
        writeBoolean(reload);
        send();
    }

    public final void buy(short itemId, byte count, int mode) {
        start((byte) 62);
        writeShort(itemId);
        writeByte(count);
        // The currency mode: 1 xu, 2 lượng.
        writeByte(mode);
        send();
    }

    /** Injects one of the item into the animal; the dose leaves the stock at once. */
    public final void inject(BattleState farm, int animalId, int itemId) {
        start((byte) 65);
        // The owner sent is the farm being viewed, BattleState.currentPlayer.
        writeInt(BattleState.currentPlayer);
        writeByte(animalId);
        writeShort(itemId);
        send();
        // The stock drops locally right after sending, without waiting for the server's answer.
        ItemCounter.consume(itemId);
    }

    public final void plant(int owner, int plot, int seedId) {
        start((byte) 66);
        writeInt(owner);
        writeByte(plot);
        writeShort(seedId);
        send();
    }

    public final void purchase(Offer offer, int mode) {
        start((byte) 71);
        writeShort(offer.id);
        writeByte(mode);
        send();
    }

    public final void sell(int owner, byte animalId) {
        start((byte) 73);
        writeInt(owner);
        writeByte(animalId);
        send();
    }

    public final void giveItem(int owner, int animalId, short itemId) {
        start((byte) 74);
        writeInt(owner);
        writeByte(animalId);
        writeShort(itemId);
        send();
    }

    public final void speedUpTimer(int step, int value) {
        start((byte) 84);
        writeByte(step);
        writeInt(value);
        send();
    }

    /**
     * Sends the choice made in a payment menu or confirm: 3/4 -> 80, 5/6 -> 81, 9/10 -> 90 (with
     * the focused plot), 13/14 -> 94 pay in xu or lượng; 7 -> 84, 8 -> 86, 11 -> 93 confirm.
     */
    public final void answer(int command, int plot) {
        switch (command) {
            case 3:
            case 4:
                start((byte) 80);
                // 3 sends 0, 4 sends 1.
                writeByte(command - 3);
                break;
            case 5:
            case 6:
                start((byte) 81);
                // 5 sends 0, 6 sends 1.
                writeByte(command - 5);
                break;
            case 9:
            case 10:
                start((byte) 90);
                // 9 sends 1 and 10 sends 2, unlike 80 and 81, which send 0/1.
                writeByte(command - 8);
                // Only 90 carries the plot.
                writeByte(plot);
                break;
            case 13:
            case 14:
                start((byte) 94);
                // 13 sends 1, 14 sends 2.
                writeByte(command - 12);
                break;
            case 7:
                start((byte) 84);
                writeByte(1);
                break;
            case 8:
                start((byte) 86);
                writeByte(1);
                break;
            case 11:
                start((byte) 93);
                writeByte(1);
                break;
            default:
                // Other commands send nothing; no packet is started.
                return;
        }
        send();
    }
}
