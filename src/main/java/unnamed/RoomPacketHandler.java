/*
 * Serves as the server's current packet listener while in rooms. It decodes the room list, seats,
 * room info, chat, joins, leaves, ready flags, kicks, rewards and screen changes, and updates
 * RoomManager, TableScreen, RoomSelectScreen and the local GameMidlet.player. Any other type goes
 * to the fallback listener, which MatchPacketHandler.register or subcode 22 installs, so fallback
 * must be set before such a type arrives. roomState is static and used by types 8, 12 and 14, so
 * it must be assigned before those arrive. Parse errors are printed and the packet is abandoned.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class RoomPacketHandler extends NetworkMessage implements PacketListener {
    public static RoomPacketHandler instance = new RoomPacketHandler();
    public PacketListener fallback;
    public static RoomManager roomState;


    /**
     * Makes this the listener that ServerMessageHandler hands packets to.
     */
    public static void register() {
        ServerMessageHandler.getInstance().currentHandler = instance;
    }

    public final void handlePacket(Packet p) {
        try {
            switch(p.type) {
                case 6:
                    Vector slots = new Vector();

                    // Type 6: four-byte records until the packet ends, with the third byte of each
                    // skipped. A trailing partial record throws, and the list is then never shown.
                    while(p.stream().available() > 0) {
                        BoardSlot slot = new BoardSlot();
                        slot.pieceType = p.stream().readByte();
                        slot.state = p.stream().readByte();
                        p.stream().readByte();
                        slot.color = p.stream().readByte();
                        slots.addElement(slot);
                    }

                    RoomSelectScreen.getInstance().setItems(slots);
                    RoomSelectScreen.getInstance().refresh();
                    GameCanvas.instance.repaint();
                    break;
                case 7:
                    Vector seats = new Vector();
                    // Type 7: one turn byte, then six-byte seat records until the end.
                    byte turn = p.stream().readByte();

                    while(p.stream().available() > 0) {
                        SeatInfo seatInfo = new SeatInfo();
                        seatInfo.seat = p.stream().readByte();
                        // One unsigned byte packs two 4-bit coordinates, x in the low nibble and y
                        // in the high. Example: 90 gives x = 10 and y = 5.
                        int packed = p.stream().readUnsignedByte();
                        seatInfo.x = (byte) (packed % 16);
                        seatInfo.y = (byte) (packed / 16);
                        packed = p.stream().readUnsignedByte();
                        // Bit 0 is ready and bit 1 is host; the other bits are ignored.
                        seatInfo.ready = (packed & 1) != 0;
                        seatInfo.host = (packed & 2) != 0;
                        seatInfo.playerId = p.stream().readInt();
                        seats.addElement(seatInfo);
                    }

                    TableScreen.getInstance().turn = turn;
                    TableScreen.getInstance().setSeats(seats);
                    TableScreen.getInstance().refresh();
                    TableScreen.getInstance().updateLayout();
                    GameCanvas.instance.repaint();
                    break;
                case 8:
                    Player player;
                    // loaded is cleared while the room is rebuilt and set back to 1 at the end. If
                    // parsing throws, it stays 0.
                    GameCanvas.loaded = 0;
                    byte roomIndex = p.stream().readByte();
                    byte type = p.stream().readByte();
                    int hostId = p.stream().readInt();
                    int stake = p.stream().readInt();
                    Vector players = new Vector();
                    while (p.stream().available() > 0) {
                        player = new Player();
                        player.id = p.stream().readInt();
                        // An id of -1 has no further fields but still adds a Player with an empty
                        // name, so the list follows the server's order.
                        if (player.id != -1) {
                            // The local player's entry reuses GameMidlet.player, so its fields are
                            // overwritten in place. Its item shorts are still read but are not
                            // added to it.
                            if (player.id == GameMidlet.player.id) {
                                player = GameMidlet.player;
                            }
                            player.setName(p.stream().readUTF());
                            player.setGold(p.stream().readInt());
                            byte itemCount = p.stream().readByte();
                            for (int k = 0; k < itemCount; k++) {
                                ItemSlot s = new ItemSlot(p.stream().readShort());
                                if (player.id != GameMidlet.player.id) {
                                    player.addItem(s);
                                }
                            }
                            int score = p.stream().readInt();
                            player.setScore(score);
                            player.ready = p.stream().readBoolean();
                            player.setScore(score);
                            player.setGold(player.getGold());
                            player.level = p.stream().readShort();
                        } else {
                            player.setName("");
                        }
                        players.addElement(player);
                    }
                    roomState.setRoomInfo(roomIndex, type, hostId, stake, players);
                    UiState.getInstance().dirty = true;
                    RoomManager.pending = false;
                    int count = players.size();
                    for (int i = 0; i < count; i++) {
                        Player member = (Player) players.elementAt(i);
                        // The player whose id equals hostId is marked ready, and the local player's
                        // gold is synced from its entry.
                        if (member.id == hostId) {
                            member.ready = true;
                        }
                        if (member.id == GameMidlet.player.id) {
                            GameMidlet.player.setGold(member.getGold());
                        }
                    }
                    // rebuild and refreshView run after the loop, so they see the host's ready
                    // flag and the synced gold.
                    roomState.rebuild();
                    roomState.refreshView();
                    UiState.getInstance();
                    UiState.initStream();
                    GameCanvas.instance.repaint();
                    GameCanvas.loaded = 1;
                    break;
                case 9:
                    // Types 9, 11, 19 and 52 reuse the locals declared in case 8 and begin with
                    // the same index and type bytes.
                    roomIndex = p.stream().readByte();
                    type = p.stream().readByte();
                    int playerId = p.stream().readInt();
                    String text = p.stream().readUTF();
                    // Chat for a room that does not match is read and dropped.
                    if (RoomManager.matches(roomIndex, type)) {
                        RoomManager.addMessage(playerId, text);
                    }
                    break;
                 case 11:
                    roomIndex = p.stream().readByte();
                    type = p.stream().readByte();
                    int removedId = p.stream().readInt();
                     // The pending dialog is cleared before the room check, so it is cleared even
                     // when the room does not match.
                     GameCanvas.pendingDialog = null;
                    if (RoomManager.matches(roomIndex, type)) {
                        // When the removed id is the local player, an error screen is shown
                        // instead of removing an entry.
                        if (removedId == GameMidlet.player.id) {
                            GameCanvas.showScreen(Texts.errorTitle, new ErrorScreen());
                        } else {
                            RoomManager.instance.removePlayer(removedId);
                        }
                    }
                    break;
                case 12:
                    // Type 12 reads the same fields as a case 8 entry except the ready flag, with
                    // a seat byte first. The new player gets rank 0 and ready false and is added
                    // at that seat.
                    Player newPlayer = new Player();
                    byte seat = p.stream().readByte();
                    newPlayer.id = p.stream().readInt();
                    newPlayer.setName(p.stream().readUTF());
                    newPlayer.setGold(p.stream().readInt());
                    byte itemCount = p.stream().readByte();
                    for (int l = 0; l < itemCount; l++) {
                        newPlayer.addItem(new ItemSlot(p.stream().readShort()));
                    }
                    newPlayer.rank = 0;
                    newPlayer.setScore(p.stream().readInt());
                    newPlayer.level = p.stream().readShort();
                    newPlayer.ready = false;
                    UiState.getInstance().dirty = true;
                    newPlayer.ready = false;
                    roomState.addPlayer(seat, newPlayer);
                    break;
                case 14:
                    int leftId = p.stream().readInt();
                    int nextTurn = p.stream().readInt();
                    // The left message appears only when connected and in mode 2, but the removal
                    // and the new turn are applied in every case.
                    if (RoomManager.connected && RoomManager.mode == 2) {
                        roomState.showStatus(RoomManager.nameOf(leftId) + " " + Texts.leftMessage);
                    }
                    UiState.getInstance().dirty = true;
                    RoomManager.instance.removePlayer(leftId);
                    RoomManager.setTurn(nextTurn);
                    break;
                case 16:
                    int readyId = p.stream().readInt();
                    boolean ready = p.stream().readBoolean();
                    // Only the local player's own change triggers a repaint; setReady runs for
                    // every id.
                    if (readyId == GameMidlet.player.id) {
                        GameCanvas.instance.repaint();
                    }
                    RoomManager.setReady(readyId, ready);
                    break;
                case 19:
                    roomIndex = p.stream().readByte();
                    type = p.stream().readByte();
                    playerId = p.stream().readInt();
                    if (RoomManager.matches(roomIndex, type)) {
                        RoomManager.kick(playerId);
                    }
                    break;
                case 52:
                    // Type 52 does not call matches. The reward applies only when it is non-zero
                    // and the player is found. Example: gold 100 and a reward of -30 gives 70,
                    // which is copied to the local player when the ids match.
                    roomIndex = p.stream().readByte();
                    type = p.stream().readByte();
                    playerId = p.stream().readInt();
                    int reward = p.stream().readInt();
                    String message = p.stream().readUTF();
                    player = RoomManager.findPlayer(playerId);
                    if (reward != 0 && player != null) {
                        player.setGold(player.getGold() + reward);
                        if (GameMidlet.player.id == playerId) {
                            GameMidlet.player.setGold(player.getGold());
                        }
                        RoomManager.addMessage(playerId, message);
                        RoomManager.addGold(playerId, reward);
                    }
                    break;
                case 61:
                    // Subcodes 3, 7, 21 and 22 change the screen, then show the loading text and
                    // advance GameFlow. Any other subcode returns without doing either.
                    byte subCode = p.stream().readByte();
                    switch (subCode) {
                        case 3:
                            StartGameCommand.execute();
                            break;
                        case 7:
                            MatchPacketHandler.register();
                            break;
                        case 22:
                            // Subcode 22 sets mode 5 and makes the lobby screen the fallback,
                            // creating that screen on first use.
                            RoomManager.mode = 5;
                            TableScreen.currentScreen = TableScreen.next;
                            ScreenManager.show(3, TableScreen.currentScreen);
                            if (LobbyScreen.instance == null) {
                                LobbyScreen.instance = new LobbyScreen();
                            }
                            RoomPacketHandler.instance.fallback = LobbyScreen.instance;
                            break;
                        case 21:
                            ReplayStart.start();
                            break;
                        default:
                            return;
                    }
                    GameCanvas.showLoading(Texts.loadingText);
                    GameFlow.getInstance().advance();
                    break;
                default:
                    // Every other type goes to fallback, including the match packets that
                    // MatchPacketHandler decodes after its register call.
                    this.fallback.handlePacket(p);
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }

    }

}
