package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The room lobby after a table (mode 5): RoomPacketHandler's fallback. Every packet the room
 * handler does not take is shown here as a line (its type and its text, or its bytes in hex);
 * the screen opens over the current one when one arrives. Right soft key: back; left: the rooms.
 */
public final class LobbyScreen extends Screen implements PacketListener {
    public static LobbyScreen instance;
    private final Vector lines = new Vector();

    public LobbyScreen() {
        leftItem = new MenuItem(Texts.rooms, 1);
        rightItem = new MenuItem(Texts.back, 2);
    }

    public final void handlePacket(Packet p) {
        // The answer has arrived, so the loading indicator goes.
        GameCanvas.hideLoading();
        StringBuffer line = new StringBuffer().append(p.type).append(": ");
        byte[] data = p.getData();
        try {
            while (p.stream().available() > 1) line.append(p.stream().readUTF()).append(' ');
        } catch (Exception e) {
            // If reading fails, the line is cut back to the "type: " prefix (type text plus 2
            // characters) and the raw bytes are shown in hex. Type -5 leaves "-5: ", and byte 0x0A
            // shows as "a".
            line.setLength(String.valueOf(p.type).length() + 2);
            for (int i = 0; data != null && i < data.length; i++) line.append(Integer.toHexString(data[i] & 0xFF)).append(' ');
        }
        lines.addElement(line.toString());
        if (GameCanvas.currentScreen != this) open(GameCanvas.currentScreen);
        GameCanvas.instance.repaint();
    }

    public void onSelect(int commandId, int component) {
        // Command 1 is the Rooms key; any other command closes the lobby.
        if (commandId == 1) ScreenManager.show(3, RoomSelectScreen.getInstance());
        else close();
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int y = 2;
        // Only the newest lines that fit above the bar are drawn. With height 200, bar 20 and
        // lineHeight 15, that is the last 12 lines.
        int first = Math.max(0, lines.size() - (GameCanvas.screenHeight - Layouts.barHeight) / TextMetrics.lineHeight);
        for (int i = first; i < lines.size(); i++) {
            GameCanvas.font.draw(g, (String) lines.elementAt(i), 4, y, 0);
            y += TextMetrics.lineHeight;
        }
        Layouts.drawMenu(g, leftItem, centerItem, rightItem);
    }
}
