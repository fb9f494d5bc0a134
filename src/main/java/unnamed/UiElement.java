/*
 * Base for canvas elements: subclasses supply update and paint, remove deletes this element from
 * GameCanvas.elements, and paintOverlay does nothing by default.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public abstract class UiElement {
    public boolean active = false;

    public abstract void update();

    public abstract void paint(Graphics g);

    public void remove() {
        GameCanvas.elements.removeElement(this);
    }

    public void paintOverlay(Graphics g) {
    }
}
