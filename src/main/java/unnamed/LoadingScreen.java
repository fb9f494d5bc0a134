package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A screen that only says the game is loading, with dots that move; back returns.
 */
public final class LoadingScreen extends Screen {
    private static LoadingScreen instance;

    /**
     * A single instance is created on first use and reused.
     */
    public static LoadingScreen getInstance() {
        if (instance == null) instance = new LoadingScreen();
        return instance;
    }

    private LoadingScreen() {
        this.rightItem = new MenuItem(Texts.back, 0);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // frame / 10 % 4 gives 0 to 3 dots, changing every 10 frames; frame 25 shows 2 dots.
        GameCanvas.font.draw(g, Texts.loadingText + "...".substring(0, frame / 10 % 4), GameCanvas.centerX, GameCanvas.screenHeight / 2, 2);
    }
}
