/*
 * Menu item that draws an object's icon with a progress bar and, when its index is the panel's
 * selected one, fills the panel with lines describing the item. The object is looked up in
 * MapDataLoader by the item's id. Mode 0 adds a details line; other modes add the default frame of
 * an animation set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ProgressMenuItem extends MenuItem {

    private final ItemSlot item;
    private final int menuIndex;
    private final int mode;

    ProgressMenuItem(String label, Task task, ItemSlot item, int menuIndex, int mode) {
        super(label, task);
        this.item = item;
        this.menuIndex = menuIndex;
        this.mode = mode;
    }

    public final void paintItem(Graphics g, int drawX, int drawY) {
        DrawableObject object = MapDataLoader.findObject(this.item.id);
        object.drawSelf(g, drawX + Panel.cellSize / 2, drawY + Panel.cellSize / 2, 3);
        Shapes.fillRect(drawX + 3, drawY + Panel.cellSize - 3 * Resolution.scale, Panel.cellSize - 5, 2 * Resolution.scale, 1, g);
        // The colored bar covers the full width less count percent; for example, cellSize 45 and
        // count 25 give 40 - 25*40/100 = 30, drawn over the 40-wide background.
        Shapes.fillRect(drawX + 3, drawY + Panel.cellSize - 3 * Resolution.scale, Panel.cellSize - 5 - this.item.count * (Panel.cellSize - 5) / 100, 2 * Resolution.scale, 11907085, g);
    }

    public final void perform() {
        if (Panel.active && this.menuIndex == Panel.selectedIndex) {
            DrawableObject object = MapDataLoader.findObject(this.item.id);
            Panel.clear();
            // Shows 100 minus count, matching the part the bar leaves uncovered.
            Panel.addLine(new StringBuffer(String.valueOf(Texts.percentLabel)).append(100 - this.item.count).append("%").toString());
            String typeLabel = "";
            // Layers 20 and 10 choose the two type prefixes; other layers get an empty prefix.
            if (object.layer == 20) {
                typeLabel = Texts.typeLabelA;
            } else if (object.layer == 10) {
                typeLabel = Texts.typeLabelB;
            }
            Panel.addLine(new StringBuffer(String.valueOf(typeLabel)).append(MapDataLoader.describeObject(object)).toString());
            if (this.item.label != null && !this.item.label.equals("")) {
                Panel.addLine(this.item.label);
            }

            if (this.mode == 0) {
                Panel.addLine(new StringBuffer(String.valueOf(Texts.menuItems[2])).append(": ").append(MapDataLoader.describeDetails(object)).toString());
            } else if (object.animationId != -2) {
                byte value;
                if (object.animationId >= 0) {
                    value = ((AnimationSet) MapDataLoader.findObject(object.animationId)).defaultFrame;
                } else {
                    value = ((AnimationSet) object).defaultFrame;
                }
                Panel.addLine(new StringBuffer(String.valueOf(Texts.menuItems[2])).append(": ").append(value).toString());
            }
        }
    }
}
