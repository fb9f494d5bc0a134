package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Menu entry for one item; always passes 10 to BaseItem.
 */
final class ItemButton extends BaseItem {

  private final Item item;
  private final int index;

  ItemButton(String label, int icon, Item item, int index) {
    super(label, 10, icon);
    this.item = item;
    this.index = index;
  }

  public final void paintIcon(Graphics graphics, int x, int y) {
    // Ids below 50 draw frame 7 of an animation; higher ids draw the entity icon.
    if (item.id < 50) {
      MapDataLoader.getAnimation(item.id).drawFrame(graphics, 7, x + Panel.cellSize / 2, y + Panel.cellSize / 2, 3);
    } else {
      MapDataLoader.drawIcon(graphics, MapDataLoader.getEntityInfo(item.id).iconId, x + Panel.cellSize / 2, y + Panel.cellSize / 2, 3);
    }
  }

  public final void use() {
    // Details show only when this button's index equals the selected index. Price is unit price
    // times count: 15 and 4 give 60, in xu when the item has a xu price, else in lượng; the money
    // shown is the farm's in that currency.
    if (index == Panel.selectedIndex) {
      int currency = item.price[0] > 0 ? 0 : 1;
      String unit = currency == 0 ? Texts.currencySuffix : Texts.gemSuffix;
      Panel.clear();
      Panel.addLine(item.name);
      Panel.addLine(new StringBuffer(String.valueOf(Texts.quantityLabel)).append(item.count).toString());
      Panel.addLine(new StringBuffer(String.valueOf(Texts.priceLabel)).append(GameCanvas.formatPrice(item.price[currency] * item.count)).append(unit).toString());
      Panel.addLine(new StringBuffer(Texts.labelMoney).append(GameCanvas.formatPrice(GameMidlet.player.balances[currency + 1])).append(unit).toString());
    }
  }
}
