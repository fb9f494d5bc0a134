package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A drawable made of frames: frames[i] indexes MapDataLoader.frameRegions, cut from image imageId
 * and drawn at (offsetX[i], offsetY[i]) in unscaled units. With no frames it draws its sprite.
 */
public final class AnimationSet extends DrawableObject {
    /** Milliseconds each frame stays when the set plays on its own. */
    public static final int FRAME_TIME = 150;

    public short imageId;
    public short[] frames = new short[0];
    public short[] offsetX = new short[0];
    public short[] offsetY = new short[0];
    public byte defaultFrame;

    /** Plays the frames in turn, starting from defaultFrame. */
    public final void draw(Graphics g, int x, int y, int anchor) {
        if (frames.length == 0) {
            drawSelf(g, x, y, anchor);
            return;
        }
        // The sum stays a long until after the modulo, so the time cannot overflow the int. With 4
        // frames and defaultFrame 1, frame 1 shows first, the frame changes every 150 ms, and the
        // loop takes 600 ms.
        drawFrame(g, (int) ((defaultFrame + System.currentTimeMillis() / FRAME_TIME) % frames.length), x, y, anchor);
    }

    /** Draws frame i with its offset added. */
    public final void drawFrame(Graphics g, int i, int x, int y, int anchor) {
        drawEffect(i, x, y, 0, anchor, g);
    }

    /** Draws the first frame right at (x, y); callers add offsetX[0], offsetY[0] themselves. */
    public final void paintFrame(Graphics g, int x, int y, int anchor) {
        // Unlike drawEffect, no offset or transform is applied here.
        if (frames.length == 0) {
            drawSelf(g, x, y, anchor);
            return;
        }
        FrameRegion r = MapDataLoader.region(frames[0]);
        MapDataLoader.drawFrame(g, imageId, r.srcX, r.srcY, r.width, r.height, x, y, anchor);
    }

    /** Draws frame i (wrapped into range) at its offset with a Sprite transform. */
    public final void drawEffect(int i, int x, int y, int transform, int anchor, Graphics g) {
        if (frames.length == 0) {
            drawSelf(g, x, y, anchor);
            return;
        }
        // Wraps any index, negative ones too: with 4 frames, -1 gives 3 and 9 gives 1.
        i = (i % frames.length + frames.length) % frames.length;
        FrameRegion r = MapDataLoader.region(frames[i]);
        // The offsets are in unscaled units, so they are multiplied by the scale; x and y are
        // already in screen pixels.
        MapDataLoader.drawRegion(g, MapDataLoader.getImage(imageId).image, r.srcX, r.srcY, r.width, r.height, transform,
                x + offsetX[i] * Resolution.scale, y + offsetY[i] * Resolution.scale, anchor);
    }
}
