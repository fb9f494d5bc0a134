package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * The shop (-87): the player's money and level, the items on sale and the inventory. Choosing an
 * item on sale asks how to pay, then how many (Dialogs input), and buys through BuyItemAction; a
 * farm offer (BattleState.offers, ids 50 to 56) asks how many times and runs BuyTimesAction. Run
 * as a menu entry, or on -88, it asks the server for the shop again.
 */
public final class ShopScreen extends ListScreen {
    public static ShopScreen instance;

    public static ShopScreen getInstance() {
        if (instance == null) instance = new ShopScreen();
        return instance;
    }

    private ShopScreen() {
        super(Texts.menuItems[1]);
    }

    public final void setItems(Vector items, Vector inventory, int gold, byte level) {
        // Rows are rebuilt on every shop packet, so a reload never doubles them.
        clearRows();
        addText(Texts.labelMoney + GameCanvas.formatPrice(gold) + Texts.currencySuffix + "  Level: " + level);
        for (int i = 0; i < items.size(); i++) {
            // Final so the row's task can capture it; each row buys its own item.
            final ItemSlot item = (ItemSlot) items.elementAt(i);
            addRow(nameOf(item), new Task() {
                public void execute() {
                    buy(item);
                }
            });
        }
        addText(Texts.inventory + ":");
        for (int i = 0; i < inventory.size(); i++)
            addText(" " + nameOf((ItemSlot) inventory.elementAt(i)));
        GameCanvas.hideLoading();
        // Opens only when it is not already the current screen, so a refreshed shop does not open
        // on top of itself.
        if (GameCanvas.currentScreen != this) open(GameCanvas.currentScreen);
    }

    private static String nameOf(ItemSlot item) {
        String name = ResourceStore.instance.name(item.id, null);
        // Without a stored name, falls back to the router's text; a count above 1 is appended as "
        // xN".
        return name == null ? ScreenRouter.itemText(item) : item.count > 1 ? name + " x" + item.count : name;
    }

    private static void buy(final ItemSlot item) {
        for (int i = 0; i < BattleState.offers.size(); i++) {
            Offer offer = (Offer) BattleState.offers.elementAt(i);
            // Only a matching offer with an id from 50 to 56 takes the times path; every other
            // item goes to the payment choice.
            if (offer.id == item.id && offer.id >= 50 && offer.id <= 56) {
                Dialogs.input(Texts.waitItems[0], new BuyTimesAction(offer));
                return;
            }
        }
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.payGold, new Task() {
            public void execute() {
                // Payment code 1 goes with the gold entry, 2 with the gems entry; the quantity
                // comes from the input.
                Dialogs.input(Texts.quantityLabel, new BuyItemAction(item.id, 1, 0));
            }
        }));
        v.addElement(new MenuItem(Texts.payGems, new Task() {
            public void execute() {
                Dialogs.input(Texts.quantityLabel, new BuyItemAction(item.id, 2, 0));
            }
        }));
        v.addElement(new MenuItem(Texts.cancel, new NoOpAction()));
        GameCanvas.showDialog(nameOf(item), v);
        // Set after showDialog so it applies to the dialog just opened.
        GameCanvas.dialog.setImage(ResourceStore.instance.icon(item.id));
    }

    /** Asks the server for the shop; it shows here when it comes. */
    public final void reload() {
        GameCanvas.showLoading();
        RequestSender.getInstance().requestShop();
    }

    public final void execute() {
        reload();
    }

    public final void onPurchaseResult(boolean ok, String message) {
        GameCanvas.showMessage(message);
        // Only a successful purchase asks for the shop again; the message shows either way.
        if (ok) RequestSender.getInstance().requestShop();
    }
}
