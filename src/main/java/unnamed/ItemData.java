/*
 * Plain mutable record of one item's id, type, price, quantities, level, expiry and duration text.
 */
package unnamed;

public final class ItemData {
	public short itemId;
	public byte type;
    public int price;
    public int quantity;
    public int count;
    public int level;
    public int expireTime;
    public String durationText;
}
