package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * What the world scene's markers draw: the monsters standing on map tiles (monsters), the tile
 * positions of the two marked groups (positionsA/positionsB, PositionData with the tile in z), the
 * marker image, the two tile layers and the selected sprite of spriteSet (-1 none). Missing art is
 * a blank placeholder. The instance keeps the entries (BaseItem) listed for them.
 */
public final class MonsterList {

    private static MonsterList instance;

    /**
     * Everything except items lives on the class, so the instance from getInstance() holds only
     * the items list.
     */
    public static Vector monsters = new Vector();
    public static Vector positionsA = new Vector();
    public static Vector positionsB = new Vector();
    public static Image markerImage = Image.createImage(8, 8);
    /**
     * Both tile layers and spriteSet start as 24-pixel tile sets over a blank 24x24 image until
     * art is loaded.
     */
    public static TileSet tileLayerA = new TileSet(Image.createImage(24, 24), 24, 24);
    public static TileSet tileLayerB = new TileSet(Image.createImage(24, 24), 24, 24);
    public static TileSet spriteSet = new TileSet(Image.createImage(24, 24), 24, 24);
    public static int selectedSprite = -1;
    public static int spriteId;

    public Vector items = new Vector();

    public static MonsterList getInstance() {
        if (instance == null) {
            instance = new MonsterList();
        }
        return instance;
    }
}
