package unnamed;

/**
 * One of the six racers of the race room (state 12): team, level, rating, points and the path it runs.
 */
public final class PlayerSlot extends Entity {
    public byte team;
    public short level;
    public short rating;
    /**
     * Set to 0 whenever packet 1 builds a roster. Packet 5 sets it for the racer whose id matches.
     */
    public int points;
    /** Path points in race order; the racer moves from one to the next at RoomManager.STEP_MILLIS each. */
    public short[] pathX = new short[0];
    public short[] pathY = new short[0];
    /** Look bytes from packet 2 (three parts). */
    public byte[] look = new byte[3];
}
