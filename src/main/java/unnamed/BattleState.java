package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The farm: its state (stocks, plots, animals, timer, quest) filled by PacketHandler, and the farm
 * screen. The screen draws the plots, the animals with their bubbles and the timer; arrows move
 * the focus (left/right within plots or animals, up/down between them), fire opens the focused
 * thing's menu, the left soft key the auto-farm menu, the right one leaves. It is also the handler
 * (instance) of the payment and confirm menus the server asks for.
 */
public final class BattleState extends Screen implements Task {

    /**
     * Submenu ids. Any other id that reaches onCommand goes to ItemPurchaser.answer, so these must
     * stay clear of the ids it answers.
     */
    private static final int CMD_PLANT = 20;
    private static final int CMD_SELL_MENU = 22;
    private static final int CMD_KISS_MENU = 23;
    private static final int CMD_FOOD_MENU = 24;
    private static final int CMD_SHOP = 25;
    private static final int CMD_INFO = 26;
    /** Stocks below this are topped up by the quick buy. */
    private static final int RESTOCK_THRESHOLD = 10;
    /** Animal kinds sold by the entries of Texts.sellItems (the last entry sells every kind). */
    private static final int[] sellKinds = new int[]{50, 51, 52, 54, -1};

    public static final BattleState instance = new BattleState();
    public static BattleState current;
    public static int currentPlayer;

    public static Vector monsters = new Vector();
    public static Vector tiles = new Vector();
    /** Seed stock (Item). */
    public static Vector items = new Vector();
    /** Supply stock: food, medicine, tonic (Item). */
    public static Vector farmItems = new Vector();
    /** Harvest and quest rewards (Item). */
    public static Vector collectedItems = new Vector();
    /** The farm shop (Offer). */
    public static Vector offers = new Vector();
    /**
     * Keyed by item id. The first price defined for an id stays; later definitions do not
     * overwrite it.
     */
    private static final Hashtable itemDefs = new Hashtable();

    /** Frame 1 is the menu key's icon (three bars); no art ships for it. */
    public static TileSet painter = new TileSet(menuIcon(), 16 * Resolution.scale, 16 * Resolution.scale);
    public static SpriteData tileStatusSprite = new SpriteData(Image.createImage(26 * Resolution.scale, 9 * Resolution.scale));
    public static SpriteData monsterStatusSprite = new SpriteData(Image.createImage(9 * Resolution.scale, 26 * Resolution.scale));
    public static Mob farmTimer = new Mob();

    public static int rowCount;
    public static int columnCount;
    /**
     * -1 until a farm loads. load compares the incoming farm id against it.
     */
    public static int mapId = -1;
    public static int playerCount;
    public static int maxPlayers;
    public static int activeQuest;
    public static int questSeconds;
    public static int rewardX = 24;
    public static int rewardY = 48;
    public static boolean needsRefresh;
    public static int upgradeValue;
    public static int upgradeLevel;

    public Monster focusedMonster;
    private int focusIndex;
    /**
     * 4 makes fire give modeItem to the focused animal directly. setFocus resets it to 0 when the
     * focus leaves the animals.
     */
    private byte mode;
    private short modeItem = -1;
    private long lastSecond;

    private BattleState() {
        this.leftItem = new DrawableButton(Texts.menu, this);
        this.rightItem = new MenuItem(Texts.back, 2);
    }

    private static Image menuIcon() {
        int s = 16 * Resolution.scale;
        // Two frames side by side, each s square. For s = 16 the bars span x 19 to 27 and start at
        // y 3, 7 and 11, each 3 pixels high.
        Image image = Image.createImage(2 * s, s);
        Graphics g = image.getGraphics();
        g.setColor(0x2F6F1F);
        for (int i = 1; i <= 3; i++) {
            g.fillRect(s + s / 5, i * s / 4 - s / 16, s * 3 / 5, s / 8 + 1);
        }
        return image;
    }

    public static BattleState getInstance() {
        return instance;
    }

    // ---- state from the server ----

    /** Packet 60: the player's own stocks, coins, the farm shop and the farm's level and value. */
    public static void setup(Vector packageItems, Vector supplies, Vector animalOffers, Vector itemOffers, byte level, int value) {
        // The given Vectors become the stocks themselves; named fills in their names in place.
        items = named(packageItems);
        farmItems = named(supplies);
        offers = new Vector();
        addOffers(animalOffers, (byte) 1);
        addOffers(itemOffers, (byte) 2);
        upgradeLevel = level;
        upgradeValue = value;
        currentPlayer = GameMidlet.player.id;
        current = instance;
    }

    /**
     * Reads price[0], so every item needs at least one price.
     */
    static Vector named(Vector list) {
        for (int i = 0; i < list.size(); i++) {
            Item item = (Item) list.elementAt(i);
            item.name = EntityInfo.get(item.id).name;
            defineItem(item.id, item.price[0]);
        }
        return list;
    }

    /** Each (id, price) pair becomes a shop offer in that currency and a known item. */
    private static void addOffers(Vector list, byte kind) {
        for (int i = 0; i < list.size(); i++) {
            Item item = (Item) list.elementAt(i);
            // In these lists the count field carries the price. kind 1 is passed for the animal
            // offers and 2 for the item offers.
            offers.addElement(new Offer(item.id, kind, item.count));
            defineItem(item.id, item.count);
        }
    }

    private static void defineItem(int id, int price) {
        if (itemDefs.get(new Integer(id)) == null) {
            itemDefs.put(new Integer(id), new ItemDef(id, price));
        }
    }

    public static ItemDef getItemDef(int id) {
        return (ItemDef) itemDefs.get(new Integer(id));
    }

    public static Item findCollectedItem(int id) {
        return Item.find(collectedItems, id);
    }

    /** Shows the loading text while the farm map is asked for. */
    public static void prepare() {
        GameState.state = 25;
        GameCanvas.showLoading(Texts.loadingText);
    }

    /** Asks for the farm of this id (the player's own map id). */
    public final void loadMap(int farmId, boolean reload) {
        ItemPurchaser.getInstance().requestFarm(farmId, reload);
    }

    /** Asks for the farm of that player. */
    public final void join(int playerId, boolean reload) {
        currentPlayer = playerId;
        loadMap(playerId, reload);
    }

    /** Packet 61 (and after upgrades): the farm's plots, animals, players and quest; shows the farm. */
    public final void load(int farmId, Vector tileStates, Vector animals, int players, int max, int quest, int questSecs) {
        // Must be compared before mapId is overwritten.
        Plot.currentKey = farmId == mapId ? -1 : 0;
        mapId = farmId;
        tiles = tileStates;
        playerCount = players;
        maxPlayers = max;
        activeQuest = quest;
        questSeconds = questSecs;
        int n = tiles.size();
        // For 7 plots: rowCount is 3 and columnCount 3, and plot 4 lands at col 2, row 4. With no
        // plots both are 0 and the loop does not run, so nothing divides by zero.
        rowCount = (n + 2) / 3;
        columnCount = rowCount == 0 ? 0 : (n + rowCount - 1) / rowCount;
        for (int i = 0; i < n; i++) {
            TileState t = (TileState) tiles.elementAt(i);
            t.col = 1 + i % rowCount;
            t.row = 3 + i / rowCount;
        }
        // The field right of the plots needs room for the animals' random spots.
        Camera.viewColumns = Math.max(Camera.viewColumns, rowCount + columnCount + 15);
        monsters = animals;
        refreshMonsters();
        farmTimer.x = 12;
        farmTimer.y = 80;
        boolean own = currentPlayer == GameMidlet.player.id;
        GameState.state = own ? 24 : 53;
        // Another player's farm is locked.
        GameConfig.locked = !own;
        GameConfig.cancelled = false;
        current = this;
        needsRefresh = false;
        GameCanvas.hideLoading();
        // On a reload the farm is already current, so it is not opened over itself.
        if (GameCanvas.currentScreen != this) {
            open(GameCanvas.currentScreen);
        }
        // The old focus index is kept across loads but capped at the last plot or animal; with
        // none it is 0.
        setFocus(Math.min(focusIndex, Math.max(0, targetCount() - 1)));
        if (farmId == -1) {
            GameCanvas.showMessage(Texts.farmMessages[0]);
        }
    }

    /** Builds the right kind of animal for an index and kind, or null for an unknown kind. */
    private static Monster create(int index, byte kind) {
        // The subclass follows the kind's category. An unknown category gives null, and the
        // placeholder stays.
        switch (MapDataLoader.getEntityInfo(kind).category) {
            case 1:
                return new FarmPlot(index, kind);
            case 2:
                return new GroundMonster(index, kind);
            case 3:
                return new SpecialMonster(index, kind);
            case 4:
                return new RoamingMonster(index, kind);
            default:
                return null;
        }
    }

    /** The animal with this index; an unknown index gets a new one, given its kind later. */
    public static Monster getMonster(int index) {
        for (int i = 0; i < monsters.size(); i++) {
            Monster m = (Monster) monsters.elementAt(i);
            if (m.id == index) {
                return m;
            }
        }
        // A placeholder of kind 0 is added to the list. refreshMonsters replaces it once its kind
        // is set.
        Monster m = new Monster(index, (byte) 0);
        monsters.addElement(m);
        return m;
    }

    /** Turns animals made before their kind was known into their kind and lays all out again. */
    public static void refreshMonsters() {
        for (int i = 0; i < monsters.size(); i++) {
            Monster m = (Monster) monsters.elementAt(i);
            // An exact class check, so only placeholders are rebuilt and animals already built are
            // kept.
            if (m.getClass() == Monster.class) {
                Monster made = create(m.id, m.kind);
                if (made != null) {
                    // Only these fields carry over; layout below places every animal again.
                    made.age = m.age;
                    made.hp = m.hp;
                    made.status = m.status;
                    made.hungry = m.hungry;
                    made.flags = m.flags;
                    monsters.setElementAt(made, i);
                }
            }
        }
        for (int i = 0; i < monsters.size(); i++) {
            ((Monster) monsters.elementAt(i)).layout();
        }
    }

    /** A value of a shown plot or animal changed: the difference floats up over it. */
    public static void showChange(int before, int after, TileState tile, Monster monster) {
        if (before == after) {
            return;
        }
        // Nothing floats for a plot or animal that is no longer shown, for example after a reload.
        if (tile != null && tiles.contains(tile)) {
            GameCanvas.showFloatingNumber(after - before, tile.col * GameState.cellSize + 11, tile.row * GameState.cellSize, -1);
        } else if (monster != null && monsters.contains(monster)) {
            GameCanvas.showFloatingNumber(after - before, monster.x, monster.y - 20, -1);
        }
    }

    /** Packets 62/71: a purchase went through; value is its cost in currency 1 (xu) or 2 (lượng). */
    public static void applyItem(Item item, int value, byte currency) {
        // Currency 2 is taken from balance 2; anything else comes from balance 1.
        GameMidlet.player.balances[currency == 2 ? 2 : 1] -= value;
        GameCanvas.showFloatingNumber(-value, rewardX, rewardY, -1);
        // Ids 50 to 56 are never stocked. Ids below 50 go to the seeds, higher ones to the
        // supplies.
        if (item.id >= 50 && item.id <= 56) {
            return;
        }
        Vector stock = item.id < 50 ? items : farmItems;
        Item held = Item.find(stock, item.id);
        // A count of 0 or less counts as one.
        int count = item.count > 0 ? item.count : 1;
        if (held != null) {
            held.count += count;
        } else {
            item.count = count;
            item.name = EntityInfo.get(item.id).name;
            stock.addElement(item);
        }
    }

    /** Buys one of the item in currency 0 (xu) or 1 (lượng) and gives it to the focused animal. */
    public final void applyItem(Item item, int currency) {
        // Two requests in this order: buy one, then give it. Currency 0 is sent as 1 and currency
        // 1 as 2. This needs GameState.focus to be set.
        ItemPurchaser.getInstance().buy((short) item.id, (byte) 1, currency + 1);
        ItemPurchaser.getInstance().giveItem(currentPlayer, GameState.focus.id, (short) item.id);
    }

    /** Packet 63: seconds left on a plot of this farm. */
    public final void updateTimer(int farmId, int plot, short seconds) {
        // Timers for another farm or an unknown plot are dropped. 125 seconds gives minutes 2.
        if (farmId == mapId && plot >= 0 && plot < tiles.size()) {
            TileState t = (TileState) tiles.elementAt(plot);
            t.seconds = seconds;
            t.minutes = seconds / 60;
        }
    }

    /** Packet 64: two plots swap places. */
    public final void moveTile(byte from, byte to) {
        if (from < 0 || to < 0 || from >= tiles.size() || to >= tiles.size()) {
            return;
        }
        TileState fromTile = (TileState) tiles.elementAt(from);
        TileState toTile = (TileState) tiles.elementAt(to);
        // Both the list slots and the grid positions swap, so each slot keeps drawing in its own
        // place.
        tiles.setElementAt(toTile, from);
        tiles.setElementAt(fromTile, to);
        int col = fromTile.col;
        int row = fromTile.row;
        fromTile.col = toTile.col;
        fromTile.row = toTile.row;
        toTile.col = col;
        toTile.row = row;
    }

    /** Packet 66: something was sown on a plot (kind -1 clears it). */
    public static void updateTile(byte plot, short kind) {
        if (plot < 0 || plot >= tiles.size()) {
            return;
        }
        TileState t = (TileState) tiles.elementAt(plot);
        // The short is cast to a byte; -1 stays -1 and marks an empty plot.
        t.kind = (byte) kind;
        t.minutes = 0;
        t.seconds = 0;
        t.progress = 0;
        t.ready = false;
    }

    public final void setLabel(byte plot, String label) {
        if (plot >= 0 && plot < tiles.size()) {
            ((TileState) tiles.elementAt(plot)).label = label;
        }
    }

    /** Packet 78: a plot changed; the focus line is rewritten when it is the focused one. */
    public final void refreshTile(byte plot) {
        // For plots, focusIndex equals the plot's list index.
        if (plot == focusIndex) {
            showFocusInfo();
        }
    }

    /** Packet 73: an animal was sold; it leaves and its price is paid in xu. */
    public static void onAnimalSold(byte animal, int value) {
        // Goes backwards, so removing an entry skips none; every animal with this id is removed.
        for (int i = monsters.size() - 1; i >= 0; i--) {
            Monster m = (Monster) monsters.elementAt(i);
            if (m.id == animal) {
                monsters.removeElementAt(i);
                GameCanvas.showFloatingNumber(value, m.x, m.y - 20, -1);
                if (m == instance.focusedMonster) {
                    instance.setFocus(0);
                }
            }
        }
        // The price is credited even when no animal matched.
        GameMidlet.player.balances[1] += value;
    }

    /** Packet 74: an animal was fed (the cooldown until it is hungry again is kept by the server). */
    public static void onAnimalFed(byte animal, short cooldown) {
        // An unknown index gets a placeholder animal.
        Monster m = getMonster(animal);
        m.hungry = false;
        m.bubble = new Bubble(25, Texts.feedingDone, (byte) 0);
        m.bubble.show(m.x, m.y - 45);
    }

    /** Packet 85: a thrown item flies up from the focused animal (or the timer), shifted by its angle. */
    public static void addProjectile(short spriteId, short angle) {
        Entity from = GameState.focus != null ? GameState.focus : farmTimer;
        // Java's remainder keeps the sign: an angle of 30 shifts 6 to the right, and -30 shifts 6
        // to the left.
        GameCanvas.showFloatingImage(0, from.x + angle % 12, from.y - 20, MapDataLoader.getSpriteData(spriteId).image, -1);
    }

    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }

    /** Packet 70: a notice about a farm; for this farm its player count is taken. */
    public static void showNotice(int farmId, int players, byte plot, String text) {
        if (farmId == mapId) {
            playerCount = players;
        }
        GameCanvas.showToast(text);
    }

    /** Packet 67: the farm closed: running tasks stop and the screen goes back. */
    public static void finish() {
        // The flags stop the running tasks before the screen closes. The lists are replaced, not
        // emptied, so anything still holding the old ones keeps them.
        GameConfig.cancelled = true;
        AutoKissAction.running = false;
        current = null;
        monsters = new Vector();
        tiles = new Vector();
        instance.close();
    }

    /** Shows an animal's item menu: each entry gives its item to the animal. */
    public static void showItemMenu(BattleState owner, DataSet set) {
        Vector menu = new Vector();
        for (int i = 0; i < set.entries.size(); i++) {
            DataEntry e = (DataEntry) set.entries.elementAt(i);
            menu.addElement(new MenuItem(e.label, new EventHandlerAction(owner, e, e.itemId, set.target)));
        }
        menu.addElement(GameCanvas.closeCommand);
        GameCanvas.showMenu(set.title, menu);
    }

    /** Mode 4: fire gives item again to the focused animal without a menu. */
    public static void setMode(BattleState owner, byte mode, short item) {
        owner.mode = mode;
        owner.modeItem = item;
    }

    // ---- the screen ----

    private int targetCount() {
        return tiles.size() + monsters.size();
    }

    /**
     * Indexes 0 up to tiles.size()-1 are plots, and the animals follow. With 6 plots, index 7 is
     * monsters[1]. An index past both focuses nothing.
     */
    private void setFocus(int index) {
        // The old highlight is cleared first, so at most one animal is highlighted.
        if (focusedMonster != null) {
            focusedMonster.highlighted = false;
        }
        focusedMonster = null;
        GameState.focus = null;
        focusIndex = index;
        if (index >= tiles.size() && index < targetCount()) {
            focusedMonster = (Monster) monsters.elementAt(index - tiles.size());
            focusedMonster.highlighted = true;
            focusedMonster.spawnTime = GameCanvas.getTime();
            GameState.focus = focusedMonster;
            Viewport.get().centerOn(focusedMonster.x, focusedMonster.y);
        } else {
            mode = 0;
            if (index < tiles.size()) {
                TileState t = (TileState) tiles.elementAt(index);
                Viewport.get().centerOn(t.col * GameState.cellSize, t.row * GameState.cellSize);
            }
        }
        showFocusInfo();
    }

    private String status;

    /** The bottom line: what the focus is, its age and health. */
    private void showFocusInfo() {
        if (focusedMonster != null) {
            status = new StringBuffer(String.valueOf(focusedMonster.name)).append(' ').append(focusedMonster.age / 60)
                    .append(Texts.farmMessages[1]).append(" ").append(focusedMonster.hp).append("%").toString();
        } else if (focusIndex < tiles.size()) {
            TileState t = (TileState) tiles.elementAt(focusIndex);
            status = t.kind == -1 ? "-" : new StringBuffer(EntityInfo.get(t.kind).name).append(' ').append(t.progress)
                    .append("%").toString();
        } else {
            status = null;
        }
    }

    public final void update() {
        super.update();
        for (int i = 0; i < monsters.size(); i++) {
            ((Monster) monsters.elementAt(i)).updateState();
        }
        try {
            farmTimer.tick();
        } catch (IllegalArgumentException e) {
            // A placeholder timer sprite is too small for the swarm jitter; the animals keep moving.
        }
        // Rewards and costs float up at the top left of the view.
        rewardX = Viewport.get().viewX / Resolution.scale + 40;
        rewardY = Viewport.get().viewY / Resolution.scale + 30;
        long now = System.currentTimeMillis();
        // Counts wall-clock seconds, not frames. lastSecond starts at 0, so the first frame takes
        // a second off at once.
        if (now - lastSecond >= 1000L) {
            lastSecond = now;
            if (questSeconds > 0) {
                questSeconds--;
            }
        }
        // Set elsewhere and used once here, on the frame thread.
        if (needsRefresh) {
            needsRefresh = false;
            showFocusInfo();
        }
    }

    public final void paint(Graphics g) {
        int w = GameCanvas.screenWidth;
        int h = GameCanvas.screenHeight;
        g.setColor(0x7EC850);
        g.fillRect(0, 0, w, h);
        int vx = Viewport.get().viewX;
        int vy = Viewport.get().viewY;
        // Plots and animals draw in world coordinates. The translate is undone before the header,
        // which draws in screen coordinates.
        g.translate(-vx, -vy);
        int s = Resolution.scale;
        int cell = GameState.cellSize * s;
        for (int i = 0; i < tiles.size(); i++) {
            TileState t = (TileState) tiles.elementAt(i);
            int px = t.col * cell;
            int py = t.row * cell;
            g.setColor(t.kind == -1 ? 0x8B5A2B : t.ready ? 0xE8C838 : 0x4E8B2B);
            g.fillRect(px + 1, py + 1, cell - 2, cell - 2);
            if (t.kind != -1 && !t.ready) {
                g.setColor(0x9BD36A);
                // With cell 48 and progress 50, the bar is 23 pixels wide. Progress is clamped to
                // 0..100.
                g.fillRect(px + 1, py + cell - 4 * s, (cell - 2) * Math.max(0, Math.min(t.progress, 100)) / 100, 3 * s);
            }
            if (t.firstStatus || t.secondStatus) {
                // When both statuses are set, the first one's colour wins.
                g.setColor(t.firstStatus ? 0x2F6F1F : 0x402020);
                g.fillArc(px + cell - 7 * s, py + 2, 5 * s, 5 * s, 0, 360);
            }
            if (t.level > 0) {
                GameCanvas.smallFont.drawString(g, String.valueOf(t.level), px + 3, py + 2, 0);
            }
            if (t.label != null) {
                GameCanvas.smallFont.drawString(g, t.label, px + cell / 2, py - GameCanvas.smallFont.getHeight(), 2);
            }
            if (i == focusIndex) {
                g.setColor(0xFFFF00);
                g.drawRect(px, py, cell - 1, cell - 1);
                g.drawRect(px + 1, py + 1, cell - 3, cell - 3);
            }
        }
        farmTimer.paint(g);
        for (int i = 0; i < monsters.size(); i++) {
            ((Monster) monsters.elementAt(i)).paint(g);
        }
        g.translate(vx, vy);
        // Header: coins, gems and the quest timer; footer line: the focused thing.
        g.setColor(0x000000);
        GameCanvas.smallFont.drawString(g, new StringBuffer(String.valueOf(GameMidlet.player.balances[1])).append(Texts.currencySuffix)
                .append("  ").append(GameMidlet.player.balances[2]).toString(), 2, 2, 0);
        if (activeQuest != 0) {
            GameCanvas.smallFont.drawString(g, new StringBuffer(String.valueOf(Texts.featureItems[3])).append(' ')
                    .append(questSeconds / 60).append(':').append(questSeconds % 60).toString(), w - 2, 2, 1);
        }
        if (status != null) {
            GameCanvas.smallFont.drawString(g, status, w / 2, h - Layouts.barHeight - GameCanvas.smallFont.getHeight() - 2, 2);
        }
        Layouts.drawMenu(g, this.leftItem, null, this.rightItem);
    }

    public final void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        int n = targetCount();
        // Soft keys and back, or a farm with nothing to focus, go to Screen. That also avoids a
        // modulo by zero below.
        if (keyCode == GameCanvas.KEY_SOFT_LEFT || keyCode == GameCanvas.KEY_SOFT_RIGHT || keyCode == GameCanvas.KEY_BACK || n == 0) {
            super.keyPressed(keyCode);
        } else if (action == Canvas.LEFT) {
            // Wraps around: with 9 targets, LEFT from 0 goes to 8.
            setFocus((focusIndex + n - 1) % n);
        } else if (action == Canvas.RIGHT) {
            setFocus((focusIndex + 1) % n);
        } else if (action == Canvas.UP || action == Canvas.DOWN) {
            // Jumps between the plots and the animals.
            setFocus(focusIndex < tiles.size() ? Math.min(tiles.size(), n - 1) : 0);
        } else if (action == Canvas.FIRE) {
            openFocusMenu();
        }
    }

    /** The left soft key: the auto-farm menu. */
    public final void execute() {
        Vector menu = new Vector();
        menu.addElement(new MenuItem(Texts.mainMenuItems[2], CMD_SELL_MENU));
        menu.addElement(new MenuItem(Texts.farmActions[6], new RepairAllTask()));
        menu.addElement(new MenuItem(Texts.mainMenuItems[3], new ResourceCheckTask(RESTOCK_THRESHOLD, 99)));
        menu.addElement(new MenuItem(Texts.farmActions[5], CMD_FOOD_MENU));
        menu.addElement(new MenuItem(Texts.featureItems[2], CMD_KISS_MENU));
        menu.addElement(new MenuItem(Texts.mainMenuItems[4], CMD_SHOP));
        menu.addElement(new MenuItem(Texts.farmActions[9], new ResetDisplayAction()));
        menu.addElement(new MenuItem(Texts.menuItems[2], CMD_INFO));
        menu.addElement(GameCanvas.closeCommand);
        GameCanvas.showMenu(Texts.menu, menu);
    }

    private void openFocusMenu() {
        if (focusedMonster != null) {
            Monster m = focusedMonster;
            int feed = m instanceof SpecialMonster ? SpecialMonster.selectedItemId : m instanceof Livestock ? Livestock.selectedItemId : -1;
            // && binds before ||. A mode-4 item comes before a chosen feed, and either one skips
            // the menu.
            if (mode == 4 && modeItem != -1 || feed != -1) {
                short item = mode == 4 && modeItem != -1 ? modeItem : (short) feed;
                ItemPurchaser.getInstance().giveItem(currentPlayer, m.id, item);
                return;
            }
            DataSet food = new DataSet(m.name, m);
            Vector menu = new Vector();
            for (int i = 0; i < farmItems.size(); i++) {
                Item item = (Item) farmItems.elementAt(i);
                String label = new StringBuffer(String.valueOf(item.name)).append(" x").append(item.count).toString();
                food.entries.addElement(new DataEntry(label, (short) item.id, (byte) 4));
                if (m instanceof SpecialMonster) {
                    menu.addElement(new MenuItem(new StringBuffer(Texts.select).append(": ").append(item.name).toString(), new SetStringAction((byte) 3, item)));
                }
            }
            // Built after the select entries but inserted first, so it heads the menu.
            menu.insertElementAt(new MenuItem(Texts.farmActions[5], new ApplyDataAction(this, food)), 0);
            for (int i = 0; i < offers.size(); i++) {
                Offer offer = (Offer) offers.elementAt(i);
                if (offer.id < 50 || offer.id > 56) {
                    Item item = new Item();
                    item.id = offer.id;
                    item.name = EntityInfo.get(offer.id).name;
                    // Currency 1 shows prices[0] with the currency suffix; other currencies show
                    // prices[1] without one.
                    menu.addElement(new MenuItem(new StringBuffer(String.valueOf(item.name)).append(" (").append(offer.prices[offer.currency == 1 ? 0 : 1])
                            .append(offer.currency == 1 ? Texts.currencySuffix : "").append(")").toString(), new DispatchCommandAction(this, item, offer)));
                }
            }
            // The last entry (-1, every kind) is left out. Only the entry for this animal's kind
            // is offered.
            for (int i = 0; i < sellKinds.length - 1; i++) {
                if (sellKinds[i] == m.kind) {
                    menu.addElement(new MenuItem(Texts.sellItems[i], new AttackAllTask(m.kind)));
                }
            }
            menu.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(new StringBuffer(String.valueOf(m.name)).append(" ").append(m.hp).append("%").toString(), menu);
        } else if (focusIndex < tiles.size()) {
            Vector menu = new Vector();
            for (int i = 0; i < items.size(); i++) {
                Item seed = (Item) items.elementAt(i);
                // Only seeds in stock are listed. With none, the menu holds only Close.
                if (seed.count > 0) {
                    menu.addElement(new MenuItem(new StringBuffer(String.valueOf(seed.name)).append(" x").append(seed.count).toString(), CMD_PLANT, seed));
                }
            }
            menu.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(Texts.farmActions[4], menu);
        }
    }

    /** Entries without a task: the payment/confirm choices (3..14) and this screen's submenus. */
    public final void onCommand(int commandId, Object data) {
        // The menu closes before any answer, so a new menu opened below is not closed by it.
        GameCanvas.closeMenu();
        // Shop entries ignore the command id: the panel's selection picks the offer.
        if (data instanceof ItemButton) {
            buyOffer(Panel.selectedIndex);
            return;
        }
        Vector menu = new Vector();
        String title = Texts.menu;
        switch (commandId) {
            case CMD_PLANT:
                ItemPurchaser.getInstance().plant(currentPlayer, focusIndex, ((Item) data).id);
                return;
            case CMD_SELL_MENU:
                for (int i = 0; i < sellKinds.length; i++) {
                    menu.addElement(new MenuItem(Texts.sellItems[i], new AttackAllTask(sellKinds[i])));
                }
                title = Texts.mainMenuItems[2];
                break;
            case CMD_KISS_MENU:
                menu.addElement(new MenuItem(Texts.startLabel, new AutoKissAction(true)));
                menu.addElement(new MenuItem(Texts.deactivatedLabel, new AutoKissAction(false)));
                title = Texts.autoKissLabel;
                break;
            case CMD_FOOD_MENU:
                for (int i = 0; i < farmItems.size(); i++) {
                    Item item = (Item) farmItems.elementAt(i);
                    menu.addElement(new MenuItem(item.name, new SetStringAction((byte) 2, item)));
                }
                title = Texts.farmActions[5];
                break;
            case CMD_SHOP:
                showShop();
                return;
            case CMD_INFO:
                showStock();
                return;
            default:
                // Any other id is a payment or confirm choice, answered with the focused index.
                ItemPurchaser.getInstance().answer(commandId, focusIndex);
                return;
        }
        menu.addElement(GameCanvas.closeCommand);
        GameCanvas.showMenu(title, menu);
    }

    /** The farm shop in the panel: one ItemButton per offer; choosing one asks how many. */
    private void showShop() {
        Vector entries = new Vector();
        for (int i = 0; i < offers.size(); i++) {
            Offer offer = (Offer) offers.elementAt(i);
            Item item = new Item();
            item.id = offer.id;
            item.name = EntityInfo.get(offer.id).name;
            item.count = 1;
            item.price = offer.prices;
            entries.addElement(new ItemButton(item.name, EntityInfo.get(offer.id).iconId, item, i));
        }
        GameCanvas.panel.show(Texts.mainMenuItems[4], entries, 0);
    }

    private void buyOffer(int index) {
        if (index < 0 || index >= offers.size()) {
            return;
        }
        Offer offer = (Offer) offers.elementAt(index);
        // Offers for ids 50 to 56 ask with a different prompt and action than the rest.
        if (offer.id >= 50 && offer.id <= 56) {
            Dialogs.input(Texts.waitItems[0], new BuyTimesAction(offer));
        } else {
            Dialogs.input(Texts.quantityLabel, new BuyItemAction(offer.id, offer.currency, 0));
        }
    }

    /** The stocks and rewards as lines in the panel. */
    private void showStock() {
        StringBuffer text = new StringBuffer();
        Vector[] lists = new Vector[]{items, farmItems, collectedItems};
        for (int l = 0; l < lists.length; l++) {
            for (int i = 0; i < lists[l].size(); i++) {
                Item item = (Item) lists[l].elementAt(i);
                text.append(EntityInfo.get(item.id).name).append(": ").append(item.count).append('\n');
            }
        }
        GameCanvas.panel.show(Texts.menuItems[2], text.toString(), 0);
    }

    /** Menu entries without a task or data (this screen's submenus) come here. */
    public final void onKey(int commandId, int index) {
        // The index is not used.
        onCommand(commandId, null);
    }

    /**
     * Leaving by the right soft key stops the farm's running tasks, ends the farm state (so the
     * next farm loads) and leaves for the home map.
     */
    public final void onSelect(int commandId, int component) {
        // The cleanup runs only for component 2, before Screen's own handling.
        if (component == 2) {
            GameConfig.cancelled = true;
            AutoKissAction.running = false;
            GameState.focus = null;
            SoundManager.getInstance().goToScene(9);
            GameState.state = 0;
        }
        super.onSelect(commandId, component);
    }
}
