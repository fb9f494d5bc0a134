package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChatBubble extends WorldObject {

    private String label;
    private byte bobPhase;

    public ChatBubble(String text, int x, int y) {
        super((byte) 0);
        this.kind = 8;
        this.x = x;
        this.y = y;
        this.label = text;
        // A random start phase keeps bubbles from bobbing in step.
        this.bobPhase = (byte) GameUtils.randomBelow(8);
    }

    /**
     * Phase cycles 0..7. Halved, it gives a vertical offset of 0..3.
     */
    public final void advanceBob() {
        ++this.bobPhase;
        if (this.bobPhase >= 8) {
            this.bobPhase = 0;
        }
    }

    public final void paint(Graphics g) {
        // Hidden when settings flag 1 is set, while a dialog is pending, or on the main screen.
        if (Settings.get().flags[1] == 1) {
            return;
        }
        if (main.GameView.pendingDialog != null) {
            return;
        }
        // Culling uses scaled coordinates against the viewport. The bottom edge allows 10 extra
        // pixels.
        if (this.x * Anchor.size < Viewport.get().viewX
                || this.x * Anchor.size > Viewport.get().viewX + main.GameView.canvasWidth
                || this.y * Anchor.size < Viewport.get().viewY
                || this.y * Anchor.size > Viewport.get().viewY + main.GameView.canvasHeight
                + 10 || main.GameView.currentScreen == ScreenIds.mainScreen()) {
            return;
        }
        g.drawImage(Camera.chatBubbleImage, this.x * Anchor.size, this.y
                * Anchor.size, 3);
        if (Effects.get().sprite != null) {
            Effects.get().sprite.drawEffect(0, this.x * Anchor.size, (this.y
                    - 10 + (this.bobPhase / 2)) * Anchor.size, 0,
                    33, g);
        }
        main.GameView.font.drawText(g, this.label, this.x * Anchor.size,
                (this.y - 32 + this.bobPhase / 2) * Anchor.size, 2);
    }
}
