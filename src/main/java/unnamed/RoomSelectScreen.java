/*
 * Shows board slots grouped by color as a list or a grid and lets the player enter one as a room.
 * setItems sorts the slots by color and puts a header slot before each color group. Outside mode
 * 0, it also pads headers to full rows with filler slots. layout then sizes the shared
 * GameCanvas.grid from GameCanvas.mode and the screen width. The highlighted index lives in
 * selected and is mirrored to the grid cursor. Confirming a real slot asks GameFlow to enter the
 * room by its pieceType.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class RoomSelectScreen extends Screen {
    private Vector items;
    /**
     * Index into items of the highlighted slot, kept in step with GameCanvas.grid's cursor.
     */
    private int selected;
    private int cellSize;
    private MenuItem roomsItem, backItem;
    /**
     * Slots per grid row; always 1 in mode 0.
     */
    private int columns = 0;
    public static String roomName;
    public static RoomManager roomList;
    public static RoomSelectScreen instance;
    public static RoomSelectScreen getInstance() {
    	// Creates the shared instance on first call and returns it afterwards.
    	if (instance == null) instance = new RoomSelectScreen();
    	return instance;
    }
	/**
	 * Soft keys are rebuilt on every show, with the center item chosen by mode. selected resets to
	 * columns, the first real slot after the leading header row.
	 */
	public final void onShow() {
		GameCanvas.renderer.reset();
		super.onShow();
		rightItem = backItem;
		if (GameCanvas.mode == 0) centerItem = new MenuItem(Texts.autoChat, 3);
		else centerItem = new MenuItem(Texts.inventory, 1);
		rightItemEnabled = true;
		layout();
		Layouts.rebuild();
		selected = columns;
		GameCanvas.grid.setCursor(selected);
		
	}

	public RoomSelectScreen() {
        // layout runs first to fix cellSize and columns; items is still null here, so no grid is
        // set yet.
        layout();
        init();
    }
    
    /**
     * Command 1 opens the GameFlow menu, 2 the options and 3 requests points for the current
     * player. Each command first closes the open menu.
     */
    public void onKey(int commandId, int index) {
        switch(commandId) {
	        case 1:
	            GameCanvas.closeMenu();
	            GameFlow.getInstance().showMenu();
	            break;
	        case 2:
	            GameCanvas.closeMenu();
	            GameFlow.getInstance().showOptions();
	            break;
	        case 3:
	            GameCanvas.closeMenu();
	            SoundManager.getInstance().requestPoints(GameMidlet.player.id);
	            break;
        }
    }
    
    public void onSelect(int commandId, int component) {
        // Command 0 (the rooms soft key) opens a popup of inventory, exit, settings (mode 0 only)
        // and cancel. Commands 1 and 3 confirm the selection, and 2 goes to scene 9.
        switch(commandId) {
	        case 0:
	            Vector menu = new Vector();
	            menu.addElement(new MenuItem(Texts.inventory, 1));
	            menu.addElement(new MenuItem(Texts.exit, 2));
	            if (GameCanvas.mode == 0) menu.addElement(ScreenRouter.getInstance().settingsItem);
	            menu.addElement(new MenuItem(Texts.cancel, -1));
	            MenuOverlay.getInstance().show(menu, 0);
	            break;
	        case 1:
	            confirmSelection();
	            break;
	        case 2:
	            SoundManager.getInstance().goToScene(9);
	            GameCanvas.closeMenu();
	            break;
	        case 3:
	        	confirmSelection();
            	break;
        }
    }
    
    public void init() {
        roomsItem = new MenuItem(Texts.rooms, 0);
        new MenuItem(Texts.autoChat, 1);
        backItem = new MenuItem(Texts.back, 2);
        leftItem = roomsItem;
        rightItem = backItem;
    }
    
    public static void setRoom(int index, RoomManager list) {
    	// index must lie within whichever name table Layouts.compact selects.
    	if (!Layouts.compact) roomName = Texts.roomNames[index];
    	else roomName = Texts.roomNamesAlt[index];
    	RoomPacketHandler.roomState = list;
    }
    
    public void layout() {
        // Mode 0 is one column of 50-pixel rows. Modes 1 and 2 use 80 or 150 pixel cells and as
        // many columns as fit the width; width 240 in mode 1 gives 3 columns.
        if(GameCanvas.mode == 0){
            cellSize = 50;
            columns = 1;
        } else {
            if(GameCanvas.mode == 1) cellSize = 80;
            else if(GameCanvas.mode == 2) cellSize = 150;
            columns = GameCanvas.screenWidth / cellSize;
        }
        // Before setItems there is nothing to lay out, so only cellSize and columns are updated.
        if(items == null) return;
        if(cellSize != 0) {
            // The mode 0 list starts 50 pixels down, or half a cell on screens under 200 wide,
            // with one row per item. Grid modes center the columns and size the content at
            // items/columns + 2 rows.
            if(GameCanvas.mode == 0) GameCanvas.grid.setGrid(0, GameCanvas.screenWidth < 200 ? cellSize / 2 : 50, GameCanvas.screenWidth, cellSize, GameCanvas.screenWidth, items.size() * cellSize, GameCanvas.screenWidth, GameCanvas.screenHeight - (GameCanvas.screenWidth < 200 ? cellSize / 2 : 50) - 4, items.size());
            else GameCanvas.grid.setGrid((GameCanvas.screenWidth - cellSize * columns) / 2, 50 * Resolution.scale, cellSize, cellSize, GameCanvas.screenWidth, (items.size() / columns + 2) * cellSize, GameCanvas.screenWidth, GameCanvas.screenHeight - 50 * Resolution.scale - 4, items.size());
            GameCanvas.grid.setCursor(selected);
        }
    }
    
    /**
     * Group header slots (pieceType -1) and fillers (-2) are not enterable.
     */
    private void confirmSelection() {
    	byte type = ((BoardSlot)items.elementAt(selected)).pieceType;
        if(type < 0) return;
        // enterRoom receives the slot's pieceType, not its index.
        GameFlow.getInstance().enterRoom(type);
        GameCanvas.closeMenu();
    }
    
    public final void paint(Graphics g) {
        drawContent(g);
        Layouts.drawMenu(g, leftItem, centerItem, rightItem);
    }
    
    public final void drawContent(Graphics g) {
    	GameCanvas.renderer.begin(g);
    	drawTitle(g, new StringBuffer("Phòng ").append(roomName).toString());
    	GameCanvas.renderer.drawItems(g, items, cellSize, selected);
    }
    
    /**
     * The title is drawn only on screens wider than 200 pixels. It sits in a box 200 by 44 scaled
     * units centered on centerX, with the text vertically centered and bold in mode 0.
     */
    public static void drawTitle(Graphics g, String title){
    	GameCanvas.renderer.begin(g);
    	if(GameCanvas.screenWidth > 200) {
        	GameCanvas.renderer.drawBox(g, GameCanvas.centerX - 100 * Resolution.scale, 5 * Resolution.scale - TextMetrics.stringY, 200 * Resolution.scale, 44 * Resolution.scale);
        	TextFont ft = (GameCanvas.mode == 0) ? GameCanvas.boldFont : GameCanvas.font;
	        ft.draw(g, title, GameCanvas.centerX, 5 * Resolution.scale - TextMetrics.stringY + 22 * Resolution.scale - ft.height() / 2, 2);
    	}
    }
    
    public final void setItems(Vector list) {
        // In-place selection sort by color on the caller's vector: each smaller color found at j
        // is swapped into position i. The sort is not stable, so slots of equal color may change
        // order.
        for(int i = 0; i < list.size(); i++) {
            BoardSlot least = (BoardSlot)list.elementAt(i);
            for(int j = i; j < list.size(); j++) {
                BoardSlot candidate = (BoardSlot)list.elementAt(j);
                if(candidate.color < least.color) {
                    list.setElementAt(least, j);
                    list.setElementAt(candidate, i);
                    least = candidate;
                }
            }
        }
        items = new Vector();
        byte previousColor = -1;
        for(int j = 0; j < list.size(); j++) {
            BoardSlot current = (BoardSlot)list.elementAt(j);
            // a group slot precedes each new color
            if(previousColor == -1 || current.color != previousColor) {
                // Header slots use pieceType -1 and carry their group's color.
                items.addElement(new BoardSlot((byte)-1, current.color));
            }
            items.addElement(current);
            previousColor = current.color;
        }
        // Mode 0 lists headers inline as rows, so padding is needed only in grid modes.
        if(GameCanvas.mode != 0) fillPadding();
        // Index columns is the first real slot: index 0 is always a header, padded to a full row.
        selected = columns;
        layout();
    }
    
    /**
     * Makes each header start and fill its own grid row, inserting fillers of pieceType -2 before
     * it to reach a column start and columns - 1 after it. With 3 columns, H a b H c becomes H F F
     * a b F H F F c. Always returns false.
     */
    private boolean fillPadding() {
        for(int k = 0; k < items.size(); k++) {
        	BoardSlot current = (BoardSlot)items.elementAt(k);
            if(current.pieceType == -1) {
                int remainder = columns - k % columns;
                if(remainder != columns) {
                    for(int l = 0; l < remainder; l++) items.insertElementAt(new BoardSlot((byte)-2, current.color), k);
                    k += remainder;
                }
                for(int i1 = 0; i1 < columns - 1; i1++) items.insertElementAt(new BoardSlot((byte)-2, current.color), k + 1);
                k += columns;
            }
        }
        return false;
    }
    
    public void onHide() {}
    /**
     * A key press on the already selected index confirms it. In mode 0, moving onto a header jumps
     * past it by columns in the direction of travel, and a result of 0 or less wraps to the last
     * item. Grid modes simply follow the cursor.
     */
    public void onItemChanged(int i, boolean key) {
    	if (key) {
    		if (selected == i) confirmSelection();
    	}
    	if (GameCanvas.mode == 0) {
    		// Mode 0 tracks moves only while selected lies within 1 to size - 1.
    		if(selected > 0 && selected < items.size()) {
	            if(((BoardSlot)items.elementAt(i)).pieceType == -1) {
	                if(i > selected) selected = i + columns;
	                else selected = i - columns;
	            } else {
	                if(i >= 0 && i < items.size()) selected = i;
	            }
	            GameCanvas.grid.setCursor(selected);
	            if(selected <= 0) {
	                selected = items.size() - 1;
	                GameCanvas.grid.setCursor(selected);
	                return;
	            }
    		}
        } else GameCanvas.grid.setCursor(selected = i);
    }
    public void refresh() {
    	// Grid modes redraw only the soft-key frame; mode 0 uses the Screen default refresh.
    	if (GameCanvas.mode != 0) GameCanvas.renderer.drawFrame(leftItem, centerItem, rightItem);
    	else super.refresh();
    }
}
