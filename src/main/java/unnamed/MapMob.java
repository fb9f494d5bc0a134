package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A mob of a scene's entity list: its template names the sprite it is drawn with.
 */
public final class MapMob extends WorldObject {
    public short templateId;

    public MapMob() {
        super((byte) 0);
        this.type = 1;
    }

    /** The template sprite stands bottom-centred on the position (a placeholder while missing). */
    public final void paint(Graphics g) {
        // x and y are unscaled world units; Resolution.scale turns them into screen pixels before
        // drawing.
        MapDataLoader.drawSprite(g, templateId, x * Resolution.scale, y * Resolution.scale, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
