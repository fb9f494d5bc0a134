package unnamed;

/**
 * The handler of state 9 (the map scenes reached from the lobby). Scene packets themselves (50)
 * are read by ServerMessageHandler; this one takes the status updates (76) and text events (77)
 * of the players in the scene.
 */
public final class GamePacketHandler implements PacketListener {
    public static GamePacketHandler instance = new GamePacketHandler();

    /**
     * Makes this the handler for the packets that follow, replacing any earlier one.
     */
    public static void register() {
        ServerMessageHandler.getInstance().currentHandler = instance;
    }

    public final void handlePacket(Packet packet) {
        try {
            // Any other packet type is ignored in this state.
            switch (packet.type) {
            case 76:
                ServerMessageHandler.handleStatusUpdate(packet);
                return;
            case 77:
                ServerMessageHandler.handleTextEvent(packet);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
