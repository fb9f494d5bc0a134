package main;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameUtils;
import unnamed.LoginScreen;
import unnamed.NetworkManager;
import unnamed.Player;
import unnamed.PlayerInfo;
import unnamed.ServerConnection;
import unnamed.Settings;

/**
 * The MIDlet. startApp creates the canvas (which sets the scale and fonts), makes it current and
 * shows the login screen; a game loop thread then updates and repaints the canvas every 30 ms.
 * The server address is the one setting SERVER: the MIDlet property or system property
 * "server.address", default 127.0.0.1:19129.
 */
public final class GameMidlet extends MIDlet implements Runnable {
    public static final String DEFAULT_SERVER = "127.0.0.1:19129";
    /** host:port of the game server. */
    public static String SERVER = DEFAULT_SERVER;

    public static GameMidlet instance;
    /** The game state the server last set (3 room, 8 map, 9 lobby, 10 farm, 11 park, 12 race). */
    public static int state;
    /** The local player, set at login (-4). */
    public static Player player;
    public static PlayerInfo playerInfo = new PlayerInfo();
    public static Settings settings = Settings.get();
    public static String variantCode = "";
    public static byte variantId;
    public static byte providerId;
    public static String providerInfo = "";

    private GameCanvas canvas;
    private Thread loop;

    public GameMidlet() {
        instance = this;
    }

    protected final void startApp() {
        // startApp runs again after pauseApp. The second time it only makes the existing canvas
        // current instead of rebuilding it.
        if (this.canvas == null) {
            // The MIDlet property wins. An empty value counts as absent, and the system property
            // is tried next.
            String address = getAppProperty("server.address");
            if (address == null || address.length() == 0) {
                address = System.getProperty("server.address");
            }
            if (address != null && address.length() > 0) {
                SERVER = address;
            }
            // Runs before the canvas and the login screen are made.
            GameUtils.initTables();
            this.canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(this.canvas);
            LoginScreen.getInstance().show();
        } else {
            Display.getDisplay(this).setCurrent(this.canvas);
        }
        // pauseApp clears loop, so a resume starts a fresh loop thread.
        if (this.loop == null) {
            this.loop = new Thread(this);
            this.loop.start();
        }
    }

    protected final void pauseApp() {
        // The running loop sees that loop is no longer itself and stops after its current frame.
        this.loop = null;
    }

    public final void destroyApp(boolean unconditional) {
        this.loop = null;
        ServerConnection.getInstance().disconnect();
        NetworkManager.getInstance().client.stop();
    }

    /** The game loop: about 33 frames a second while the MIDlet runs. */
    public final void run() {
        Thread self = Thread.currentThread();
        // Each thread checks that it is still the current loop, so an old thread ends even after a
        // new one has started.
        while (this.loop == self) {
            long start = System.currentTimeMillis();
            this.canvas.update();
            this.canvas.repaint();
            long spent = System.currentTimeMillis() - start;
            try {
                // The frame time is taken off 30 ms: a 10 ms frame sleeps 20. Even a 40 ms frame
                // sleeps 5, so other threads still run.
                Thread.sleep(Math.max(5, 30 - spent));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Shows a system alert over the game; dismissing it returns to the game. */
    public static void alert(String title, String message) {
        Alert a = new Alert(title, message, null, AlertType.INFO);
        // FOREVER keeps the alert up until the user dismisses it. The canvas then becomes current
        // again.
        a.setTimeout(Alert.FOREVER);
        Display.getDisplay(instance).setCurrent(a, instance.canvas);
    }
}
