package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * The rewards the server lists for a player (-64), in the message box: one line per entry, an item
 * (permanent or for some days), a price, an expiry or a quantity, under the class's picture.
 */
public final class RewardDialog {
    private static RewardDialog instance;

    public static RewardDialog getInstance() {
        if (instance == null) instance = new RewardDialog();
        return instance;
    }

    /**
     * The player's name is the first line; each item adds a line.
     */
    public final void show(int playerId, short classId, Vector items) {
        StringBuffer text = new StringBuffer(GameCanvas.nameOf(playerId));
        for (int i = 0; i < items.size(); i++) {
            ItemData item = (ItemData) items.elementAt(i);
            // The newline comes before the switch, so a type other than 1 to 4 leaves an empty
            // line.
            text.append('\n');
            switch (item.type) {
            case 1:
                // A name from ResourceStore wins; without one, the object's description from the
                // map data is used.
                text.append(ResourceStore.instance.name(item.itemId, MapDataLoader.describeObject(MapDataLoader.findObject(item.itemId))))
                        .append(' ').append(item.durationText);
                break;
            case 2:
                text.append(Texts.priceLabel).append(GameCanvas.formatPrice(item.price)).append(Texts.currencySuffix);
                break;
            case 3:
                text.append("Hạn dùng: ").append(item.expireTime);
                break;
            case 4:
                text.append(Texts.quantityLabel).append(item.quantity);
                break;
            }
        }
        GameCanvas.showMessage(text.toString());
        // The picture goes by classId; with none sent, the lookup gives null.
        GameCanvas.messageDialog.setImage(ResourceStore.instance.icon(classId));
    }
}
