package unnamed;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The shared effect animations: sprite is the pointer bobbing over chat bubbles, made whole as one
 * frame from effect picture 0 once the server sent it (packet -94, kept by GameCanvas.sceneLoader).
 */
public final class Effects {
    /** imageCache id of the effect picture. */
    private static final int IMAGE_ID = -1000;
    private static Effects instance;
    public AnimationSet sprite;
    private FrameRegion region;

    /** The effects, with sprite built as soon as its picture is there. */
    public static Effects get() {
        if (instance == null) instance = new Effects();
        // Rebuilt when the login dropped the image cache or new sprite data replaced the regions.
        if (instance.sprite == null || MapDataLoader.imageCache.get(IMAGE_ID + "") == null
                || MapDataLoader.region(instance.sprite.frames[0]) != instance.region) {
            Image image = (Image) GameCanvas.sceneLoader.effects.get(new Integer(0));
            // Until the picture arrives, the old or null sprite is returned and the check repeats
            // on the next call.
            if (image != null) instance.build(image);
        }
        return instance;
    }

    private void build(Image image) {
        SpriteData data = new SpriteData(image);
        MapDataLoader.imageCache.put(IMAGE_ID + "", data);
        FrameRegion whole = region = new FrameRegion();
        // The frame is kept unscaled: a 64 px image at scale 2 gives a 32-unit region.
        whole.width = data.width / Resolution.scale;
        whole.height = data.height / Resolution.scale;
        AnimationSet set = new AnimationSet();
        set.objectId = -1;
        set.imageId = IMAGE_ID;
        // One frame only, at offset 0,0, whose number is the region's index in the shared table.
        set.frames = new short[] {(short) MapDataLoader.addRegion(whole)};
        set.offsetX = new short[] {0};
        set.offsetY = new short[] {0};
        sprite = set;
    }
}
