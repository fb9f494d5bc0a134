package unnamed;

/**
 * One seat of the room's table map (packet 7): seat number, grid position, ready/host flags and who sits there.
 */
public final class SeatInfo {
    /**
     * Seat number and grid cell as packet 7 sends them, one byte each.
     */
    public byte seat;
    public byte x;
    public byte y;
    public boolean ready;
    public boolean host;
    public int playerId;
}
