package unnamed;

/**
 * Sends the client's requests and answers to the server. Each request uses the type code of the
 * packet the server answers with: -41 map data, -22 player data, -84 a resource (sprite sheet),
 * -7 an invite answer, -54 a reply, -53 a request, -60 an arena invite answer, -10 a close, -23
 * the mails, -87 the shop, -58 a chosen class.
 */
public final class RequestSender extends NetworkMessage {
    private static RequestSender instance;

    /**
     * Made on first use; all requests go through this one sender.
     */
    public static RequestSender getInstance() {
        if (instance == null) instance = new RequestSender();
        return instance;
    }

    /** Asks for the map data (tiles, sprites) that MapDataPacketHandler stores. */
    public final void requestData() {
        // start opens a packet of the type and send ends it; fields go between, in the order the
        // server reads them. This one has no fields: the type alone asks.
        start((byte) -41);
        send();
    }

    /** Asks for the look and level of one player; answered by -22. */
    public final void requestPlayerData(int playerId) {
        start((byte) -22);
        writeInt(playerId);
        send();
    }

    /** Asks for resource n (a sprite sheet, or the data of a scene). */
    public final void requestResource(int n) {
        start((byte) -84);
        writeByte(n);
        send();
    }

    /** Answers an invite: accepted (with the invite's text) or declined. */
    public final void answerInvite(boolean accepted, String text) {
        start((byte) -7);
        writeBoolean(accepted);
        // Only an acceptance carries the text; a decline is the flag alone.
        if (accepted) writeString(text);
        send();
    }

    /** Answers a question dialog with the message and emote it carried. */
    public final void reply(String message, String emote) {
        start((byte) -54);
        writeString(message);
        writeString(emote);
        send();
    }

    /** Confirms a request dialog: type 0 for -53, 1 for -90. */
    public final void request(byte requestType) {
        // Both dialog kinds go out under -53; the byte tells the server which one was confirmed.
        start((byte) -53);
        writeByte(requestType);
        send();
    }

    /** Accepts an arena invite. */
    public final void acceptInvite(int enemyLevel, byte levelDifference) {
        start((byte) -60);
        writeInt(enemyLevel);
        writeByte(levelDifference);
        send();
    }

    /** Tells the server a closing message was seen. */
    public final void close() {
        start((byte) -10);
        send();
    }

    /** Asks for the mails; answered by -23. */
    public final void requestMail() {
        start((byte) -23);
        send();
    }

    /** Asks for the shop; answered by -87. */
    public final void requestShop() {
        start((byte) -87);
        send();
    }

    /** Sends the class (or skill) chosen on the selection screen. */
    public final void select(int classId) {
        start((byte) -58);
        writeShort(classId);
        send();
    }
}
