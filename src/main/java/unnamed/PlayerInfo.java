package unnamed;

/**
 * A player's look and level: class, hair, face, body, weapon and accessory ids.
 */
public final class PlayerInfo {
    public short level;
    /**
     * ProfileScreen prints these six, slash-separated, in this order.
     */
    public byte classId;
    public byte hairId;
    public byte faceId;
    public byte bodyId;
    public byte weaponId;
    public byte accessoryId;
}
