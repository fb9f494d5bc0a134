package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything placed in the world: id, name, position (x, y, height z), kind and draw layer.
 */
public class Entity {

    /** Anchor that mirrors a frame to the left of its point (Graphics.TOP | Graphics.RIGHT). */
    public static final int ANCHOR_RIGHT = Graphics.TOP | Graphics.RIGHT;
    /** Settings player type that draws the room sprite mirrored. */
    public static final byte TYPE_ROOM = 1;

    public int id;
    public String name;
    public int x;
    public int y;
    /**
     * z is a height above the ground point (x, y), kept apart from y.
     */
    public int z;
    public byte kind;
    public byte layer;
}
