package unnamed;

/**
 * Despite its name, the sender of the race and room requests (the requests of state 12 and of
 * the menus around it). Types: 1 join the race room (sent by ServerMessageHandler), 2 ask for a
 * race (short id), 3 go to a scene (byte id), 5 ask for a player's points (int id), 6 turn a
 * setting on or off (byte setting, boolean), 11 pair two cards (int, int), 12 use the active item
 * (int action, byte slot, short item), 13 give or sell an item (byte code, int target, short
 * item), 14 an item action (short item, byte action).
 */
public final class SoundManager extends NetworkMessage {
    private static SoundManager instance;

    public static SoundManager getInstance() {
        if (instance == null) instance = new SoundManager();
        return instance;
    }

    public final void requestRace(int raceId) {
        start((byte) 2);
        writeShort(raceId);
        send();
    }

    /** Leaves for scene sceneId (9 is the home map). */
    public final void goToScene(int sceneId) {
        start((byte) 3);
        writeByte(sceneId);
        send();
    }

    public final void requestPoints(int playerId) {
        start((byte) 5);
        writeInt(playerId);
        send();
    }

    public final void turnOn(int setting) {
        turn(setting, true);
    }

    public final void turnOff(int setting) {
        turn(setting, false);
    }

    /** Setting 1 is the sound: it also turns the music player on or off here. */
    private void turn(int setting, boolean on) {
        // The music is switched locally before the request goes out, so the sound stops even if
        // the server never answers.
        if (setting == 1) {
            MusicPlayer.enabled = on;
            // Turning sound on only re-enables the player; nothing starts playing here.
            if (!on) MusicPlayer.getInstance().stop();
        }
        start((byte) 6);
        writeByte(setting);
        writeBoolean(on);
        send();
    }

    /**
     * The execute overloads differ only in parameter types, so the argument types at a call decide
     * which request type is sent.
     */
    public final void execute(int firstId, int secondId) {
        start((byte) 11);
        writeInt(firstId);
        writeInt(secondId);
        send();
    }

    /**
     * itemId arrives as an int but is written as a short, as in type 13.
     */
    public final void execute(int actionId, byte slot, int itemId) {
        start((byte) 12);
        writeInt(actionId);
        writeByte(slot);
        writeShort(itemId);
        send();
    }

    public final void execute(int code, int target, short itemId) {
        start((byte) 13);
        writeByte(code);
        writeInt(target);
        writeShort(itemId);
        send();
    }

    public final void execute(short itemId, byte action) {
        start((byte) 14);
        writeShort(itemId);
        writeByte(action);
        send();
    }
}
