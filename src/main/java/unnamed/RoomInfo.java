package unnamed;

/**
 * The race room's description (packet 10): kind, name and the four amounts shown with it.
 */
public final class RoomInfo {
    /**
     * Plain data holder; the four amounts are slotA to slotD.
     */
    public byte kind;
    public String roomName;
    public int slotA;
    public int slotB;
    public int slotC;
    public int slotD;
}
