package unnamed;

/**
 * One quest or achievement the server sent: id, name, progress and state, and the item a farm
 * quest rewards.
 */
public final class QuestInfo {
    public short id;
    public String name;
    public short progress;
    public byte state;
    public short itemId;
}
