package unnamed;

import java.util.Vector;

/**
 * One stack of a farm item: its id, name, how many are held and its unit prices (xu, lượng).
 */
public final class Item {

    public int id;
    public String name;
    public int count;
    /**
     * Unit prices: [0] in xu, [1] in lượng.
     */
    public int[] price = new int[2];

    /** The first stack in the list with this id, or null. */
    public static Item find(Vector items, int id) {
        // Returns the first match only; later stacks with the same id are never found.
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }
}
