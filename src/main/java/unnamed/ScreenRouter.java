package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Routes what the server sends to what the user sees: the lobby after login (lobby), the scene
 * screen (sceneScreen, drawn by Camera) and line screens for quests, lists and player infos. It
 * also sends plain one-byte commands (sendCommand) and handles the commands of its screens.
 */
public final class ScreenRouter extends NetworkMessage {

    /**
     * Command ids of the router's own entries; 16 to 19 come from the scene menu (see command).
     */
    public static final int CMD_MENU = 1;
    public static final int CMD_BACK = 2;
    public static final int CMD_QUESTS = 3;
    public static final int CMD_INFO = 4;
    public static final int CMD_WORLD = 5;
    public static final int CMD_LOBBY = 6;
    public static final int CMD_ITEM = 7;
    public static final int CMD_PICK = 8;
    public static final int CMD_PLAYER = 9;

    private static ScreenRouter instance;

    /** The lobby screen; its id is the lobby state (8), where auto kiss stops. */
    public static LinesScreen lobby;
    /** The scene (map) screen. */
    public static SceneScreen sceneScreen;
    /** Quests and achievements (QuestInfo) of the login packet and of -83. */
    public static Vector quests = new Vector();
    public static Vector achievements = new Vector();
    public static int pendingRaceId = -1;
    /**
     * returnToMode asks for scene 57 plus this; -1 means none.
     */
    public static int pendingMode = -1;
    /** The scene the player is in, asked for again when a room or race ends (9 is the home map). */
    public static int currentSceneId = 9;
    public static int selectedRoom = -1;

    /** Set when the server has a notice for the player; the lobby shows it. */
    public boolean hasNotice;
    /** The game menu entry (settings) for the screens' menus. */
    public MenuItem settingsItem = MenuOverlay.settingsItem();
    /** The line screen for lists and infos. */
    private final LinesScreen info = new LinesScreen(0, null);
    /** Looks (PlayerInfo) by player id, from -22. */
    private final Hashtable playerInfos = new Hashtable();
    /** The player whose info the user asked for, shown when it comes; -1 for none. */
    private int infoWanted = -1;

    public static ScreenRouter getInstance() {
        if (instance == null) {
            instance = new ScreenRouter();
        }
        return instance;
    }

    /**
     * Only getInstance makes the router. Making it sets the static lobby and sceneScreen, so they
     * stay null until then.
     */
    private ScreenRouter() {
        lobby = new LinesScreen(8, null);
        // With no right item, right and back do nothing in the lobby.
        lobby.rightItem = null;
        sceneScreen = new SceneScreen();
        // A backpack made earlier is kept.
        if (GameCanvas.backpack == null) {
            GameCanvas.backpack = new Backpack();
        }
    }

    // ---- lobby, scenes, rooms ----

    /**
     * Shows the lobby: the state-8 map (MapDataLoader: tile map mapId, its -14 patches) with the
     * local player at the start tile, the player's name on top; the name command shows the player.
     */
    public final void enterLobby() {
        Player p = GameMidlet.player;
        LinesScreen s = lobby;
        s.reset(p.name);
        int t = MapDataLoader.TILE;
        // The start tile in pixels: centred across, bottom edge down. With tile 24 and start (3,
        // 5) that gives x 84 and y 144.
        Camera.enterScene(MapDataLoader.mapId, 0, MapDataLoader.startX * t + t / 2, MapDataLoader.startY * t + t, null, null, null);
        Camera.mode = s.id; // state 8 (-1 sets the state after entering the lobby)
        s.commands.addElement(new MenuItem(p.name, CMD_PLAYER));
        s.commands.addElement(new MenuItem(Texts.labelContinue, CMD_WORLD));
        s.commands.addElement(new MenuItem(Texts.inventory, GameCanvas.backpack));
        s.commands.addElement(new MenuItem(Texts.featureItems[3], CMD_QUESTS));
        s.commands.addElement(new MenuItem(Texts.menuItems[2], CMD_INFO));
        s.commands.addElement(new MenuItem(Texts.autoChat, ChatScreen.getInstance()));
        s.commands.addElement(new MenuItem(MailScreen.getInstance().title, MailScreen.getInstance()));
        s.commands.addElement(new MenuItem(Texts.menuItems[1], ShopScreen.getInstance()));
        s.commands.addElement(new MenuItem("Hồ sơ", ProfileScreen.getInstance()));
        s.commands.addElement(settingsItem);
        GameCanvas.hideLoading();
        // Shown with setScreen, not open, so no back screen is set here.
        GameCanvas.setScreen(s);
        s.refresh();
    }

    /** The player's name, level, money, items, quests and achievements. */
    private void showPlayer() {
        Player p = GameMidlet.player;
        LinesScreen s = info;
        s.reset(p.name);
        s.addLine(Texts.labelPlayer + p.name);
        s.addLine("Level: " + p.level);
        s.addLine(Texts.labelMoney + GameCanvas.formatPrice(p.getMoney()) + Texts.currencySuffix);
        // Needs at least three balances; index 2 is the one shown here.
        s.addLine("Lượng: " + GameCanvas.formatPrice(p.balances[2]));
        if (hasNotice)
            s.addLine(Texts.notice);
        s.addLine(Texts.inventory + ":");
        for (int i = 0; i < p.items.size(); i++)
            s.addLine(" " + itemText((ItemSlot) p.items.elementAt(i)));
        addQuestLines(s);
        showInfoScreen();
    }

    /** State 3: the room list (its slots come with packet 6). */
    public final void openRoomList() {
        // Room 0 is chosen only when none is set yet.
        if (RoomSelectScreen.roomName == null) RoomSelectScreen.setRoom(0, RoomManager.getInstance());
        // Opened over the lobby, so closing the list returns there.
        RoomSelectScreen.getInstance().open(lobby);
        GameCanvas.hideLoading();
    }

    /** State 9 with nothing pending: shows the scene screen and asks for the scene last left. */
    public final void returnToScene() {
        sceneScreen.show();
        // Asks for the scene last entered; before any, that is 9, the home map.
        ClientPacketSender.getInstance().sendPosition(currentSceneId, -1);
    }

    /** State 9 with a pending mode: asks for that mode's scene (57 + mode). */
    public final void returnToMode() {
        // Mode 2 asks for scene 59.
        ClientPacketSender.getInstance().sendPosition(57 + pendingMode, -1);
    }

    /** Packet 50: the scene, the player's place and the others in it. */
    public final void enterScene(byte sceneId, byte portalId, short x, short y, Vector players, Vector sprites, Vector tiles) {
        Camera.enterScene(sceneId, portalId, x, y, players, sprites, tiles);
        // Remembered so returnToScene and CMD_WORLD come back here.
        currentSceneId = sceneId;
        // Packet 50 brings no layout image; one left from an earlier -93 is dropped.
        sceneScreen.layoutImage = null;
        sceneScreen.show();
        GameCanvas.hideLoading();
    }

    /** Packet -99: a scene with the players (enemies) in it, the local player where it stands. */
    public final void loadScene(byte sceneId, Vector enemies, Vector sprites, Vector tiles) {
        Player p = GameMidlet.player;
        // The local player's current place is passed as the position.
        Camera.enterScene(sceneId, 0, p.x, p.y, enemies, sprites, tiles);
        sceneScreen.show();
        GameCanvas.hideLoading();
    }

    /** Packet -93: a scene's map with its sound, layout image, scenery and level. */
    public final void loadMap(byte[] sound, byte sceneId, byte level, byte soundSize, Image layout, short[] effects, Vector sprites, Vector tiles) {
        Camera.enterScene(sceneId, -2, 0, 0, null, sprites, tiles);
        sceneScreen.layoutImage = layout;
        GameCanvas.showToast("Level: " + level);
        // A null array adds no effects; each one plays on the local player.
        for (int i = 0; effects != null && i < effects.length; i++)
            Camera.addEffect(effects[i], GameMidlet.player.id, 0, 0, 0);
        // sound must not be null; an empty array plays no music.
        if (sound.length > 0)
            MusicPlayer.getInstance().play(sound, "scene-" + sceneId + "-" + soundSize);
        sceneScreen.show();
        GameCanvas.hideLoading();
    }

    public final void addMapLayer(MapLayer layer) {
        Camera.addLayer(layer);
    }

    // ---- players in the scene ----

    /** The scene's player with this id (the local one included), or null. */
    private static Player findPlayer(int id) {
        // findAnchor can give any entity; only players count.
        Entity e = Camera.findAnchor(id);
        return e instanceof Player ? (Player) e : null;
    }

    public static void setPet(int playerId, short petClassId) {
        // Players not in the scene are ignored.
        Player p = findPlayer(playerId);
        if (p != null)
            p.petId = petClassId;
    }

    public final void setPlayerClan(int playerId, short clanId) {
        Player p = findPlayer(playerId);
        if (p != null)
            p.clanId = clanId;
    }

    public final void setHpPercent(int playerId, byte hpPercent) {
        Player p = findPlayer(playerId);
        if (p != null)
            p.hpPercent = hpPercent;
    }

    /** The local player uses skill skillCode on targetId (-1: no skill): its animation plays there. */
    public final void useSkill(short skillCode, int targetId) {
        // -1 means no skill: nothing plays and the action stays.
        if (skillCode != -1) {
            GameMidlet.player.setAction(skillCode);
            Camera.addEffect(skillCode, targetId, 0, 0, 0);
        }
    }

    /** A skill hit targetId: its animation plays there, a fatal hit empties its hp, the text shows. */
    public final void onSkillResult(short skillCode, int targetId, byte fatality, String text) {
        // Only a real skill can kill; with -1 the hp stays whatever fatality says.
        if (skillCode != -1) {
            Camera.addEffect(skillCode, targetId, 0, 0, 0);
            Player p = findPlayer(targetId);
            // Any non-zero fatality empties the hp.
            if (p != null && fatality != 0)
                p.hpPercent = 0;
        }
        // text must not be null; an empty one shows no toast.
        if (text.length() > 0)
            GameCanvas.showToast(text);
    }

    /** Packet 76: a player's state and action (skill) changed. */
    public final void onStatusUpdate(int playerId, short skillCode, short speed, byte consumer, short state) {
        Player p = findPlayer(playerId);
        if (p != null) {
            // The state is cut to a byte: 300 becomes 44.
            p.status = (byte) state;
            p.setAction(skillCode);
        }
        // Only positive codes play an effect; setAction above still gets 0 and negative codes.
        if (skillCode > 0)
            Camera.addEffect(skillCode, playerId, 0, 0, 0);
    }

    /** Packet 77: text over an entity of the scene (a toast when it is not there). */
    public final void onTextEvent(int entityId, String text) {
        say(entityId, text);
    }

    public final void onPlayerMessage(Player player, String message) {
        say(player.id, player.name + ": " + message);
    }

    public final void onStealth(boolean hidden, String skillName) {
        GameCanvas.showToast(skillName);
    }

    /**
     * A missing id falls back to a toast, so the text is always shown.
     */
    private static void say(int id, String text) {
        if (Camera.findAnchor(id) != null)
            Camera.say(id, text);
        else
            GameCanvas.showToast(text);
    }

    // ---- infos and lists ----

    /** Packet -22: a player's look and level; the local player's updates the lobby. */
    public final void setPlayerInfo(int playerId, PlayerInfo data) {
        // Keyed by the id as a string; showPlayerInfo looks it up the same way.
        playerInfos.put(playerId + "", data);
        if (GameMidlet.player != null && playerId == GameMidlet.player.id) {
            GameMidlet.playerInfo = data;
            GameMidlet.player.level = data.level;
            // Only the lobby is rebuilt at once.
            if (GameCanvas.currentScreen == lobby)
                enterLobby();
        }
        // Only the answer that CMD_INFO asked for opens the info screen; other -22 answers are
        // only stored.
        if (playerId == infoWanted) {
            infoWanted = -1;
            showInfo(GameCanvas.nameOf(playerId), null, data);
        }
    }

    /** Packet -77: a player's profile; the user can pick the player for a pair request. */
    public final void showPlayerInfo(int playerId, byte classDeathCount, String playerName, String[] classList) {
        // Uses the look stored from an earlier -22; without one, the level line is left out.
        showInfo(playerName, classList, (PlayerInfo) playerInfos.get(playerId + ""));
        info.addLine(String.valueOf(classDeathCount));
        // Choosing this adds the player to the pair picks (CMD_PICK).
        info.commands.addElement(new MenuItem(Texts.select, CMD_PICK, new Card(playerId, playerName)));
    }

    private void showInfo(String name, String[] lines, PlayerInfo data) {
        info.reset(name);
        info.addLine(Texts.labelPlayer + name);
        // Look ids in brackets, in this order: class, hair, face, body, weapon, accessory.
        if (data != null)
            info.addLine("Level: " + data.level + " (" + data.classId + "/" + data.hairId + "/" + data.faceId + "/"
                    + data.bodyId + "/" + data.weaponId + "/" + data.accessoryId + ")");
        for (int i = 0; lines != null && i < lines.length; i++)
            info.addLine(lines[i]);
        showInfoScreen();
    }

    /** Packet -83 (and the menu): the quest list. */
    public final void setQuests(Vector list) {
        // The list is kept, so the quests entry (CMD_QUESTS) shows it again later.
        quests = list;
        info.reset(Texts.featureItems[3]);
        addQuestLines(info);
        showInfoScreen();
    }

    private static void addQuestLines(LinesScreen s) {
        s.addLine(Texts.featureItems[3] + ":");
        // Null lists add only the heading.
        for (int i = 0; quests != null && i < quests.size(); i++) {
            QuestInfo q = (QuestInfo) quests.elementAt(i);
            // A state of 0 is left out; any other goes in brackets, as in " name: 3 (2)".
            s.addLine(" " + q.name + ": " + q.progress + (q.state != 0 ? " (" + q.state + ")" : ""));
        }
        for (int i = 0; achievements != null && i < achievements.size(); i++) {
            QuestInfo q = (QuestInfo) achievements.elementAt(i);
            s.addLine(" * " + q.name + ": " + q.progress);
        }
    }

    /** Packet -47: the skins the player owns. */
    public final void setSkins(Vector skins) {
        info.reset(Texts.inventory);
        for (int i = 0; i < skins.size(); i++)
            info.addLine(itemText((ItemSlot) skins.elementAt(i)));
        showInfoScreen();
    }

    /** Packet -48: the skin and car now worn. */
    public final void setSkin(int skinId, short carId) {
        GameCanvas.showToast(MapDataLoader.describeObject(MapDataLoader.findObject(carId)) + " (" + skinId + ")");
    }

    /** Packets -49 and -78: a list of items (or members) of one thing, with names and states. */
    public final void showItemList(byte type, byte step, String itemName, short[] members, int animationId, String[] names, String[] states) {
        info.reset(itemName);
        info.addLine(itemName + " (" + step + ")");
        for (int i = 0; members != null && i < members.length; i++) {
            StringBuffer sb = new StringBuffer(MapDataLoader.describeObject(MapDataLoader.findObject(members[i])));
            // names and states, when given, must be at least as long as members.
            if (names != null)
                sb.append(' ').append(names[i]);
            if (states != null)
                sb.append(": ").append(states[i]);
            info.addLine(sb.toString());
        }
        // The animation plays only while the scene screen is on show.
        if (animationId != -1 && GameCanvas.currentScreen == sceneScreen)
            Camera.addEffect(animationId, GameMidlet.player.id, 0, 0, 0);
        showInfoScreen();
    }

    /** Packet -85: a challenger's points. */
    public final void setPlayerPoints(int challengerId, Vector points) {
        info.reset(GameCanvas.nameOf(challengerId));
        info.addLine(Texts.labelPlayer + GameCanvas.nameOf(challengerId));
        for (int i = 0; i < points.size(); i++) {
            ShortPoint pt = (ShortPoint) points.elementAt(i);
            // Numbered from 1, as in "1. x - y".
            info.addLine((i + 1) + ". " + pt.x + " - " + pt.y);
        }
        showInfoScreen();
    }

    /** Packet -96: a new ranking starts, so a list on show is emptied. */
    public final void clearRanking() {
        // Only a list on show is emptied; its title stays.
        if (GameCanvas.currentScreen == info) {
            info.reset(info.title);
            info.refresh();
        }
    }

    /** Packet 51 in the park: one object's title, subtitle and text. */
    public static void show(TextInfo object) {
        LinesScreen s = getInstance().info;
        s.reset(object.title);
        s.addLine(object.subtitle);
        s.addLine(object.description);
        getInstance().showInfoScreen();
    }

    private void showInfoScreen() {
        // Opened over the current screen, so close returns there. When it is already on show it is
        // only redrawn and keeps its back screen.
        if (GameCanvas.currentScreen != info)
            info.open(GameCanvas.currentScreen);
        info.refresh();
    }

    // ---- upgrades ----

    /** Packet 89: what upgrading the item at position costs; accepting uses it with actionId. */
    public final void showUpgradeInfo(byte position, int gold, short itemId, int price, short actionId, short chance) {
        ItemSlot item = GameCanvas.backpack.find(itemId);
        // The found item becomes the backpack's active one before the dialog opens.
        GameCanvas.backpack.activeItem = item;
        Vector v = new Vector();
        // Accept runs actionId on position; cancel does nothing.
        v.addElement(new MenuItem(Texts.labelAccept, new ItemAction(actionId, position)));
        v.addElement(new MenuItem(Texts.cancel, new NoOpAction()));
        // The chance is shown as a percent: 35 gives "35%".
        GameCanvas.showDialog(itemText(item) + "\n" + Texts.priceLabel + GameCanvas.formatPrice(price) + Texts.currencySuffix
                + "\n" + Texts.labelMoney + GameCanvas.formatPrice(gold) + Texts.currencySuffix + "\n" + chance + "%", v);
    }

    /** Packet 89 result: the money after the upgrade; 0 means it failed. */
    public final void onUpgradeResult(int result, int gold) {
        // The money is set whether or not the upgrade worked.
        GameMidlet.player.setMoney(gold);
        // A result of 0 adds a failure line before the money line.
        GameCanvas.showMessage((result == 0 ? Texts.actionFailed + "\n" : "") + getFooter());
    }

    // ---- commands and tasks ----

    /** A command of the router's screens (data: the chosen thing or the screen). */
    final void command(int commandId, Object data) {
        switch (commandId) {
        case CMD_MENU:
            // From the scene screen the scene menu is built; any other data must be a LinesScreen.
            // An empty list falls back to the settings menu.
            Vector v = data == sceneScreen ? sceneMenu() : ((LinesScreen) data).commands;
            GameCanvas.showMenu(Texts.menu, v.size() > 0 ? v : MenuOverlay.settingsMenu());
            break;
        case CMD_QUESTS:
            setQuests(quests);
            break;
        case CMD_INFO:
            // Marks the answer so the info screen opens when -22 arrives.
            infoWanted = GameMidlet.player.id;
            RequestSender.getInstance().requestPlayerData(infoWanted);
            break;
        case CMD_WORLD:
            // The scene handlers (enterScene, loadScene, loadMap) hide the loading again.
            GameCanvas.showLoading();
            SoundManager.getInstance().goToScene(currentSceneId);
            break;
        case CMD_LOBBY:
            enterLobby();
            break;
        case CMD_ITEM:
            GameCanvas.backpack.choose((ItemSlot) data);
            break;
        case CMD_PICK:
            pick((Card) data);
            break;
        case CMD_PLAYER:
            showPlayer();
            break;
        case 16: // a scene menu's scenery (16-18) and look (19) entries
        case 17:
        case 18:
            GameCanvas.showMessage(((BaseItem) data).name);
            break;
        case 19:
            // Look entries carry the object id in icon, cut to a short.
            showPanel((short) ((BaseItem) data).icon);
            break;
        }
    }

    private Vector sceneMenu() {
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.inventory, GameCanvas.backpack));
        v.addElement(new MenuItem(Texts.featureItems[3], CMD_QUESTS));
        // The scene's own entries go between quests and back.
        Camera.addMenuEntries(v);
        v.addElement(new MenuItem(Texts.back, CMD_LOBBY));
        v.addElement(settingsItem);
        return v;
    }

    /** Adds a player card; with two picked the pair request is offered and the picks start over. */
    private void pick(Card card) {
        Selection.add(card);
        Card[] cards = Selection.toArray();
        // A first pick is shown as a toast and kept.
        if (cards.length < 2) {
            GameCanvas.showToast(card.name);
            return;
        }
        // The picks are cleared before the dialog, so after cancel picking starts over.
        Selection.clear();
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.ok, new PairAction(this, cards)));
        v.addElement(new MenuItem(Texts.cancel, new NoOpAction()));
        GameCanvas.showDialog(cards[0].name + " - " + cards[1].name, v);
    }

    /** Two different picked players make a pair. */
    public static boolean isValid(Card[] cards) {
        // The same id twice is not a pair; cards past the second are ignored.
        return cards != null && cards.length >= 2 && cards[0] != null && cards[1] != null
                && cards[0].getId() != cards[1].getId();
    }

    /** The entry that shows the details of a drawable object (an item's look), null while unknown. */
    final MenuItem detailsItem(short objectId) {
        // The cache is keyed by the id as a string; only objects already loaded give an entry.
        DrawableObject o = (DrawableObject) MapDataLoader.objectCache.get(objectId + "");
        return o == null ? null : new MenuItem(Texts.menuItems[2], new ShowPanelTask(this, o));
    }

    /** Shows an object's name and values. */
    public static void showPanel(short objectId) {
        DrawableObject o = MapDataLoader.findObject(objectId);
        GameCanvas.showMessage(MapDataLoader.describeObject(o) + "\n" + MapDataLoader.describeDetails(o));
    }

    /** Sends a command packet of this type with no fields (101: a kiss). */
    public static void sendCommand(int type) {
        ScreenRouter r = getInstance();
        // The type is cut to a byte; the packet has no fields.
        r.start((byte) type);
        r.send();
    }

    /** The player's money, as the last line of an item's details. */
    public static String getFooter() {
        return Texts.labelMoney + GameCanvas.formatPrice(GameMidlet.player.getMoney()) + Texts.currencySuffix;
    }

    /** Asks for the player's data again and redraws the lobby or the screen on show. */
    public static void refresh() {
        // Before login there is no player to ask for.
        if (GameMidlet.player == null)
            return;
        RequestSender.getInstance().requestPlayerData(GameMidlet.player.id);
        // The lobby is rebuilt now and again when the -22 answer arrives.
        if (GameCanvas.currentScreen == lobby)
            getInstance().enterLobby();
        else
            GameCanvas.refreshScreen();
    }

    static String itemText(ItemSlot s) {
        // A non-empty label wins over the object's description; a count over 1 adds " x" and the
        // count, so 3 adds " x3".
        String name = s.label != null && s.label.length() > 0 ? s.label : MapDataLoader.describeObject(MapDataLoader.findObject(s.id));
        return s.count > 1 ? name + " x" + s.count : name;
    }
}
