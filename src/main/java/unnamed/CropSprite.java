/*
 * Plays a short frame animation from a SpriteSheet found by animId, kept in one of four Camera
 * lists that listType selects. advanceFrame steps through the sheet's tileIndices and takes the
 * sprite out of its list once it passes the end or the sheet is missing. draw, for list type 0,
 * follows an anchor entity found by parentId plus the offsets, and removes the sprite when the
 * anchor is gone. Each frame is painted as segments whose image regions are matched by id.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CropSprite extends Entity {

    public short animId;
    public short offsetX;
    public short offsetY = 0;
    public int parentId;
    public byte listType;
    /**
     * Index into tileIndices; advanceFrame removes the sprite as soon as this reaches the array
     * length.
     */
    private byte frame;

    public CropSprite() {
        this.offsetX = 0;
        super.kind = 6;
        this.frame = 0;
    }

    public final void advanceFrame() {
        SpriteSheet sheet = MapDataLoader.getSpriteSheet(this.animId);
        if (sheet != null) {
            this.frame++;
            // For example, with three tile indices the frames go 0, 1, 2, and the third advance
            // reaches 3 and removes the sprite.
            if (this.frame < sheet.tileIndices.length) {
                return;
            }
        }
        this.removeFromList();
    }

    public final void draw(Graphics g) {
        // Hidden while a dialog is open over the main screen.
        if (main.GameCanvas.dialogDepth > 0 && main.GameCanvas.currentScreen == ScreenIds.mainScreen()) {
            return;
        }
        SpriteSheet sheet = MapDataLoader.getSpriteSheet(this.animId);
        if (sheet != null) {
            Entity anchor;
            if (this.listType == 0) {
                anchor = Camera.findAnchor(this.parentId);
                if (anchor == null) {
                    this.removeFromList();
                    return;
                }
                this.x = anchor.x + this.offsetX;
                this.y = anchor.y + this.offsetY;
            }

            int posY = this.y;
            int posX = this.x;
            // The tile index picks the layer drawn for this frame; each layer keeps segment
            // offsets and region ids in parallel arrays.
            SpriteFrame layer = sheet.layers[sheet.tileIndices[this.frame]];
            int segmentIndex = 0;
            while (segmentIndex < layer.xs.length) {
                byte segmentType = layer.regionIds[segmentIndex];
                int regionIndex = 0;
                FrameRegion frameRegion;
                // Linear search for the region whose id equals the segment type; the draw below
                // needs a match to exist.
                for (frameRegion = null; regionIndex < sheet.frames.length; ++regionIndex) {
                    if (sheet.frames[regionIndex].id == segmentType) {
                        frameRegion = sheet.frames[regionIndex];
                        break;
                    }
                }
                // Source rectangle and destination point are all multiplied by Resolution.scale;
                // transform 0 draws the region unrotated.
                g.drawRegion(sheet.spriteImage, frameRegion.srcX
                        * Resolution.scale, frameRegion.srcY * Resolution.scale, frameRegion.width
                        * Resolution.scale, frameRegion.height * Resolution.scale, 0, posX * Resolution.scale
                        + layer.xs[segmentIndex] * Resolution.scale, posY * Resolution.scale
                        + layer.ys[segmentIndex] * Resolution.scale, 0);
                ++segmentIndex;
            }
        }
    }

    private void removeFromList() {
        // Only list types 0 to 3 remove anything; other values leave every list untouched.
        switch (this.listType) {
            case 0: {
                Camera.cropList.removeElement(this);
                break;
            }
            case 1: {
                Camera.plantList.removeElement(this);
                break;
            }
            case 2: {
                Camera.animalList.removeElement(this);
                break;
            }
            case 3: {
                Camera.itemList.removeElement(this);
                break;
            }
        }
    }
}
