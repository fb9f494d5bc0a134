package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Backpack;
import unnamed.DialogBox;
import unnamed.FloatingText;
import unnamed.GridView;
import unnamed.Layouts;
import unnamed.LoginScreen;
import unnamed.MenuItem;
import unnamed.MenuOverlay;
import unnamed.Panel;
import unnamed.Resolution;
import unnamed.RoomSelectScreen;
import unnamed.SceneLoader;
import unnamed.Screen;
import unnamed.Session;
import unnamed.Task;
import unnamed.TaskRunner;
import unnamed.TextFont;
import unnamed.TextMetrics;
import unnamed.Texts;
import unnamed.UiElement;

/**
 * The game's one Canvas. Each frame (GameMidlet's loop, about 30 ms) it runs queued tasks and
 * updates the current screen and the elements; it paints the current screen, the elements, then
 * overlay/selection list, panel, menu, dialog, loading box and toast on top. Keys (arrows, fire,
 * soft keys, typed characters) go to whichever of those is on top.
 */
public final class GameCanvas extends Canvas {
    /**
     * Key codes the platform reports for the left and right soft keys and back. actionOf maps them
     * to no game action, so they never count as an arrow or fire.
     */
    public static final int KEY_SOFT_LEFT = -6;
    public static final int KEY_SOFT_RIGHT = -7;
    public static final int KEY_BACK = -8;
    public static final int BACKGROUND = 0xCFE8C0;

    /**
     * Set by the constructor. Most static helpers call instance.repaint(), so they need the canvas
     * to exist first; only hideLoading checks for null.
     */
    public static GameCanvas instance;
    /** Screen size; all four widths are the same value. */
    public static int canvasWidth, canvasHeight, viewWidth, screenWidth, screenHeight, centerX;
    /** Layout mode: 0 keypad phone (one column), 1 touch screen, 2 large touch screen. */
    public static int mode;

    public static Screen currentScreen;
    public static Screen lastScreen;
    /** A screen over the current one (class selection, ...), taking the keys until set to null. */
    public static Screen overlay;
    /** A choice list over the current screen (race), taking the keys until set to null. */
    public static Screen selectionList;
    /** The rooms lobby: the room select screen. */
    public static Screen lobbyScreen;
    public static Screen guide;
    public static boolean guideEnabled = true;

    public static DialogBox activeDialog;
    /** The dialog hidden under the active one, shown again when that one closes. */
    public static DialogBox pendingDialog;
    public static final DialogBox messageDialog = new DialogBox();
    public static final DialogBox dialog = new DialogBox();
    public static final DialogBox inviteDialog = new DialogBox();
    public static final Panel panel = new Panel();
    /** Number of layers (dialog, menu, panel) open over the screen. */
    public static int dialogDepth;

    /**
     * UiElements such as floating texts. update and paint copy the Vector into an array first, so
     * an element may add or remove elements while it runs.
     */
    public static final Vector elements = new Vector();
    public static TextFont font, boldFont, smallFont, timerFont, lightFont;
    /** The grid and the renderer are one GridView. */
    public static final GridView grid = new GridView();
    public static final GridView renderer = grid;
    public static final SceneLoader sceneLoader = new SceneLoader();
    public static Backpack backpack;
    /** A task waiting for the user's next choice (pairing), dropped by reset. */
    public static Task activeTask;
    public static MenuItem closeCommand;

    /** Set by the farm after a payment, until it reloads the map. */
    public static int pendingState;
    /** 0 while a room is being rebuilt (a loading box shows), 1 otherwise. */
    public static int loaded = 1;
    /** Frames since the room/scene was entered. */
    public static int roomTimer;
    public static int regionId;

    private static String loadingText;
    private static String toast;
    private static long toastUntil;

    public GameCanvas() {
        instance = this;
        // Full-screen mode is set before measuring, so getWidth and getHeight give the full-screen
        // size.
        setFullScreenMode(true);
        measure(getWidth(), getHeight());
        closeCommand = new MenuItem(Texts.close, new Task() {
            public void execute() {
                closeMenu();
            }
        });
        // Fetched after measure, once fonts, scale and layouts exist.
        lobbyScreen = RoomSelectScreen.getInstance();
    }

    /**
     * Widths of 480 or more give scale 2, large fonts and cellSize 48. Widths of 240 to 479 give
     * scale 1, medium fonts and cellSize 24. Narrower screens get small fonts. The fonts are made
     * anew on every call.
     */
    private static void measure(int w, int h) {
        canvasWidth = viewWidth = screenWidth = w;
        canvasHeight = screenHeight = h;
        centerX = w / 2;
        Resolution.scale = w >= 480 ? 2 : 1;
        int size = w >= 480 ? Font.SIZE_LARGE : w >= 240 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL;
        font = new TextFont(Font.STYLE_PLAIN, size, 0x000000);
        boldFont = new TextFont(Font.STYLE_BOLD, size, 0x000000);
        lightFont = new TextFont(Font.STYLE_BOLD, size, 0xFFFFFF);
        smallFont = new TextFont(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0x000000);
        timerFont = new TextFont(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xC00000);
        // TextMetrics is initialised from the new font, so it must come after it.
        TextMetrics.init(font);
        // Uses the scale set above, so it must follow it.
        Panel.cellSize = 24 * Resolution.scale;
        Layouts.rebuild();
        // The constructor sets instance before calling measure, so mode is always computed. On a
        // touch screen, width 480 or more gives 2, else 1; without a pointer it is 0.
        if (instance != null) {
            mode = instance.hasPointerEvents() ? (w >= 480 ? 2 : 1) : 0;
        }
    }

    /**
     * Fonts and metrics are rebuilt, then the current screen's onShow runs again so it can lay
     * itself out for the new size.
     */
    protected final void sizeChanged(int w, int h) {
        measure(w, h);
        if (currentScreen != null) {
            currentScreen.onShow();
        }
    }

    /** The Canvas game action (UP, DOWN, LEFT, RIGHT, FIRE) of a key, 0 for none. */
    public static int actionOf(int keyCode) {
        // Soft keys and back give 0 even if the platform also maps them to a game action.
        if (keyCode == KEY_SOFT_LEFT || keyCode == KEY_SOFT_RIGHT || keyCode == KEY_BACK) {
            return 0;
        }
        // 10 and 13 are line feed and carriage return, the codes an Enter key reports on some
        // devices. They count as fire.
        if (keyCode == 10 || keyCode == 13) {
            return FIRE;
        }
        // getGameAction throws IllegalArgumentException for a key code the platform does not know.
        // That, and the other game actions (GAME_A..GAME_D), give 0.
        try {
            int action = instance.getGameAction(keyCode);
            return action == UP || action == DOWN || action == LEFT || action == RIGHT || action == FIRE ? action : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- screens ----

    /** Makes s the current screen (Screen.show). */
    public static void setScreen(Screen s) {
        // A null screen, or the one already current, is ignored, so onShow never runs twice for
        // the same screen.
        if (s == null || s == currentScreen) {
            return;
        }
        if (currentScreen != null) {
            currentScreen.onHide();
        }
        // The outgoing screen is kept even when it is null (the first call).
        lastScreen = currentScreen;
        currentScreen = s;
        // Session.phase is 1 only while the login screen is current.
        Session.phase = s instanceof LoginScreen ? 1 : 0;
        s.onShow();
        instance.repaint();
    }

    /** Shows a screen under a title. */
    public static void showScreen(String title, Screen s) {
        // The title is set before open, so the screen has it when it shows.
        s.title = title;
        s.open(currentScreen);
    }

    public static void refreshScreen() {
        if (currentScreen != null) {
            currentScreen.refresh();
        }
    }

    public static void returnToLobby() {
        // The loading box goes first; otherwise it would keep taking the keys over the lobby.
        hideLoading();
        if (lobbyScreen != null) {
            lobbyScreen.show();
        }
    }

    // ---- dialogs ----

    /** Puts box on top; a box already shown waits under it (pendingDialog). */
    public static void openDialog(DialogBox box) {
        // Only one box can wait. Opening a third replaces the waiting one, and reopening the
        // active box does not queue it under itself.
        if (activeDialog != null && activeDialog != box && activeDialog.visible) {
            pendingDialog = activeDialog;
        }
        activeDialog = box;
        // A dialog removes the loading box, which would otherwise take every key before the
        // dialog.
        hideLoading();
        instance.repaint();
    }

    /** Takes box off the top; the one waiting under it comes back. */
    public static void closeDialog(DialogBox box) {
        if (activeDialog == box) {
            // The waiting box comes back only if it is still visible; either way pendingDialog is
            // emptied.
            activeDialog = pendingDialog != null && pendingDialog.visible ? pendingDialog : null;
            pendingDialog = null;
        } else if (pendingDialog == box) {
            pendingDialog = null;
        }
        instance.repaint();
    }

    public static void showMessage(String text) {
        messageDialog.show(text, (Task) null);
    }

    /** A message whose OK runs task. */
    public static void showMessage(String text, Task task) {
        messageDialog.show(text, task);
    }

    public static void showDialog(String text) {
        dialog.show(text, (Task) null);
    }

    public static void showDialog(String text, Task task) {
        // OK runs task. Cancel only repaints.
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.ok, task));
        v.addElement(closeDialogCommand());
        dialog.show(text, v);
    }

    public static void showDialog(String text, Vector commands) {
        dialog.show(text, commands);
    }

    /** A question whose accept hands commandId and data to the current screen's onCommand. */
    public static void showConfirm(String text, int commandId, Object data) {
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.labelAccept, commandId, data));
        v.addElement(closeDialogCommand());
        dialog.show(text, v);
    }

    /**
     * A Cancel entry whose own task does nothing but repaint.
     */
    private static MenuItem closeDialogCommand() {
        return new MenuItem(Texts.cancel, new Task() {
            public void execute() {
                instance.repaint();
            }
        });
    }

    // ---- menu and panel ----

    public static void showMenu(String title, Vector commands) {
        MenuOverlay.getInstance().show(title, commands);
    }

    public static void closeMenu() {
        MenuOverlay.getInstance().close();
    }

    public static void refreshMenu() {
        MenuOverlay.getInstance().refresh();
    }

    public static void closePanel() {
        panel.close();
    }

    /** Closes menu, panel, dialogs and overlays and drops the waiting task. */
    public static void reset() {
        closeMenu();
        closePanel();
        // The three boxes are hidden as well as unlinked, so none comes back through
        // pendingDialog.
        messageDialog.setVisible(false);
        dialog.setVisible(false);
        inviteDialog.setVisible(false);
        activeDialog = null;
        pendingDialog = null;
        overlay = null;
        selectionList = null;
        activeTask = null;
        hideLoading();
    }

    /** Closes the menu and the panel and redraws. */
    public static void flushScreen() {
        closeMenu();
        closePanel();
        instance.repaint();
    }

    // ---- loading, status and floating texts ----

    public static void showLoading() {
        showLoading(Texts.loadingText);
    }

    public static void showLoading(String text) {
        loadingText = text;
        instance.repaint();
    }

    public static void hideLoading() {
        loadingText = null;
        if (instance != null) {
            instance.repaint();
        }
    }

    /** A short text shown for three seconds at the bottom. */
    public static void showToast(String text) {
        // One toast at a time: a new one replaces the old and restarts the three seconds. update
        // clears it on the first frame after toastUntil.
        toast = text;
        toastUntil = System.currentTimeMillis() + 3000;
        instance.repaint();
    }

    public static void showStatus(String text) {
        showToast(text);
    }

    public static void showFloatingNumber(int amount, int x, int y, int color) {
        // 5 shows "+5", -3 shows "-3", and 0 shows "0".
        showFloatingText(amount > 0 ? "+" + amount : String.valueOf(amount), x, y, 0, color);
    }

    /** A text that would cover one still rising from the same point starts a line below it. */
    public static void showFloatingText(String text, int x, int y, int offsetY, int color) {
        // Coordinates are unscaled. With lineHeight 16 and scale 2, each covering text pushes this
        // one down 8 units.
        y -= offsetY;
        for (int i = 0; i < elements.size(); i++)
            if (elements.elementAt(i) instanceof FloatingText && ((FloatingText) elements.elementAt(i)).covers(x, y)) y += TextMetrics.lineHeight / Resolution.scale;
        // A color of -1 means the default yellow.
        elements.addElement(new FloatingText(text, null, -1, x, y, color == -1 ? 0xFFFF00 : color));
    }

    public static void showFloatingImage(int offsetY, int x, int y, Image image, int color) {
        elements.addElement(new FloatingText(null, image, -1, x, y - offsetY, color == -1 ? 0xFFFF00 : color));
    }

    public static void showReward(int offsetY, int x, int y, int icon) {
        elements.addElement(new FloatingText(null, null, icon, x, y - offsetY, 0xFFFF00));
    }

    // ---- helpers ----

    /** 15000 -> "15.000". */
    public static String formatPrice(int price) {
        // For 1234567 the digits run to seven. A dot goes before index 1 (6 digits remain) and
        // before index 4 (3 remain), giving "1.234.567". The sign is added back at the end.
        String digits = String.valueOf(Math.abs(price));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return price < 0 ? "-" + sb : sb.toString();
    }

    /** The name of a player: the local player or a seated room player, else the id. */
    public static String nameOf(int playerId) {
        if (GameMidlet.player != null && GameMidlet.player.id == playerId) {
            return GameMidlet.player.name;
        }
        // The array may be null, and seats in it may be empty.
        Object[] players = unnamed.RoomManager.getInstance().players;
        for (int i = 0; players != null && i < players.length; i++) {
            if (players[i] != null && ((unnamed.Entity) players[i]).id == playerId) {
                return ((unnamed.Entity) players[i]).name;
            }
        }
        return unnamed.RoomManager.nameOf(playerId);
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    // ---- the frame ----

    /** One frame of the game loop. */
    public final void update() {
        // Queued tasks run before the updates, so their effects show in this frame.
        TaskRunner.runPending();
        // Counts frames even when an update below throws.
        roomTimer++;
        try {
            if (currentScreen != null) {
                currentScreen.update();
            }
            if (overlay != null) {
                overlay.update();
            }
            if (selectionList != null) {
                selectionList.update();
            }
            // A copy is iterated, so an element removing itself or adding another cannot skip an
            // entry or go out of range.
            UiElement[] list = new UiElement[elements.size()];
            elements.copyInto(list);
            for (int i = 0; i < list.length; i++) {
                list[i].update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 to 3: one each for a dialog, the menu and the panel.
        dialogDepth = (activeDialog != null ? 1 : 0) + (MenuOverlay.getInstance().visible ? 1 : 0) + (Panel.active ? 1 : 0);
        if (toast != null && System.currentTimeMillis() > toastUntil) {
            toast = null;
        }
    }

    protected final void paint(Graphics g) {
        // The clip is reset before each layer, because a screen or an element may narrow it.
        g.setClip(0, 0, screenWidth, screenHeight);
        try {
            if (currentScreen != null) {
                currentScreen.paint(g);
            } else {
                renderer.begin(g);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
            UiElement[] list = new UiElement[elements.size()];
            elements.copyInto(list);
            for (int i = 0; i < list.length; i++) {
                list[i].paint(g);
                list[i].paintOverlay(g);
            }
            // The layers paint bottom to top: overlay, selection list, panel, menu, dialog.
            // keyPressed routes keys in the reverse order, so the top layer gets them.
            g.setClip(0, 0, screenWidth, screenHeight);
            if (overlay != null) {
                overlay.paint(g);
            }
            if (selectionList != null) {
                selectionList.paint(g);
            }
            if (Panel.active) {
                panel.paint(g);
            }
            if (MenuOverlay.getInstance().visible) {
                MenuOverlay.getInstance().paint(g);
            }
            if (activeDialog != null && activeDialog.visible) {
                activeDialog.paint(g);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        // The box also shows while loaded is 0. Only loadingText blocks the keys, though; with
        // loaded 0 the keys still reach the layers.
        String busy = loadingText != null ? loadingText : loaded == 0 ? Texts.loadingText : null;
        if (busy != null) {
            // The box is the text width plus 40, at most the screen width less 20. It is two lines
            // high and centred.
            int w = Math.min(screenWidth - 20, font.stringWidth(busy) + 40);
            renderer.drawBox(g, (screenWidth - w) / 2, screenHeight / 2 - TextMetrics.lineHeight, w, TextMetrics.lineHeight * 2);
            // 0 to 3 dots, one more every 400 ms, so a full cycle takes 1.6 s.
            String dots = "...".substring(0, (int) (System.currentTimeMillis() / 400 % 4 == 3 ? 3 : System.currentTimeMillis() / 400 % 4));
            font.draw(g, busy + dots, centerX, screenHeight / 2 - TextMetrics.lineHeight / 2, 2);
        }
        if (toast != null) {
            int w = Math.min(screenWidth - 10, font.stringWidth(toast) + 16);
            // The toast sits one line above the bottom bar, with 6 pixels to spare.
            renderer.drawBox(g, (screenWidth - w) / 2, screenHeight - Layouts.barHeight - TextMetrics.lineHeight - 6, w, TextMetrics.lineHeight);
            font.draw(g, toast, centerX, screenHeight - Layouts.barHeight - TextMetrics.lineHeight - 6 + TextMetrics.stringY, 2);
        }
    }

    protected final void keyPressed(int keyCode) {
        try {
            // Checked first: while the loading text is up, no layer gets a key.
            if (loadingText != null) {
                // While loading only the right soft key does anything: it stops waiting.
                if (keyCode == KEY_SOFT_RIGHT) {
                    hideLoading();
                }
            } else if (activeDialog != null && activeDialog.visible) {
                activeDialog.keyPressed(keyCode);
            } else if (MenuOverlay.getInstance().visible) {
                MenuOverlay.getInstance().keyPressed(keyCode);
            } else if (Panel.active) {
                panel.keyPressed(keyCode);
            } else if (selectionList != null) {
                selectionList.keyPressed(keyCode);
            } else if (overlay != null) {
                overlay.keyPressed(keyCode);
            } else if (currentScreen != null) {
                currentScreen.keyPressed(keyCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Repaints after every key, even one that threw.
        repaint();
    }

    protected final void keyRepeated(int keyCode) {
        // Only the four arrows repeat. A held fire or soft key acts once.
        if (actionOf(keyCode) != 0 && actionOf(keyCode) != FIRE) {
            keyPressed(keyCode);
        }
    }

    /** Touch: the bottom bar's thirds are the soft keys and fire; elsewhere a tap is fire. */
    protected final void pointerPressed(int x, int y) {
        // For a width of 240: x below 80 is the left soft key, x above 160 the right one, and
        // anything between is fire.
        if (y >= screenHeight - Layouts.barHeight) {
            keyPressed(x < screenWidth / 3 ? KEY_SOFT_LEFT : x > screenWidth * 2 / 3 ? KEY_SOFT_RIGHT : getKeyCode(FIRE));
        } else {
            // The tap's position is not passed on; screens only see a fire key.
            keyPressed(getKeyCode(FIRE));
        }
    }
}
