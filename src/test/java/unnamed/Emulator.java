/*
 * Boots MicroEmulator once per JVM with no window, then builds the program's MIDlet and canvas so
 * tests can call the game's classes directly. Two EmulatorContext objects share a single display
 * component, input method and font manager. Both serve resources from the test classpath and turn
 * down platform requests. Common.initParams loads the default device description with an in-memory
 * record store. After that come the MIDlet, the GameUtils tables, the canvas and the login screen,
 * in that order.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import main.GameCanvas;
import main.GameMidlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: a MicroEmulator device with no window (as its headless launcher sets one up), the
 * MIDlet and its canvas with the login screen, so tests run the program's classes as it sets them up.
 */
final class Emulator {
    private static boolean started;

    /**
     * The started flag makes repeat calls from any test a no-op, and synchronized stops two
     * callers from booting the emulator twice.
     */
    static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        final DisplayComponent component = new NoUiDisplayComponent();
        final InputMethod input = new J2SEInputMethod();
        final FontManager fonts = new J2SEFontManager();
        // The device display has to exist before the context that returns it. The first context
        // therefore reaches the second through this one-slot array, which is filled just below.
        // Its getDeviceDisplay only works once context[0] is set.
        final EmulatorContext[] context = new EmulatorContext[1];
        final DeviceDisplay display = new J2SEDeviceDisplay(new EmulatorContext() {
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return context[0].getDeviceDisplay(); }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        });
        context[0] = new EmulatorContext() {
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        Common emulator = new Common(context[0]);
        // --rms memory keeps record stores in memory, so nothing a test saves outlives the JVM.
        emulator.initParams(new ArrayList(Arrays.asList(new String[] { "--rms", "memory" })),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // The MIDlet comes first and the canvas after GameUtils.initTables; the login screen is
        // shown last.
        new GameMidlet();
        GameUtils.initTables();
        new GameCanvas();
        LoginScreen.getInstance().show();
    }
}
