package unnamed;

/**
 * Takes one packet: the handler registered for a game state reads it, the connection queues it.
 */
public interface PacketListener {
    /**
     * Each call passes one whole frame: its type and its payload.
     */
    void handlePacket(Packet packet);
}
