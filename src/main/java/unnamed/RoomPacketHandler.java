package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Types not listed fall through to fallback, which MatchPacketHandler.register or sub-code 22
 * sets. If fallback is still null, the exception is caught and printed.
 */
public final class RoomPacketHandler extends NetworkMessage implements PacketListener {
    public static RoomPacketHandler instance = new RoomPacketHandler();
    public PacketListener fallback;
    public static RoomManager roomState;


    public static void register() {
        ServerMessageHandler.getInstance().currentHandler = instance;
    }

    public final void handlePacket(Packet p) {
        try {
            switch(p.type) {
                case 6:
                    Vector vector1 = new Vector();

                    while(p.stream().available() > 0) {
                        BoardSlot slot;
                        (slot = new BoardSlot()).pieceType = p.stream().readByte();
                        slot.state = p.stream().readByte();
                        p.stream().readByte();
                        slot.color = p.stream().readByte();
                        vector1.addElement(slot);
                    }

                    RoomSelectScreen.getInstance().setItems(vector1);
                    RoomSelectScreen.getInstance().refresh();
                    GameCanvas.instance.repaint();
                    break;
                case 7:
                    Vector vector = new Vector();
                    byte turn = p.stream().readByte();

                    while(p.stream().available() > 0) {
                        SeatInfo seatInfo;
                        (seatInfo = new SeatInfo()).seat = p.stream().readByte();
                        // Position is packed in one unsigned byte, x in the low nibble and y in
                        // the high nibble. Example: 53 gives x = 5, y = 3.
                        int i = p.stream().readUnsignedByte();
                        seatInfo.x = (byte) (i % 16);
                        seatInfo.y = (byte) (i / 16);
                        i = p.stream().readUnsignedByte();
                        // Bit 0 of the flags byte marks ready and bit 1 marks host.
                        seatInfo.ready = (i & 1) != 0;
                        seatInfo.host = (i & 2) != 0;
                        seatInfo.playerId = p.stream().readInt();
                        vector.addElement(seatInfo);
                    }

                    TableScreen.getInstance().turn = turn;
                    TableScreen.getInstance().setSeats(vector);
                    TableScreen.getInstance().refresh();
                    TableScreen.getInstance().updateLayout();
                    GameCanvas.instance.repaint();
                    break;
                case 8:
                    Player player;
                    // loaded stays 0 while the room is rebuilt and returns to 1 only at the end.
                    // An exception leaves it 0.
                    GameCanvas.loaded = 0;
                    byte i = p.stream().readByte();
                    byte type = p.stream().readByte();
                    int K0 = p.stream().readInt();
                    int M0 = p.stream().readInt();
                    Vector v = new Vector();
                    while (p.stream().available() > 0) {
                        player = new Player();
                        ((Entity) player).id = p.stream().readInt();
                        // Id -1 marks an empty seat. No further fields follow it, and its name is
                        // set empty.
                        if (((Entity) player).id != -1) {
                            // The local player's own object is reused, so its fields are updated
                            // in place.
                            if (((Entity) player).id == ((Entity) GameMidlet.player).id) {
                                player = GameMidlet.player;
                            }
                            player.setName(p.stream().readUTF());
                            player.setGold(p.stream().readInt());
                            byte q = p.stream().readByte();
                            int i2;
                            for (i2 = 0; i2 < q; i2++) {
                                ItemSlot s = new ItemSlot(p.stream().readShort());
                                // Item shorts are read for every player to keep the stream
                                // aligned, but they are added only to other players.
                                if (((Entity) player).id != ((Entity) GameMidlet.player).id) {
                                    player.addItem(s);
                                }
                            }
                            i2 = p.stream().readInt();
                            player.setScore(i2);
                            player.ready = p.stream().readBoolean();
                            player.setScore(i2);
                            player.setGold(player.getGold());
                            player.level = p.stream().readShort();
                        } else {
                            player.setName("");
                        }
                        v.addElement(player);
                    }
                    roomState.setRoomInfo(i, type, K0, M0, v);
                    UiState.getInstance().dirty = true;
                    RoomManager.pending = false;
                    int i1 = v.size();
                    for (int i2 = 0; i2 < i1; i2++) {
                        Player host;
                        host = (Player) v.elementAt(i2);
                        // The player whose id equals K0 is marked ready, and the local player's
                        // gold is synced from its entry.
                        if (((Entity) host).id == K0) {
                            host.ready = true;
                        }
                        if (((Entity) host).id == ((Entity) GameMidlet.player).id) {
                            GameMidlet.player.setGold(host.getGold());
                        }
                    }
                    roomState.rebuild();
                    roomState.refreshView();
                    UiState.getInstance();
                    UiState.initStream();
                    GameCanvas.instance.repaint();
                    GameCanvas.loaded = 1;
                    break;
                case 9:
                    i = p.stream().readByte();
                    type = p.stream().readByte();
                    int si = p.stream().readInt();
                    String ss = p.stream().readUTF();
                    // All fields are read before the room check, so a packet for another room is
                    // still fully consumed.
                    if (RoomManager.matches(i, type)) {
                        RoomManager.addMessage(si, ss);
                    }
                    break;
                 case 11:
                    i = p.stream().readByte();
                    type = p.stream().readByte();
                    int K = p.stream().readInt();
                     // The pending dialog is cleared even when the room does not match.
                     GameCanvas.pendingDialog = null;
                    if (RoomManager.matches(i, type)) {
                        // When the removed id is the local player, an error screen is shown
                        // instead of a removal.
                        if (K == ((Entity) GameMidlet.player).id) {
                            GameCanvas.showScreen(Texts.errorTitle, new ErrorScreen());
                        } else {
                            RoomManager.instance.removePlayer(K);
                        }
                    }
                    break;
                case 12:
                    Player jr = new Player();
                    i = p.stream().readByte();
                    ((Entity) jr).id = p.stream().readInt();
                    jr.setName(p.stream().readUTF());
                    jr.setGold(p.stream().readInt());
                    byte j3 = p.stream().readByte();
                    for (int l = 0; l < j3; l++) {
                        jr.addItem(new ItemSlot(p.stream().readShort()));
                    }
                    jr.rank = 0;
                    jr.setScore(p.stream().readInt());
                    jr.level = p.stream().readShort();
                    jr.ready = false;
                    UiState.getInstance().dirty = true;
                    jr.ready = false;
                    roomState.addPlayer(i, jr);
                    break;
                case 14:
                    int leftId = p.stream().readInt();
                    int nextTurn = p.stream().readInt();
                    // The status message appears only when connected and in mode 2. Removal and
                    // the turn update always happen.
                    if (RoomManager.connected && RoomManager.mode == 2) {
                        roomState.showStatus(RoomManager.nameOf(leftId) + " " + Texts.leftMessage);
                    }
                    UiState.getInstance().dirty = true;
                    RoomManager.instance.removePlayer(leftId);
                    RoomManager.setTurn(nextTurn);
                    break;
                case 16:
                    int readyId = p.stream().readInt();
                    boolean bo = p.stream().readBoolean();
                    if (readyId == ((Entity) GameMidlet.player).id) {
                        GameCanvas.instance.repaint();
                    }
                    RoomManager.setReady(readyId, bo);
                    break;
                case 19:
                    i = p.stream().readByte();
                    type = p.stream().readByte();
                    si = p.stream().readInt();
                    if (RoomManager.matches(i, type)) {
                        RoomManager.kick(si);
                    }
                    break;
                case 52:
                    i = p.stream().readByte();
                    type = p.stream().readByte();
                    si = p.stream().readInt();
                    int reward = p.stream().readInt();
                    String name = p.stream().readUTF();
                    player = RoomManager.findPlayer(si);
                    // With a zero reward or an unknown player, nothing changes and no message is
                    // added.
                    if (reward != 0 && player != null) {
                        player.setGold(player.getGold() + reward);
                        if (((Entity) GameMidlet.player).id == si) {
                            GameMidlet.player.setGold(player.getGold());
                        }
                        RoomManager.addMessage(si, name);
                        RoomManager.addGold(si, reward);
                    }
                    break;
                case 61:
                    byte i2 = p.stream().readByte();
                    // Sub-codes 3, 7, 22 and 21 switch flow and then show loading and advance. Any
                    // other sub-code returns before that.
                    switch (i2) {
                        case 3:
                            StartGameCommand.execute();
                            break;
                        case 7:
                            MatchPacketHandler.register();
                            break;
                        case 22:
                            RoomManager.mode = 5;
                            TableScreen.currentScreen = TableScreen.next;
                            ScreenManager.show(3, TableScreen.currentScreen);
                            // The lobby screen is created on first use and then kept as the
                            // fallback.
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
                    this.fallback.handlePacket(p);
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }

    }

}
