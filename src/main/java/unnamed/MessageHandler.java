package unnamed;

/**
 * What the connection tells the game: every incoming packet, a connect that failed, a lost link.
 */
public interface MessageHandler extends PacketListener {
    /**
     * Implementers take every packet through handlePacket, plus these two calls.
     */
    void returnToMenu();

    void resetGame();
}
