/*
 * Handles in-game match messages that RoomPacketHandler passes on for types it does not decode
 * itself. register installs this handler as that fallback, sets RoomManager.mode to 4 and shows
 * the table screen. Every packet starts with two bytes that RoomManager.matches must accept, or
 * the packet is dropped. The type then selects a parser that reads fixed fields, fills arrays with
 * -1 where rows vary in length, and calls one GameController method, repainting the canvas first
 * in most cases. Read errors are printed and the rest of the packet is skipped.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class MatchPacketHandler extends NetworkMessage implements PacketListener {
    private static MatchPacketHandler instance;

    static {
        instance = new MatchPacketHandler();
    }

    /**
     * This handler receives packets only through RoomPacketHandler's fallback, so that handler
     * must remain the server's current listener.
     */
    public static void register(){
        RoomManager.mode = 4;
        TableScreen.currentScreen = TableScreen.instance;
        ScreenManager.show(1, GameController.getInstance());
        RoomPacketHandler.instance.fallback = instance;
    }

    public final void handlePacket(Packet p) {
        try {
            // Both bytes are consumed before the check, and on a mismatch the method returns
            // before any GameController call.
            if(!RoomManager.matches(p.stream().readByte(), p.stream().readByte())) return;

            switch(p.type) {
                case 20:
                    // Type 20: a starting seat, exactly nine tile bytes, then two ints.
                    // RoomManager.resetMode runs before the game is started.
                    byte startSeat = p.stream().readByte();
                    Vector tiles = new Vector();

                    for(int i = 0; i < 9; ++i) {
                        tiles.addElement(new TileSlot(p.stream().readByte()));
                    }

                    int firstValue = p.stream().readInt();
                    int secondValue = p.stream().readInt();
                    GameCanvas.instance.repaint();
                    RoomManager.resetMode();
                    GameController.getInstance().startGame(startSeat, tiles, firstValue, secondValue);
                    break;
                case 21:
                    // When the action byte is -1 no value byte follows, and actionValue stays 0.
                    int actorId = p.stream().readInt();
                    int targetId = p.stream().readInt();
                    byte action = p.stream().readByte();
                    byte actionValue = 0;
                    if (action != -1) {
                        actionValue = p.stream().readByte();
                    }
                    GameCanvas.instance.repaint();
                    GameController.getInstance().applyAction(actorId, targetId, action, actionValue);
                    break;
                case 49:
                    // Type 49 passes two ints straight to tap, with no repaint.
                    int tapX = p.stream().readInt();
                    int tapY = p.stream().readInt();
                    GameController.getInstance().tap(tapX, tapY);
                    break;
                case 51:
                    // Type 51: two blocks of four ints, then board cells until the packet ends.
                    int[] firstValues = new int[4];

                    for(int i = 0; i < 4; ++i) {
                        firstValues[i] = p.stream().readInt();
                    }

                    int[] secondValues = new int[4];

                    for(int i = 0; i < 4; ++i) {
                        secondValues[i] = p.stream().readInt();
                    }

                    // All four rows of eleven cells start at -1, so cells the server never sends
                    // stay -1.
                    int[][] board = new int[4][11];

                    for(int i = 0; i < 4; ++i) {
                        for(int j = 0; j < 11; ++j) {
                            board[i][j] = -1;
                        }
                    }

                    int row = 0;
                    int column = 0;
                    // -1 moves on to the next row
                    while(p.stream().available() > 0) {
                        // Example: the bytes 5, 6, -1, 7 give row 0 = 5, 6 and row 1 = 7, with
                        // every other cell left at -1.
                        byte cell = p.stream().readByte();
                        if (cell == -1) {
                            // The row stops at 3 and the column at 10, so extra -1 markers keep
                            // restarting row 3 at column 0, and extra cells keep landing in column
                            // 10.
                            if (row < 3) {
                                ++row;
                            }

                            column = 0;
                        } else {
                            board[row][column] = cell;
                            if (column < 10) {
                                ++column;
                            }
                        }
                    }

                    GameCanvas.instance.repaint();
                    GameController.getInstance().setBoard(secondValues, board);
                    break;
                case 62:
                    // Type 62: a seat and three ints, then up to three set values per row, then
                    // group values until the end.
                    byte tableSeat = p.stream().readByte();
                    int firstAmount = p.stream().readInt();
                    int secondAmount = p.stream().readInt();
                    int thirdAmount = p.stream().readInt();
                    // groups is 4x4 and sets is 4x3, and the j < 3 check lets one loop fill both
                    // with -1.
                    int[][] groups = new int[4][4];
                    int[][] sets = new int[4][3];

                    for(int i = 0; i < 4; ++i) {
                        for(int j = 0; j < 4; ++j) {
                            groups[i][j] = -1;
                            if (j < 3) {
                                sets[i][j] = -1;
                            }
                        }
                    }

                    int groupRow = 0;
                    int groupColumn = 0;

                    for(int i = 0; i < 4; ++i) {
                        int setColumn = 0;

                        byte setValue;
                        // Each set row ends at a -2 or -1 marker, or after three values. The
                        // marker byte is consumed, but after three values no marker is read, so
                        // the next byte starts the following row. Example: 4, 9, -1 gives the row
                        // 4, 9, -1.
                        while(setColumn < 3 && (setValue = p.stream().readByte()) != -2 && setValue != -1) {
                            sets[i][setColumn] = setValue;
                            ++setColumn;
                        }
                    }

                    while(p.stream().available() > 0) {
                        byte groupValue = p.stream().readByte();
                        // A -1 moves to the next group row only while groupRow is below 3. On the
                        // last row a -1 is stored as a value, and the column stops at 3, so later
                        // values overwrite that cell.
                        if (groupRow < 3 && groupValue == -1) {
                            ++groupRow;
                            groupColumn = 0;
                        } else {
                            groups[groupRow][groupColumn] = groupValue;
                            if (groupColumn < 3) {
                                ++groupColumn;
                            }
                        }
                    }
                    GameController.getInstance().setTable(tableSeat, firstAmount, secondAmount, groups, sets, thirdAmount);
                    break;
                case 63:
                    // Type 63: a single item byte passed to useItem.
                    byte itemId = p.stream().readByte();
                    GameCanvas.instance.repaint();
                    GameController.getInstance().useItem(itemId);
                    break;
                case 64:
                    // Type 64: a player int, a flag, an optional value, then a kind byte that is
                    // always present. setOption takes these in a different order than they arrive.
                    int optionPlayerId = p.stream().readInt();
                    boolean optionOn = p.stream().readBoolean();
                    byte optionValue = 0;
                    // The extra byte is present only when the flag is true; otherwise optionValue stays 0.
                    if (optionOn)
                        optionValue = p.stream().readByte();

                    byte optionKind = p.stream().readByte();
                    GameCanvas.instance.repaint();
                    GameController.getInstance().setOption(optionOn, optionValue, optionPlayerId, optionKind);
                    break;
                case 65:
                    // Type 65: an id and two flags. The four ints and the cell bytes follow only
                    // when layoutOn is true.
                    int layoutId = p.stream().readInt();
                    boolean layoutOn = p.stream().readBoolean();
                    boolean layoutFlag = p.stream().readBoolean();
                    int[] layoutInts = new int[4];
                    int[] layoutCells = new int[12];
                    // When the flag is false, layoutCells keeps Java's default zeros rather than -1.
                    // Values past twelve are still read, so the reader is drained.
                    if (layoutOn) {
                        for (int i = 0; i < 4; i++) {
                            layoutInts[i] = p.stream().readInt();
                        }
                        for (int i = 0; i < 12; i++) {
                            layoutCells[i] = -1;
                        }
                        int position = 0;
                        while (p.stream().available() > 0) {
                            byte layoutValue = p.stream().readByte();
                            if (position < layoutCells.length) {
                                layoutCells[position++] = layoutValue;
                            }
                        }
                    }
                    GameCanvas.instance.repaint();
                    GameController.getInstance().setLayout(layoutOn, layoutCells, layoutFlag, layoutId);
                    break;
                case 67:
                    boolean toggleOn = p.stream().readBoolean();
                    byte toggleValue = -1;
                    // When the flag is false, no byte follows and toggleValue stays -1.
                    if (toggleOn)
                        toggleValue = p.stream().readByte();

                    GameCanvas.instance.repaint();
                    GameController.getInstance().setToggle(toggleOn, toggleValue);
                    break;
                case 68:
                    byte kind = p.stream().readByte();
                    GameCanvas.instance.repaint();
                    GameController.getInstance().setKind(kind);
                    break;
                case 69:
                    // Type 69 calls harvest with the leading id, with no repaint.
                    int harvestId = p.stream().readInt();
                    int[] harvestInts = new int[4];
                    for (int i = 0; i < 4; i++) {
                        harvestInts[i] = p.stream().readInt();
                    }

                    GameController.getInstance().harvest(harvestId);
                    break;
                case 70:
                    // Type 70 consumes one int, then calls finish.
                    p.stream().readInt();
                    GameController.getInstance().finish();
                    break;
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }

    }
}
