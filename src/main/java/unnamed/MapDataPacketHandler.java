/*
 * Receives map-resource messages once it is installed as the server handler's current listener,
 * and forwards each payload to MapDataLoader. Five types hand over the rest of the packet as a raw
 * byte array. Type -14 parses one tile record, and -11 builds a list of tile entries along with
 * the map's size and start position. Types not listed are ignored, and any read error is printed
 * and ends handling of that packet.
 */
package unnamed;

import java.util.Vector;

public final class MapDataPacketHandler extends NetworkMessage implements PacketListener {
    private static MapDataPacketHandler instance = new MapDataPacketHandler();


    /**
     * Replaces whichever listener was current, so packets come here until something else
     * registers.
     */
    public static void register() {
        ServerMessageHandler.getInstance().currentHandler = instance;
    }


    public final void handlePacket(Packet p) {
        try {
            switch(p.type) {
                case -41:
                    // The buffer is sized to the bytes still unread, so the loader gets everything
                    // after the type.
                    byte[] tileImages = new byte[p.stream().available()];
                    p.stream().read(tileImages);
                    MapDataLoader.loadTileImages(tileImages);
                    break;
                case -40:
                    byte[] tileData = new byte[p.stream().available()];
                    p.stream().read(tileData);
                    MapDataLoader.loadTileData(tileData);
                    break;
                case -37:
                    byte[] sprites = new byte[p.stream().available()];
                    p.stream().read(sprites);
                    MapDataLoader.loadSprites(sprites);
                    break;
                case -16:
                    byte[] tileMap = new byte[p.stream().available()];
                    p.stream().read(tileMap);
                    MapDataLoader.loadTileMap(tileMap);
                    break;
                case -15:
                    byte[] spriteData = new byte[p.stream().available()];
                    p.stream().read(spriteData);
                    MapDataLoader.loadSpriteData(spriteData);
                    break;
                case -14:
                    TileData tile = new TileData();
                    tile.x = p.stream().readShort();
                    tile.y = p.stream().readShort();
                    // The length is an unsigned short from 0 to 65535. For example, the bytes 0x01
                    // 0x00 give 256 payload bytes, read one at a time.
                    int length = p.stream().readUnsignedShort();
                    tile.payload = new byte[length];

                    for(int i = 0; i < length; ++i) {
                        tile.payload[i] = p.stream().readByte();
                    }

                    tile.width = -1;

                    // The width is read only if at least two bytes remain; otherwise it stays
                    // -1.
                    if(p.stream().available() >= 2) {
                        tile.width = p.stream().readShort();
                    }

                    MapDataLoader.addTile(tile);
                    break;
                case -11:
                    Vector tiles = new Vector();
                    // The count is a signed byte, so values above 127 read as negative and the
                    // loop body never runs.
                    byte firstCount = p.stream().readByte();

                    for(int i = 0; i < firstCount; ++i) {
                        TileData entry = new TileData();
                        entry.x = p.stream().readShort();
                        entry.y = p.stream().readShort();
                        tiles.addElement(entry);
                    }

                    // The map id, columns, rows and start position sit between the two tile lists.
                    short mapId = p.stream().readShort();
                    short columns = p.stream().readShort();
                    short rows = p.stream().readShort();
                    short startX = p.stream().readShort();
                    short startY = p.stream().readShort();

                    byte secondCount = p.stream().readByte();
                    // Entries from both lists go into the same Vector, first list before second,
                    // and no count is passed to tell them apart.
                    for(int i = 0; i < secondCount; ++i) {
                        TileData entry = new TileData();
                        entry.x = p.stream().readShort();
                        entry.y = p.stream().readShort();
                        tiles.addElement(entry);
                    }

                    // A trailing int is consumed and not passed on.
                    p.stream().readInt();
                    MapDataLoader.setTiles(tiles, mapId, columns, rows, startX, startY);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
