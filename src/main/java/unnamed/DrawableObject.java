/*
 * Base for map objects that keep sprite identifiers and draw themselves, either from a loaded
 * sprite region or from MapDataLoader's sprite table.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class DrawableObject
{
    public short animationId;
    public short objectId;
    public short spriteIndex;
    public int values[] = new int[2];
    public byte layer;
    public byte kind;
    public String name;
    
    public void draw(Graphics g, int x, int y, int anchor){
    	drawSelf(g, x, y, anchor);
    }
    
    public void drawOverlay(Graphics g, int tx, int ty, int fy, int i) {}
    
    public final void drawSelf(Graphics g, int x, int y, int anchor) {
    	// An objectId of -1 draws nothing.
    	if (objectId == -1) return;
    	
		// Ids of 2000 and above draw a region loaded by spriteIndex. Lower ids draw the preloaded
		// sprites entry at spriteIndex.
		if (objectId >= 2000) {
			SpriteRegion reg = MapDataLoader.loadRegion(spriteIndex);
			// A region whose image id is -1 is not drawn.
			if(reg.imageId != -1) g.drawRegion(reg.image, 0, 0, reg.width, reg.height, 0, x, y, anchor);
			return;
		}
		MapDataLoader.sprites[spriteIndex].draw(g, x, y, anchor);
	}
}
