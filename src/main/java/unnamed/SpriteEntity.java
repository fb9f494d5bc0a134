package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteEntity extends DrawableObject {
    public short imageIndex;

    public final void draw(Graphics g, int x, int y, int anchor) {
        AnimationSet animation = MapDataLoader.getAnimation(animationId);
        // An animation that has not come (no frames) draws the object itself.
        if(animation.frames.length == 0) {
            drawSelf(g, x, y, anchor);
        // Only when the first frame is current is the region drawn straight from the image, scaled
        // by Resolution.scale (the placeholder while the image does not hold it).
        } else if(spriteIndex == animation.frames[0]) {
            FrameRegion region = MapDataLoader.region(animation.frames[0]);
            MapDataLoader.drawRegion(g, MapDataLoader.getImage(imageIndex).image, region.srcX, region.srcY, region.width, region.height, 0, x, y, anchor);
        } else {
            animation.draw(g, x, y, anchor);
        }
    }

    public final void drawOverlay(Graphics g, int frameIndex, int posX, int posY, int anchor) {
        AnimationSet animation = MapDataLoader.getAnimation(animationId);
        FrameRegion region = MapDataLoader.frameRegions[animation.frames[frameIndex]];
        // For ANCHOR_RIGHT the x offset is mirrored to posX - off - width in scaled units.
        // Example: off 3, width 10, SCALE 2 gives posX + 6 - (12 + 20) = posX - 26.
        MapDataLoader.drawFrame(g, imageIndex, region.srcX, region.srcY, region.width, region.height, posX + animation.offsetX[frameIndex] * Resolution.scale - (anchor == Entity.ANCHOR_RIGHT? (animation.offsetX[frameIndex] * Resolution.scale << 1) + region.width * Resolution.scale : 0), posY + animation.offsetY[frameIndex] * Resolution.scale, anchor);
    }


}
