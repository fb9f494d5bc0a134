/*
 * Floating text label drawn at a world position with a bubble image, an optional effect sprite and
 * text that bobs through an eight-step phase.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChatBubble extends WorldObject {

    private String label;
    /**
     * Bob phase 0..7, started at a random value so that bubbles do not move in step; advanceBob
     * wraps 7 back to 0.
     */
    private byte bobPhase;

    public ChatBubble(String text, int x, int y) {
        super((byte) 0);
        this.kind = 8;
        this.x = x;
        this.y = y;
        this.label = text;
        this.bobPhase = (byte) GameUtils.randomBelow(8);
    }

    public final void advanceBob() {
        ++this.bobPhase;
        if (this.bobPhase >= 8) {
            this.bobPhase = 0;
        }
    }

    public final void paint(Graphics g) {
        // Settings flag 1 set to 1 hides every bubble.
        if (Settings.get().flags[1] == 1) {
            return;
        }
        if (main.GameCanvas.pendingDialog != null) {
            return;
        }
        // Skips drawing when the scaled point lies outside the view, with 10 extra pixels allowed
        // below the bottom edge, and always skips on the main screen.
        if (this.x * Resolution.scale < Viewport.get().viewX
                || this.x * Resolution.scale > Viewport.get().viewX + main.GameCanvas.canvasWidth
                || this.y * Resolution.scale < Viewport.get().viewY
                || this.y * Resolution.scale > Viewport.get().viewY + main.GameCanvas.canvasHeight
                + 10 || main.GameCanvas.currentScreen == ScreenIds.mainScreen()) {
            return;
        }
        g.drawImage(Camera.chatBubbleImage, this.x * Resolution.scale, this.y
                * Resolution.scale, 3);
        if (Effects.get().sprite != null) {
            // Integer division halves the phase, so the effect and the text shift by 0..3 units
            // before scaling; for example, phase 7 gives 3.
            Effects.get().sprite.drawEffect(0, this.x * Resolution.scale, (this.y
                    - 10 + (this.bobPhase / 2)) * Resolution.scale, 0,
                    33, g);
        }
        main.GameCanvas.font.drawText(g, this.label, this.x * Resolution.scale,
                (this.y - 32 + this.bobPhase / 2) * Resolution.scale, 2);
    }
}
