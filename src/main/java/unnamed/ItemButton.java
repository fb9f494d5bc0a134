package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Menu entry for one item; always passes 10 to BaseItem.
 */
final class ItemButton extends BaseItem {

  private final Item item;
  private final int action;

  ItemButton(String label, int icon, Item item, int action) {
    super(label, 10, icon);
    this.item = item;
    this.action = action;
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
    // Details show only when this button's action equals the selected index. Price is unit price
    // times count: 15 and 4 give 60.
    if (action == Panel.selectedIndex) {
      Panel.clear();
      Panel.addLine(item.name);
      Panel.addLine(new StringBuffer(String.valueOf(Texts.quantityLabel)).append(item.count).toString());
      Panel.addLine(new StringBuffer(String.valueOf(Texts.priceLabel)).append(GameCanvas.formatPrice(item.price[0] * item.count)).append(Texts.currencySuffix).toString());
      Panel.addLine(ScreenRouter.getFooter());
    }
  }
}
