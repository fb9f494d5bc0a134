package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The inventory (GameCanvas.backpack): a menu of the player's items; the chosen one becomes the
 * active item and gets a menu of what can be done with it (use, give to the focused player,
 * sell, wear, details).
 */
public final class Backpack implements Task {
    /** The item chosen last; ItemAction uses it. */
    public ItemSlot activeItem;

    /** Opens the inventory. */
    public final void execute() {
        Vector v = new Vector();
        // Needs a logged-in player.
        Vector items = GameMidlet.player.items;
        for (int i = 0; i < items.size(); i++) {
            ItemSlot s = (ItemSlot) items.elementAt(i);
            v.addElement(new MenuItem(ScreenRouter.itemText(s), ScreenRouter.CMD_ITEM, s));
        }
        // An empty inventory gives a toast instead of a menu.
        if (v.size() == 0) {
            GameCanvas.showToast(Texts.emptyItemMessages[0]);
            return;
        }
        GameCanvas.showMenu(Texts.inventory, v);
    }

    /** The player's item with this id, or a new slot for it. */
    public final ItemSlot find(short itemId) {
        Vector items = GameMidlet.player.items;
        for (int i = 0; i < items.size(); i++)
            if (((ItemSlot) items.elementAt(i)).id == itemId)
                return (ItemSlot) items.elementAt(i);
        // The new slot is not added to the player's items.
        return new ItemSlot(itemId);
    }

    /** Makes the item active and shows its actions. */
    public final void choose(ItemSlot item) {
        activeItem = item;
        // -1 when the item is not in the player's list, for example a slot made by find.
        byte slot = (byte) GameMidlet.player.items.indexOf(item);
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.useItem, new ItemAction(0, slot)));
        // Give appears only when the focus is a player other than the local one.
        if (GameState.focus instanceof Player && GameState.focus != GameMidlet.player)
            v.addElement(new MenuItem(Texts.giveItem + " " + GameState.focus.name, new TradeAction(2, GameState.focus.id, item)));
        v.addElement(new MenuItem(Texts.sellItem, new TradeAction(3, 0, item)));
        v.addElement(new MenuItem(Texts.wearItem, new TradeAction(1, 0, item)));
        MenuItem details = ScreenRouter.getInstance().detailsItem(item.id);
        if (details != null)
            v.addElement(details);
        v.addElement(GameCanvas.closeCommand);
        GameCanvas.showMenu(ScreenRouter.itemText(item), v);
    }
}
