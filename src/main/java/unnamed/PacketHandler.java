/*
 * Decodes server packets by type and applies them to the map loader, BattleState, the canvas and
 * the player's balances. Each case reads its fields in a fixed order from packet.stream(), so
 * every read must stay in sequence or later fields shift. Many cases come in two forms: a leading
 * byte of 0 opens a prompt whose choice is sent back through BattleState.instance with an action
 * number, and any other value carries the result to apply. applyTileState and applyUnitState
 * decode a shared per-tile and per-unit layout and announce changed values. readTileList reads a
 * whole farm snapshot and hands it to BattleState.load.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

public final class PacketHandler extends NetworkMessage implements PacketListener {

  public static PacketHandler instance;

  public final void handlePacket(Packet packet) {
    try {
      switch (packet.type) {
        case 51: {
          byte count;
          // The count is a signed byte and the pairs are interleaved: for a count of 2 the stream
          // holds tile, value, tile, value, followed by two ints.
          short[] tiles = new short[count = packet.stream().readByte()];
          short[] tileValues = new short[count];
          for (int i = 0; i < count; i++) {
            tiles[i] = packet.stream().readShort();
            tileValues[i] = packet.stream().readShort();
          }
          // Java evaluates arguments left to right, so the first int read becomes the third
          // argument and the second int becomes the fourth.
          MapDataLoader.applyTileRow(count, tileValues, packet.stream().readInt(), packet.stream().readInt());
          break;
        }
        case 54: {
          short tileIndex = packet.stream().readShort();
          short tileValue = packet.stream().readShort();
          int tileCount;
          // The length is an unsigned short, so up to 65535 bytes are read one by one.
          byte[] tileData = new byte[tileCount = packet.stream().readUnsignedShort()];
          for (int i = 0; i < tileCount; i++) {
            tileData[i] = packet.stream().readByte();
          }
          MapDataLoader.applyTileData(tileIndex, tileValue, tileData);
          break;
        }
        case 55: {
          // The payload is whatever remains in the packet, sized by available().
          byte[] data = new byte[packet.stream().available()];
          packet.stream().read(data);
          MapDataLoader.applyMapData(data);
          break;
        }
        case 56: {
          byte[] layerData = new byte[packet.stream().available()];
          packet.stream().read(layerData);
          MapDataLoader.applyMapLayer(layerData);
          break;
        }
        case 60: {
          byte countSeeds = packet.stream().readByte();

          Vector packageItems = new Vector();
          Vector midItems = new Vector();
          for (int i = 0; i < countSeeds; i++) {
            Item item = new Item();
            item.id = packet.stream().readByte();
            item.count = packet.stream().readShort();
            // Ids are read as signed bytes, so only 101 to 127 go to the collected list; for
            // example, 100 goes to the package list.
            if (item.id > 100) {
              midItems.addElement(item);
            } else {
              packageItems.addElement(item);
            }
          }
          byte countSupplies = packet.stream().readByte();
          Vector farmItems = new Vector();
          for (int i = 0; i < countSupplies; i++) {
            Item item = new Item();
            item.id = packet.stream().readByte();
            item.count = packet.stream().readShort();
            farmItems.addElement(item);
          }
          // Currency codes differ by packet. In 80 and 81, currency 0 debits balances[1]; in 90 and
          // 94, currency 1 does. Every other code debits balances[2].
          GameMidlet.player.balances[1] = packet.stream().readInt();
          // The package and farm levels come straight after the balance, and both offer lists
          // follow.
          GameMidlet.player.packageLevel = packet.stream().readByte();
          GameMidlet.player.farmLevel = packet.stream().readByte();
          byte countAnimalOffers = packet.stream().readByte();
          Vector animalOffers = new Vector();
          for (int i = 0; i < countAnimalOffers; i++) {
            Item offer = new Item();
            offer.id = packet.stream().readShort();
            offer.count = packet.stream().readShort();
            animalOffers.addElement(offer);
          }
          byte countItemOffers = packet.stream().readByte();
          Vector itemOffers = new Vector();
          for (int i = 0; i < countItemOffers; i++) {
            Item offer = new Item();
            offer.id = packet.stream().readShort();
            offer.count = packet.stream().readShort();
            itemOffers.addElement(offer);
          }
          byte level = packet.stream().readByte();
          int upgradeValue = packet.stream().readInt();
          BattleState.setup(packageItems, farmItems, animalOffers, itemOffers, level, upgradeValue);
          BattleState.collectedItems = BattleState.named(midItems);
          // The map loads only while the loader is idle, the state is neither 24 nor 53 (see
          // isOutsideFarm), and the state is not already 25.
          if (MapDataLoader.loadingState == 0 && isOutsideFarm() && GameState.state != 25) {
            MapDataLoader.reset();
            ClientPacketSender.getInstance().sendPosition(25, 0);
            BattleState.prepare();
            BattleState.getInstance().loadMap(GameMidlet.player.mapId, false);
          }
          break;
        }
        case 61:
          readTileList(packet);
          break;
        case 62: {
          Item item = new Item();
          item.id = packet.stream().readShort();
          // The count arrives as a byte here; type 71 carries no count, so its Item keeps the
          // default count.
          item.count = packet.stream().readByte();
          int itemValue = packet.stream().readInt();
          byte currency = packet.stream().readByte();
          BattleState.applyItem(item, itemValue, currency);
          break;
        }
        case 63: {
          int farmId = packet.stream().readInt();
          int plot = packet.stream().readInt();
          short seconds = packet.stream().readShort();
          BattleState.getInstance().updateTimer(farmId, plot, seconds);
          break;
        }
        case 64: {
          // This int is read only to skip it, so that the two tile bytes line up.
          packet.stream().readInt();
          byte battleFromTile = packet.stream().readByte();
          byte battleToTile = packet.stream().readByte();
          BattleState.getInstance().moveTile(battleFromTile, battleToTile);
          break;
        }
        case 65: {
          packet.stream().readByte();
          short itemId;
          Item item;
          // The stored count drops only when the id has a definition and is present in
          // BattleState.items; an item that reaches zero or below is removed.
          if (BattleState.getItemDef(itemId = packet.stream().readShort()) != null
                  && (item = Item.find(BattleState.items, itemId)) != null) {
            item.count--;
            if (item.count <= 0) {
              BattleState.items.removeElement(item);
            }
          }
          break;
        }
        case 66: {
          byte tileSlot = packet.stream().readByte();
          short tileId = packet.stream().readShort();
          BattleState.updateTile(tileSlot, tileId);
          break;
        }
        case 67:
          // The int is discarded before finish so that the stream position stays aligned.
          packet.stream().readInt();
          BattleState.finish();
          break;
        case 69:
          BattleState.showMessage(packet.stream().readUTF());
          break;
        case 70: {
          int battleMapId = packet.stream().readInt();
          int battlePlayers = packet.stream().readInt();
          byte plot = packet.stream().readByte();
          String battleText = packet.stream().readUTF();
          BattleState.showNotice(battleMapId, battlePlayers, plot, battleText);
          break;
        }
        case 71: {
          Item item = new Item();
          item.id = packet.stream().readByte();
          int itemValue = packet.stream().readInt();
          byte currency = packet.stream().readByte();
          BattleState.applyItem(item, itemValue, currency);
          break;
        }
        case 72: {
          byte tileSlot = packet.stream().readByte();
          String label = packet.stream().readUTF();
          BattleState.getInstance().setLabel(tileSlot, label);
          break;
        }
        case 73: {
          packet.stream().readInt();
          byte animalId = packet.stream().readByte();
          int price = packet.stream().readInt();
          BattleState.onAnimalSold(animalId, price);
          break;
        }
        case 74: {
          byte monsterInstanceId = packet.stream().readByte();
          short attackCooldown = packet.stream().readShort();
          BattleState.onAnimalFed(monsterInstanceId, attackCooldown);
          break;
        }
        case 75: {
          int experience = packet.stream().readInt();
          int farmCoins = packet.stream().readInt();
          GameMidlet.player.setExperience(experience);
          GameMidlet.player.balances[1] = farmCoins;
          GameCanvas.showToast(packet.stream().readUTF());
          break;
        }
        case 76:
          ServerMessageHandler.handleStatusUpdate(packet);
          break;
        case 77:
          ServerMessageHandler.handleTextEvent(packet);
          break;
        case 78: {
          // Outside states 24 and 53 the packet is dropped unread. Inside them, kind is set before
          // applyTileState reads the rest.
          if (isOutsideFarm()) {
            break;
          }
          byte tileInstanceId = packet.stream().readByte();
          TileState tileState;
          (tileState = (TileState) BattleState.tiles.elementAt(tileInstanceId)).kind = packet.stream().readByte();
          applyTileState(tileState, packet);
          BattleState.getInstance().refreshTile(tileInstanceId);
          break;
        }
        case 79: {
          if (isOutsideFarm()) {
            break;
          }
          byte monsterInstanceId = packet.stream().readByte();
          byte typeId;
          // A type of -1 stops before any monster is looked up or changed.
          if ((typeId = packet.stream().readByte()) == -1) {
            break;
          }
          Monster monster;
          (monster = BattleState.getMonster(monsterInstanceId)).kind = typeId;
          applyUnitState(monster, packet);
          BattleState.refreshMonsters();
          break;
        }
        case 80: {
          // A leading 0 shows a menu whose choices run actions 3 and 4 on BattleState.instance.
          // Otherwise the cost is shown as a negative float (50 shows -50), deducted, and the map
          // is reloaded.
          if (packet.stream().readByte() == 0) {
            String title = packet.stream().readUTF();
            Vector cmd = new Vector();
            cmd.addElement(new MenuItem(Texts.payGold, 3, BattleState.instance));
            cmd.addElement(new MenuItem(Texts.payGems, 4, BattleState.instance));
            cmd.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(title, cmd);
            break;
          }
          byte currency = packet.stream().readByte();
          short cost;
          GameCanvas.showFloatingNumber(-(cost = packet.stream().readShort()), GameMidlet.player.x, GameMidlet.player.y, -1);
          if (currency == 0) {
            GameMidlet.player.balances[1] -= cost;
          } else {
            GameMidlet.player.balances[2] -= cost;
          }
          GameCanvas.pendingState = 1;
          BattleState.getInstance().loadMap(GameMidlet.player.mapId, true);
          BattleState.needsRefresh = true;
          break;
        }
        case 81: {
          // This is the same flow as type 80, with menu actions 5 and 6.
          if (packet.stream().readByte() == 0) {
            String title = packet.stream().readUTF();
            Vector cmd = new Vector();
            cmd.addElement(new MenuItem(Texts.payGold, 5, BattleState.instance));
            cmd.addElement(new MenuItem(Texts.payGems, 6, BattleState.instance));
            cmd.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(title, cmd);
            break;
          }
          byte currency = packet.stream().readByte();
          short cost;
          GameCanvas.showFloatingNumber(-(cost = packet.stream().readShort()), GameMidlet.player.x, GameMidlet.player.y, -1);
          if (currency == 0) {
            GameMidlet.player.balances[1] -= cost;
          } else {
            GameMidlet.player.balances[2] -= cost;
          }
          GameCanvas.pendingState = 1;
          BattleState.getInstance().loadMap(GameMidlet.player.mapId, true);
          BattleState.needsRefresh = true;
          break;
        }
        case 82: {
          short spriteId = packet.stream().readShort();
          byte[] spriteBytes = new byte[packet.stream().readShort()];
          packet.stream().read(spriteBytes);
          // Sprites are cached under the decimal text of their id, so id 12 is stored under "12".
          MapDataLoader.spriteCache.put(new StringBuffer().append(spriteId).toString(), new SpriteData(GameUtils.createImage(spriteBytes)));
          break;
        }
        case 83:
          // False leaves the timer as it is; true swaps the monster and raises its level by one.
          if (packet.stream().readBoolean()) {
            BattleState.farmTimer.monsterId = packet.stream().readShort();
            BattleState.farmTimer.level++;
          }
          break;
        case 84:
          // In the result form, the price is taken from balances[1] and the timer restarts: 5
          // minutes becomes 300 seconds. Resetting lastTickMillis makes the first decrement a full
          // second later.
          if (packet.stream().readByte() == 0) {
            GameCanvas.showConfirm(packet.stream().readUTF(), 7, BattleState.instance);
          } else {
            int price = packet.stream().readInt();
            short minutes = packet.stream().readShort();
            GameMidlet.player.balances[1] -= price;
            BattleState.farmTimer.remainingSeconds = minutes * 60;
            BattleState.farmTimer.lastTickMillis = System.currentTimeMillis();
            GameCanvas.showFloatingNumber(-price, GameMidlet.player.x, GameMidlet.player.y, -1);
          }
          break;
        case 85: {
          short projectileId = packet.stream().readShort();
          short projectileAngle = packet.stream().readShort();
          BattleState.addProjectile(projectileId, projectileAngle);
          break;
        }
        case 86:
          // In the result form, remainingSeconds is set to 0, so Mob.tick stops counting down and
          // sends nothing more, and the level goes up by one.
          if (packet.stream().readByte() == 0) {
            GameCanvas.showConfirm(packet.stream().readUTF(), 8, BattleState.instance);
          } else {
            int gold = packet.stream().readInt();
            BattleState.farmTimer.monsterId = packet.stream().readShort();
            GameCanvas.showFloatingNumber(-gold, GameMidlet.player.x, GameMidlet.player.y, -1);
            // Gems change through setGems here, not by subtracting from balances[2] directly.
            GameMidlet.player.setGems(GameMidlet.player.balances[2] - gold);
            BattleState.farmTimer.remainingSeconds = 0;
            BattleState.farmTimer.level++;
          }
          break;
        case 90:
          // A leading 0 offers actions 9 and 10. Otherwise the fields come in the order currency,
          // price, tile slot, text; that tile's level is raised and BattleState is reloaded from
          // its own current fields.
          if (packet.stream().readByte() == 0) {
            String title = packet.stream().readUTF();
            Vector cmd = new Vector();
            cmd.addElement(new MenuItem(Texts.payGold, 9, BattleState.instance));
            cmd.addElement(new MenuItem(Texts.payGems, 10, BattleState.instance));
            cmd.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(title, cmd);
          } else {
            byte currency = packet.stream().readByte();
            int price = packet.stream().readInt();
            byte tileSlot = packet.stream().readByte();
            if (currency == 1) {
              GameMidlet.player.balances[1] -= price;
            } else {
              GameMidlet.player.balances[2] -= price;
            }
            GameCanvas.showToast(packet.stream().readUTF());
            ((TileState) BattleState.tiles.elementAt(tileSlot)).level++;
            BattleState.getInstance().load(BattleState.mapId, BattleState.tiles, BattleState.monsters, BattleState.playerCount, BattleState.maxPlayers, BattleState.activeQuest, BattleState.questSeconds);
          }
          break;
        case 91: {
          short questId;
          // A quest id of -1 clears the quest. Otherwise the duration is given in minutes: 3
          // becomes 180 seconds.
          if ((questId = packet.stream().readShort()) == -1) {
            BattleState.activeQuest = 0;
          } else {
            short duration = packet.stream().readShort();
            BattleState.activeQuest = questId;
            BattleState.questSeconds = duration * 60;
          }
          GameCanvas.refreshScreen();
          break;
        }
        case 92: {
          // No fields are read here. The reward item comes from activeQuest, so the lookup must
          // happen before activeQuest is reset to 0 below. An existing entry gains one; otherwise
          // a new entry is added with count 1.
          QuestInfo quest = MapDataLoader.getQuestInfo(BattleState.activeQuest);
          Item stored;
          if ((stored = BattleState.findCollectedItem(quest.itemId)) != null) {
            stored.count++;
          } else {
            Item added;
            (added = new Item()).id = quest.itemId;
            added.count = 1;
            BattleState.collectedItems.addElement(added);
          }
          GameCanvas.showReward(0, BattleState.rewardX, BattleState.rewardY, EntityInfo.get(quest.itemId).iconId);
          BattleState.activeQuest = 0;
          break;
        }
        case 93:
          // In the result form, the price comes off balances[2] and the quest timer ends at 0.
          if (packet.stream().readByte() == 0) {
            GameCanvas.showConfirm(packet.stream().readUTF(), 11, BattleState.instance);
          } else {
            int price = packet.stream().readInt();
            GameMidlet.player.balances[2] -= price;
            BattleState.questSeconds = 0;
          }
          break;
        case 94:
          // A leading 0 offers actions 13 and 14. Otherwise the new upgradeValue and the raised
          // upgradeLevel are stored before the reload reads them.
          if (packet.stream().readByte() == 0) {
            String title = packet.stream().readUTF();
            Vector cmd = new Vector();
            cmd.addElement(new MenuItem(Texts.payGold, 13, BattleState.instance));
            cmd.addElement(new MenuItem(Texts.payGems, 14, BattleState.instance));
            cmd.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(title, cmd);
          } else {
            byte currency = packet.stream().readByte();
            int price = packet.stream().readInt();
            if (currency == 1) {
              GameMidlet.player.balances[1] -= price;
            } else {
              GameMidlet.player.balances[2] -= price;
            }
            BattleState.upgradeValue = packet.stream().readInt();
            BattleState.upgradeLevel++;
            GameCanvas.showToast(packet.stream().readUTF());
            BattleState.getInstance().load(BattleState.mapId, BattleState.tiles, BattleState.monsters, BattleState.playerCount, BattleState.maxPlayers, BattleState.activeQuest, BattleState.questSeconds);
          }
          break;
        default:
          break;
      }
    } catch (Exception e) {
      // Any read or runtime error ends this packet's handling; changes already applied stay
      // applied.
      e.printStackTrace();
    }
  }

  /**
   * True when the state is neither 24 nor 53.
   */
  private static boolean isOutsideFarm() {
    return GameState.state != 24 && GameState.state != 53;
  }

  /**
   * Reads a short of minutes, a stage byte, a progress byte, a ready flag and two status flags.
   * seconds is derived as minutes times 60, so 4 gives 240.
   */
  private static void applyTileState(TileState tileState, Packet packet) throws IOException {
    short minutes = packet.stream().readShort();
    // showChange receives the old and new values before the field is overwritten, so the compare
    // must stay ahead of the assignment.
    BattleState.showChange(tileState.minutes, minutes, tileState, null);
    tileState.minutes = minutes;
    tileState.seconds = tileState.minutes * 60;
    byte stage = packet.stream().readByte();
    // Like minutes, the stage is compared before it is overwritten.
    BattleState.showChange(tileState.stage, stage, tileState, null);
    tileState.stage = stage;
    tileState.progress = packet.stream().readByte();
    tileState.ready = packet.stream().readBoolean();
    boolean firstStatus = packet.stream().readBoolean();
    int iconX = -1;
    // an icon is shown when a status flag is cleared
    if (!firstStatus && tileState.firstStatus) {
      iconX = 0;
    }
    tileState.firstStatus = firstStatus;
    boolean secondStatus;
    // If both flags clear at once, this offset replaces the first, so only one icon appears.
    if (!(secondStatus = packet.stream().readBoolean()) && tileState.secondStatus) {
      iconX = 9 * Resolution.scale;
    }
    tileState.secondStatus = secondStatus;
    if (iconX >= 0) {
      // The crop is 13 by 9 scaled pixels starting at iconX, drawn at the tile's cell plus 11 on
      // x.
      GameCanvas.showFloatingImage(0, (tileState.col * GameState.cellSize) + 11, tileState.row * GameState.cellSize,
              GameUtils.cropImage(0, iconX, 13 * Resolution.scale, 9 * Resolution.scale, BattleState.tileStatusSprite.image),
              -1);
    }
  }

  /**
   * Reads an int age, a stage byte stored as hp, one skipped byte, a status byte, a hungry flag
   * and two status flags.
   */
  private static void applyUnitState(Monster monster, Packet packet) throws IOException {
    monster.age = packet.stream().readInt();
    byte monsterStage = packet.stream().readByte();
    BattleState.showChange(monster.hp, monsterStage, null, monster);
    monster.hp = monsterStage;
    packet.stream().readByte();
    monster.status = packet.stream().readByte();
    monster.hungry = packet.stream().readBoolean();
    boolean firstStatus = packet.stream().readBoolean();
    boolean secondStatus = packet.stream().readBoolean();
    int iconY = -1;
    // an icon is shown when a status flag is cleared
    if (!firstStatus && monster.flags[0]) {
      iconY = 0;
    }
    if (!secondStatus && monster.flags[1]) {
      // If both flags clear, this offset wins: the crop is 9 by 13 scaled pixels starting at
      // iconY.
      iconY = 13 * Resolution.scale;
    }
    if (iconY >= 0) {
      GameCanvas.showFloatingImage(0, monster.x, monster.y - monster.z,
              GameUtils.cropImage(0, iconY, 9 * Resolution.scale, 13 * Resolution.scale, BattleState.monsterStatusSprite.image),
              -1);
    }
    // The flags are stored only after the comparisons above, which need the old values.
    monster.flags[0] = firstStatus;
    monster.flags[1] = secondStatus;
  }

  private static void readTileList(Packet packet) throws IOException {
    int spawnMapId = packet.stream().readInt();
    Vector tileStates = new Vector();
    Vector monsters = new Vector();
    byte countTiles = 0;
    // A map id of -1 reads no tiles or monsters; countTiles stays 0, so the level loop below reads
    // nothing either.
    if (spawnMapId != -1) {
      countTiles = packet.stream().readByte();
      for (int i = 0; i < countTiles; i++) {
        TileState ts = new TileState();
        ts.kind = packet.stream().readByte();
        // A tile of kind -1 carries no state bytes but still takes a slot, so indexes match the
        // later level bytes.
        if (ts.kind == -1) {
          tileStates.addElement(ts);
        } else {
          applyTileState(ts, packet);
          tileStates.addElement(ts);
        }
      }
      byte countMonsters = packet.stream().readByte();
      // Unless this is a refresh of the same map in state 24, the spawn counters and the current
      // monster list are reset.
      if (GameState.state != 24 || GameMidlet.player.mapId != spawnMapId) {
        GroundMonster.spawnCount = 0;
        SpecialMonster.spawnCount = 0;
        FarmPlot.count = 0;
        BattleState.monsters.removeAllElements();
      }
      for (int i = 0; i < countMonsters; i++) {
        Monster monster = null;
        byte kind = packet.stream().readByte();
        // New monsters go into the local list, so this size stays the same for the whole loop.
        int mobCount = BattleState.monsters.size();
        // In state 24, when the existing monster count equals the incoming count, objects are
        // reused by index and take the number of their position. Otherwise new ones are built by
        // category.
        if (GameState.state == 24 && mobCount != 0 && mobCount == countMonsters) {
          (monster = (Monster) BattleState.monsters.elementAt(i)).id = i;
        } else {
          EntityInfo info = MapDataLoader.getEntityInfo(kind);
          if (kind != -1) {
            switch (info.category) {
              case 1:
                monster = new FarmPlot(i, kind);
                break;

              case 2:
                monster = new GroundMonster(i, kind);
                break;

              case 3:
                monster = new SpecialMonster(i, kind);
                break;

              case 4:
                monster = new RoamingMonster(i, kind);
                break;

              default:
                break;
            }
          }
        }
        // A kind of -1, or a category that builds nothing, carries no state bytes, so nothing more
        // is read for that entry.
        if (kind != -1 && monster != null) {
          monster.kind = kind;
          applyUnitState(monster, packet);
          monsters.addElement(monster);
        }
      }
    }
    byte playerCount = packet.stream().readByte();
    byte maxPlayers = packet.stream().readByte();
    (BattleState.farmTimer = new Mob()).level = packet.stream().readShort();
    BattleState.farmTimer.monsterId = packet.stream().readShort();
    BattleState.farmTimer.spriteId = packet.stream().readShort();
    BattleState.farmTimer.swarmCount = packet.stream().readShort();
    // These two shorts are read only to skip them.
    packet.stream().readShort();
    packet.stream().readShort();

    // The countdown arrives in minutes: 2 becomes 120 seconds.
    BattleState.farmTimer.remainingSeconds = packet.stream().readShort() * 60;
    BattleState.farmTimer.lastTickMillis = System.currentTimeMillis();
    // There is one level byte per tile, in the same order as the tile list, including tiles of
    // kind -1.
    for (int i = 0; i < countTiles; i++) {
      ((TileState) tileStates.elementAt(i)).level = packet.stream().readByte();
    }
    short questId = 0;
    int questSeconds = 0;
    // The quest fields are optional; without them the quest stays 0 with 0 seconds.
    if (packet.stream().available() > 0) {
      questId = packet.stream().readShort();
      questSeconds = packet.stream().readShort() * 60;
    }
    BattleState.getInstance().load(spawnMapId, tileStates, monsters, playerCount, maxPlayers, questId, questSeconds);
  }
}
