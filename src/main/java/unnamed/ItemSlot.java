/*
 * Holds an item id, a byte count and a text label.
 */
package unnamed;

public final class ItemSlot {

  public short id;
  public byte count;
  public String label;

  public ItemSlot() {}

  public ItemSlot(short id) {
    this.id = id;
  }
}
