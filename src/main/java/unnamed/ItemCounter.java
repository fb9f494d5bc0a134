package unnamed;

/**
 * Counts how many of one item the farm holds, over the seed stock and the supply stock.
 */
public final class ItemCounter {

    /**
     * The sum over both stocks; 0 when neither holds the item.
     */
    public static int count(int itemId) {
        int total = 0;
        Item item = Item.find(BattleState.items, itemId);
        if (item != null) {
            total += item.count;
        }
        item = Item.find(BattleState.farmItems, itemId);
        if (item != null) {
            total += item.count;
        }
        return total;
    }

    /** Takes one from the stock that holds it, as used; an empty stack leaves its list. */
    public static void consume(int itemId) {
        // The supply stock is used first. The seed stock is used only when the supply stock has no
        // stack of this id.
        Item item = Item.find(BattleState.farmItems, itemId);
        if (item == null) {
            item = Item.find(BattleState.items, itemId);
        }
        if (item != null && --item.count <= 0) {
            // removeElement on both lists drops the stack from whichever list holds it.
            BattleState.items.removeElement(item);
            BattleState.farmItems.removeElement(item);
        }
    }
}
