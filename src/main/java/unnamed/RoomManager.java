package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The room the user is in: the table's players (packet 8 and its updates), chat, turn and ready
 * flags; and the race room's six racers (state 12) with their paths, seed and start time.
 * One instance (RoomPacketHandler.roomState, set by RoomSelectScreen.setRoom).
 */
public final class RoomManager {
    /**
     * Made eagerly. getInstance and the static helpers all use this one object.
     */
    public static RoomManager instance = new RoomManager();
    /** 2 at a table, 3 game starting, 4 in a match, 5 back in the lobby, 6 watching a replay. */
    public static int mode;
    /** True from an enter request until the room's players (8) arrive. */
    public static boolean pending;
    /** True while the user sits in a room whose players arrived. */
    public static boolean connected;
    /** Milliseconds a racer takes from one path point to the next when none is sent. */
    public static final int STEP_MILLIS = 500;

    // Table room.
    public byte roomIndex = -1;
    public byte roomType = -1;
    public int hostId;
    public int stake;
    /** Players by seat (Player; an empty seat has id -1 and an empty name). */
    public Vector members = new Vector();
    public String status;

    // Race room.
    public PlayerSlot[] players = new PlayerSlot[0];
    public short seed;
    public long startMillis;
    public byte selfIndex = -1;
    public RoomInfo roomInfo;
    /** The short of packet 1: milliseconds per path step (STEP_MILLIS when 0). */
    public short stepMillis;
    /** False while only the roster is known (no paths yet). */
    public boolean racing;

    public static RoomManager getInstance() {
        return instance;
    }

    /** True when a packet's room index and type are this room's. */
    public static boolean matches(int index, int type) {
        // After leave both fields are -1, so packets for a real room no longer match.
        return instance.roomIndex == index && instance.roomType == type;
    }

    /** Stores the room's identity, host, stake and players; another room starts a new chat and match. */
    public final void setRoomInfo(byte index, byte type, int host, int stake, Vector players) {
        // Only a different room clears the chat stream and the match; packet 8 again for the same
        // room keeps them.
        if (index != roomIndex || type != roomType) {
            UiState.clearStream();
            TableScreen.getInstance().clearMatch();
        }
        roomIndex = index;
        roomType = type;
        hostId = host;
        this.stake = stake;
        // The given vector is kept as it is, so later changes to it show here.
        members = players;
        connected = true;
        // A match, its start or a replay keeps its mode; any other mode, 0 after leave included,
        // becomes 2.
        if (mode != 3 && mode != 4 && mode != 6) mode = 2;
    }

    /** After the players changed. */
    public final void rebuild() {
        status = null;
    }

    /** Shows the room's current screen (the table unless a match runs) with the new data. */
    public final void refreshView() {
        // Switches to the table only at the table or when no room screen is set yet; during a
        // match the match screen stays.
        if (mode == 2 || TableScreen.currentScreen == null) {
            TableScreen.currentScreen = TableScreen.getInstance();
            // An existing next is kept; the room list is only the default.
            if (TableScreen.next == null) TableScreen.next = RoomSelectScreen.getInstance();
            if (GameCanvas.currentScreen != TableScreen.getInstance()) ScreenManager.show(2, TableScreen.getInstance());
        }
        GameCanvas.hideLoading();
        TableScreen.getInstance().refresh();
    }

    public final void showStatus(String text) {
        status = text;
        UiState.addLine(text);
        TableScreen.getInstance().refresh();
    }

    /** Seats player at seat, filling empty seats before it. */
    public final void addPlayer(int seat, Player player) {
        while (members.size() <= seat) members.addElement(emptySeat());
        // The loop above pads with empty seats, so setElementAt stays in range. Seat 3 in an empty
        // room leaves seats 0 to 2 empty.
        members.setElementAt(player, seat);
        TableScreen.getInstance().refresh();
    }

    /** Empties the seat of playerId (seats keep their places). */
    public final void removePlayer(int playerId) {
        for (int i = 0; i < members.size(); i++) {
            // Every seat with the id is emptied, not just the first; the vector keeps its size, so
            // the other seats do not move.
            if (((Entity) members.elementAt(i)).id == playerId) members.setElementAt(emptySeat(), i);
        }
        TableScreen.getInstance().refresh();
    }

    /**
     * id -1 is what marks a seat as free.
     */
    private static Player emptySeat() {
        Player p = new Player();
        p.id = -1;
        p.setName("");
        return p;
    }

    public final void clearReady() {
        // Every element must be a Player, empty seats included, or the cast fails.
        for (int i = 0; i < members.size(); i++) ((Player) members.elementAt(i)).ready = false;
    }

    /** Leaves the room on the client side: no room, no players, no replay, no match handler. */
    public final void leave() {
        // Client state only: nothing is sent to the server here.
        connected = false;
        roomIndex = -1;
        roomType = -1;
        members = new Vector();
        // Mode 0, so the next setRoomInfo sets 2 again.
        mode = 0;
        GameController.getInstance().replay = false;
        RoomPacketHandler.instance.fallback = null;
    }

    public static Player findPlayer(int playerId) {
        for (int i = 0; i < instance.members.size(); i++) {
            Player p = (Player) instance.members.elementAt(i);
            if (p.id == playerId) return p;
        }
        return null;
    }

    public static String nameOf(int playerId) {
        Player p = findPlayer(playerId);
        // An unknown id shows as its number; 1234 gives "1234".
        return p != null ? p.name : String.valueOf(playerId);
    }

    /** A chat line from playerId, shown in the room's stream. */
    public static void addMessage(int playerId, String text) {
        UiState.addLine(nameOf(playerId) + ": " + text);
        TableScreen.getInstance().refresh();
    }

    public static void setTurn(int playerId) {
        // A player not at the table makes the turn -1.
        TableScreen.getInstance().turn = (byte) instance.members.indexOf(findPlayer(playerId));
        TableScreen.getInstance().refresh();
    }

    public static void setReady(int playerId, boolean ready) {
        Player p = findPlayer(playerId);
        // An unknown id changes nothing, but the table is still redrawn.
        if (p != null) p.ready = ready;
        TableScreen.getInstance().refresh();
    }

    /** playerId was put out of the room: the local player leaves with a message, others lose the seat. */
    public static void kick(int playerId) {
        // Needs GameMidlet.player to be set; its id decides between leaving and emptying a seat.
        if (playerId == GameMidlet.player.id) {
            instance.leave();
            ScreenManager.show(3, RoomSelectScreen.getInstance());
            GameCanvas.showMessage(Texts.kickedMessage);
        } else {
            instance.removePlayer(playerId);
        }
    }

    /** A won amount, shown as a line "name +amount xu". */
    public static void addGold(int playerId, int amount) {
        // Only a positive amount gets a plus: 50 shows " +50", -20 shows " -20" and 0 shows " 0".
        UiState.addLine(nameOf(playerId) + (amount > 0 ? " +" : " ") + amount + Texts.currencySuffix);
        TableScreen.getInstance().refresh();
    }

    /** A new hand started: match mode again and nobody ready. */
    public static void resetMode() {
        // Only the ready flags are cleared; seats and chat stay.
        mode = 4;
        instance.clearReady();
    }

    /**
     * Race packet 1: roster (six racers) or, when pathsOnly, new paths for the racers held.
     * rosterOnly: racers are known but do not run yet. Shows the race screen.
     */
    public final void startGame(PlayerSlot[] racers, short step, boolean pathsOnly, boolean rosterOnly) {
        // The flags are in the loop test, so only a full roster copies anything. New racers take
        // name, rating, team and look from the held racer with the same id, so details from packet
        // 2 carry over.
        for (int i = 0; !pathsOnly && !rosterOnly && i < racers.length; i++) {
            for (int j = 0; j < players.length; j++) {
                if (players[j].id == racers[i].id) {
                    racers[i].name = players[j].name;
                    racers[i].rating = players[j].rating;
                    racers[i].team = players[j].team;
                    racers[i].look = players[j].look;
                }
            }
        }
        // With pathsOnly, or a null array, the held racers stay.
        if (!pathsOnly && racers != null) players = racers;
        stepMillis = step;
        // A roster-only packet stops the race and clears the start time, so positionOf puts every
        // racer on its first point.
        racing = !rosterOnly;
        if (rosterOnly) startMillis = 0;
        GameCanvas.hideLoading();
        ScreenManager.show(4, RaceScreen.getInstance());
    }

    /** Race packet 2: a racer's name, rating and look. */
    public final void onRacerInfo(short id, String name, short rating, byte look0, byte look1, byte look2) {
        // Every racer with the id is updated, and look needs at least three entries. An unknown id
        // changes nothing but still repaints.
        for (int i = 0; i < players.length; i++) {
            if (players[i].id == id) {
                players[i].name = name;
                players[i].rating = rating;
                players[i].look[0] = look0;
                players[i].look[1] = look1;
                players[i].look[2] = look2;
            }
        }
        GameCanvas.instance.repaint();
    }

    public final void showMessage(String text) {
        GameCanvas.showMessage(text);
    }

    /** Where racer i is now: its path point by the time since startMillis, {x, y}. */
    public final int[] positionOf(int i, long now) {
        // pathY must be at least as long as pathX, which gives the point count.
        PlayerSlot p = players[i];
        int n = p.pathX.length;
        if (n == 0) return new int[] {0, 0};
        // A step of 0 or less falls back to STEP_MILLIS, 500 ms.
        int step = stepMillis > 0 ? stepMillis : STEP_MILLIS;
        // Before the start (not racing, or startMillis 0) time is 0, which gives the first point.
        long t = racing && startMillis > 0 ? now - startMillis : 0;
        // With step 500 and t 1250: k 2 and f 250, halfway from point 2 to point 3.
        int k = (int) (t / step);
        // At or past the last step the racer stays on its last point; this also keeps k + 1 in
        // range, even when there is one point.
        if (k >= n - 1) return new int[] {p.pathX[n - 1], p.pathY[n - 1]};
        int f = (int) (t % step);
        return new int[] {p.pathX[k] + (p.pathX[k + 1] - p.pathX[k]) * f / step,
                p.pathY[k] + (p.pathY[k + 1] - p.pathY[k]) * f / step};
    }
}
