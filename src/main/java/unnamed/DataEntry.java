package unnamed;

/**
 * One choice in an animal's item menu: the item to give (its id and label) and the state it
 * leaves: 4 keeps the animal focused for more of the same item.
 */
public final class DataEntry {

    public String label;
    public short itemId;
    /**
     * State 4 keeps the animal focused, so the same item can be given again.
     */
    public byte state;

    DataEntry(String label, short itemId, byte state) {
        this.label = label;
        this.itemId = itemId;
        this.state = state;
    }
}
