/*
 * World entity on layer 1 whose paint picks a drawing by type: the negative types draw markers, a
 * dialog icon, tile layers or the selected sprite, type 0 draws sprite 243, and any other type
 * draws nothing. Coordinates are multiplied by Resolution.scale before drawing. drawOnTile looks
 * up the tile recorded at this position and adds an overlay when a living monster is on that tile.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public class WorldObject extends Entity
{
    public int type;
    public short size;
    
    /**
     * The argument is not used; only the layer is set.
     */
    public WorldObject(final byte b) {
        this.layer = 1;
    }
    
    public WorldObject(final int type, final int x, final int y, final int size) {
        this.layer = 1;
        this.type = type;
        this.x = x;
        this.y = y;
        this.size = (short)size;
    }
    
    /**
     * Type stays 0 and the object is placed at (10000, 10000).
     */
    public WorldObject() {
        this.layer = 1;
        this.x = 10000;
        this.y = 10000;
    }
    
    public void paint(final Graphics graphics) {
        // Negative types are skipped when horizontally outside the view.
        if (this.type < 0 && (this.x * Resolution.scale + this.size / 2 < Viewport.get().viewX || this.x * Resolution.scale - this.size / 2 > Viewport.get().viewX + GameCanvas.viewWidth)) {
            // size is the full width: at scale 2, x = 100 and size 40 span 180 to 220, so the
            // object is skipped when 220 < viewX or 180 > viewX + viewWidth; type 0 and positive
            // types are never culled.
            return;
        }
        final int px = this.x * Resolution.scale;
        final int py = this.y * Resolution.scale;
        switch (this.type) {
            case -10:
            case -3: {
                // Anchor 40 is BOTTOM | RIGHT, so the marker's bottom-right corner sits on the
                // point.
                graphics.drawImage(MonsterList.markerImage, px, py, 40);
                return;
            }
            case -9: {
                if (GameCanvas.activeDialog != null) {
                    // Drawn only while a dialog is open; sprite 900 sits dialog height minus 10
                    // below the icon's centre, anchored bottom-centre (33).
                    graphics.drawImage(Camera.iconImage, px, py, 3);
                    MapDataLoader.drawSprite(graphics, 900, px, py + GameCanvas.activeDialog.height - 10, 33);
                }
                break;
            }
            case -8: {
                drawOnTile(graphics, px, py, MonsterList.positionsA);
                return;
            }
            case -7: {
                drawOnTile(graphics, px, py, MonsterList.positionsB);
                return;
            }
            case -6: {
                // Anchor 3 centres each tile; tile 1 is layered over tile 0 only while an item is
                // selected.
                MonsterList.tileLayerA.drawTile(0, px, py, 0, 3, graphics);
                if (SpecialMonster.selectedItemId != -1) {
                    MonsterList.tileLayerA.drawTile(1, px, py, 0, 3, graphics);
                }
                return;
            }
            case -5: {
                MonsterList.tileLayerB.drawTile(0, px, py, 0, 3, graphics);
                if (Livestock.selectedItemId != -1) {
                    MonsterList.tileLayerB.drawTile(2, px, py, 0, 3, graphics);
                }
                return;
            }
            case -2: {
                if (MonsterList.selectedSprite != -1) {
                    // The fourth argument is 2 for TYPE_ROOM players and 0 otherwise.
                    MonsterList.spriteSet.drawTile(MonsterList.spriteId, px, py, GameMidlet.settings.playerType == Entity.TYPE_ROOM ? 2 : 0, 3, graphics);
                }
                return;
            }
            case 0: {
                MapDataLoader.drawSprite(graphics, 243, px, py, 33);
                return;
            }
            default:
                break;
        }
    }
    
    private static void drawOnTile(final Graphics graphics, final int px, final int py, final Vector positions) {
        for (int i = 0; i < positions.size(); ++i) {
            final PositionData positionData;
            // Positions are stored unscaled, so they are scaled before comparing with px and py.
            if ((positionData = (PositionData)positions.elementAt(i)).x * Resolution.scale == px && positionData.y * Resolution.scale == py) {
                final TileInfo tileData = MapDataLoader.getTileInfo(positionData.z);
                if (tileData.spriteId != -1) {
                    MapDataLoader.drawSprite(graphics, tileData.spriteId, px, py, 3);
                }
                // The overlay is drawn once if any monster on this tile id has hp above 0, and the
                // method then returns without checking further entries.
                for (int j = 0; j < MonsterList.monsters.size(); ++j) {
                    final Monster monster;
                    if ((monster = (Monster)MonsterList.monsters.elementAt(j)).tileId == positionData.z && monster.hp > 0) {
                        MapDataLoader.drawSprite(graphics, tileData.overlaySprite, px, py, 3);
                        return;
                    }
                }
            }
        }
    }
}
