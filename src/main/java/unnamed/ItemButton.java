package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Menu entry for one item; always passes 10 to MenuCommand.
 */
final class ItemButton extends MenuCommand {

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
      GameData.getAnimation(item.id).drawFrame(graphics, 7, x + ItemPanel.slotSize / 2, y + ItemPanel.slotSize / 2, 3);
    } else {
      MapDataLoader.drawIcon(graphics, GameData.getEntityInfo(item.id).iconId, x + ItemPanel.slotSize / 2, y + ItemPanel.slotSize / 2, 3);
    }
  }

  public final void use() {
    // Details show only when this button's action equals the selected index. Price is unit price
    // times count: 15 and 4 give 60.
    if (action == ItemPanel.selectedIndex) {
      ItemPanel.clear();
      ItemPanel.addLine(item.name);
      ItemPanel.addLine(new StringBuffer(String.valueOf(Strings.quantityLabel)).append(item.count).toString());
      ItemPanel.addLine(new StringBuffer(String.valueOf(Strings.priceLabel)).append(GameCanvas.formatPrice(item.price[0] * item.count)).append(Strings.currencySuffix).toString());
      ItemPanel.addLine(ScreenRouter.getFooter());
    }
  }
}
