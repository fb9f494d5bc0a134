/*
 * Paints the race room: its title and room info, a track with twelve seeded markers, each racer's
 * dot at the point RoomManager.positionOf gives for the current time, and one roster line per
 * racer. update keeps asking for repaints while racing, so the dots move smoothly along their
 * paths.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The race room (state 12): the six racers moving along their paths from RoomManager.startMillis,
 * scaled into the track area, with the room info above and the roster (level, rating, team,
 * points) below. The seed places the track's markers the same for every client.
 */
public final class RaceScreen extends Screen {
    private static RaceScreen instance;
    private static final int[] COLORS = {0xE04040, 0x4060E0, 0x30A030, 0xE0A000, 0xA040C0, 0x20A0A0};

    public static RaceScreen getInstance() {
        if (instance == null) instance = new RaceScreen();
        return instance;
    }

    private RaceScreen() {
        rightItem = new MenuItem(Texts.exit, new MenuCommand());
    }

    /** Repaints every frame while the racers run. */
    public void update() {
        super.update();
        // A roster-only room (racing false) is repainted only when something else asks, such as
        // onRacerInfo.
        if (RoomManager.getInstance().racing) GameCanvas.instance.repaint();
    }

    public void paint(Graphics g) {
        RoomManager room = RoomManager.getInstance();
        int w = GameCanvas.screenWidth;
        int lh = TextMetrics.lineHeight;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, GameCanvas.screenHeight);
        RoomInfo info = room.roomInfo;
        String title = info != null && info.roomName != null ? info.roomName : Texts.roomNames[7];
        GameCanvas.boldFont.draw(g, title, GameCanvas.centerX, 2, 2);
        if (info != null) {
            GameCanvas.font.draw(g, info.kind + ": " + info.slotA + " / " + info.slotB + " / " + info.slotC + " / " + info.slotD, 4, 2 + lh, 0);
        }
        int top = 2 + 2 * lh;
        // The track stops above the menu bar, one roster line per racer and a 4-pixel gap.
        int bottom = GameCanvas.screenHeight - Layouts.barHeight - room.players.length * lh - 4;
        // Bounds of all paths, to scale the track into [4, w - 4] x [top, bottom].
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int i = 0; i < room.players.length; i++) {
            PlayerSlot p = room.players[i];
            for (int k = 0; k < p.pathX.length; k++) {
                minX = Math.min(minX, p.pathX[k]);
                maxX = Math.max(maxX, p.pathX[k]);
                minY = Math.min(minY, p.pathY[k]);
                maxY = Math.max(maxY, p.pathY[k]);
            }
        }
        g.setColor(0xE8E0C0);
        g.fillRect(0, top, w, bottom - top);
        // A fresh Random from the same seed yields the same marker spots on every paint, so the
        // markers stay still.
        Random random = new Random(room.seed);
        g.setColor(0xB0A070);
        // Math.max(1, ...) keeps nextInt's bound positive when the width or track height is zero
        // or less.
        for (int i = 0; i < 12; i++) g.fillRect(random.nextInt(Math.max(1, w)), top + random.nextInt(Math.max(1, bottom - top)), 3, 3);
        long now = System.currentTimeMillis();
        int ty = bottom + 2;
        for (int i = 0; i < room.players.length; i++) {
            PlayerSlot p = room.players[i];
            g.setColor(COLORS[i % COLORS.length]);
            // minX <= maxX only once some racer has at least one path point; without one, no dots
            // are drawn, only the roster.
            if (minX <= maxX) {
                int[] pos = room.positionOf(i, now);
                // Example: paths span x 100 to 300, w = 240 and pos x = 200, giving 4 + 100 * 232
                // / 200 = 120.
                int x = 4 + (maxX == minX ? 0 : (pos[0] - minX) * (w - 8) / (maxX - minX));
                // When every path point has the same y, the racers are spread down the track by
                // index instead.
                int y = top + 4 + (maxY == minY ? i * (bottom - top - 8) / 6 : (pos[1] - minY) * (bottom - top - 8) / (maxY - minY));
                g.fillArc(x - 4, y - 4, 8, 8, 0, 360);
                // The extra ring marks the local player's racer.
                if (i == room.selfIndex) g.drawArc(x - 7, y - 7, 14, 14, 0, 360);
            }
            g.fillRect(2, ty + lh / 2 - 3, 6, 6);
            GameCanvas.font.draw(g, (p.name != null ? p.name : "#" + p.id)
                    + "  Lv" + p.level + "  " + p.rating + "  T" + p.team + "  " + p.points + (i == room.selfIndex ? " *" : ""), 12, ty, 0);
            ty += lh;
        }
        Layouts.drawMenu(g, leftItem, centerItem, rightItem);
    }
}
