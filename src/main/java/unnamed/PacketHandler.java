package unnamed;

import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Dispatches server packets by type code. Each case reads its fields in wire order, so the read
 * sequence must match the sender exactly or every later field shifts. Any exception is caught and
 * printed, and state already applied by that case stays.
 */
public final class PacketHandler extends NetworkMessage implements PacketListener {

  public static PacketHandler instance;

  public final void handlePacket(Packet packet) {
    try {
      switch (packet.type) {
        case 51: {
          byte countX;
          // The count is a signed byte, so a value above 127 arrives negative and the allocation
          // throws; the outer catch then drops the packet.
          short[] tiles = new short[countX = packet.getStream().readByte()];
          short[] tileValues = new short[countX];
          for (int i = 0; i < countX; i++) {
            tiles[i] = packet.getStream().readShort();
            tileValues[i] = packet.getStream().readShort();
          }
          // Only the count and the second short of each pair are passed on. The first shorts are
          // still read to keep the stream aligned.
          GameData.applyTileRow(countX, tileValues, packet.getStream().readInt(), packet.getStream().readInt());
          break;
        }
        case 54: {
          short tileX = packet.getStream().readShort();
          short tileValue = packet.getStream().readShort();
          int tileCount;
          // The length is unsigned 16 bits, so up to 65535 bytes.
          byte[] tileData = new byte[tileCount = packet.getStream().readUnsignedShort()];
          for (int i = 0; i < tileCount; i++) {
            tileData[i] = packet.getStream().readByte();
          }
          GameData.applyTileData(tileX, tileValue, tileData);
          break;
        }
        case 55: {
          // The buffer is sized from what remains, so this payload must be the last thing in the
          // packet.
          byte[] data = new byte[packet.getStream().available()];
          packet.getStream().read(data);
          GameData.applyMapData(data);
          break;
        }
        case 56: {
          // Same rule: the layer bytes take the rest of the packet.
          byte[] layerData = new byte[packet.getStream().available()];
          packet.getStream().read(layerData);
          GameData.applyMapLayer(layerData);
          break;
        }
        case 60: {
          byte countSeeds = packet.getStream().readByte();

          Vector packageItems = new Vector();
          Vector midItems = new Vector();
          for (int i = 0; i < countSeeds; i++) {
            Item ii = new Item();
            ii.id = packet.getStream().readByte();
            ii.count = packet.getStream().readShort();
            if (ii.id > 100) {
              midItems.addElement(ii);
            } else {
              packageItems.addElement(ii);
            }
          }
          byte countSeeds2 = packet.getStream().readByte();
          Vector farmItems = new Vector();
          for (int i = 0; i < countSeeds2; i++) {
            Item ii = new Item();
            ii.id = packet.getStream().readByte();
            ii.count = packet.getStream().readShort();
            farmItems.addElement(ii);
          }
          // Currency codes differ by packet. In 80 and 81, currency 0 debits stats[1]; in 90 and
          // 94, currency 1 does. Every other code debits stats[2].
          GameMidlet.instance.stats[1] = packet.getStream().readInt();
          GameMidlet.instance.packageLevel = packet.getStream().readByte();
          GameMidlet.instance.farmLevel = packet.getStream().readByte();
          byte countNpcs = packet.getStream().readByte();
          Vector ans = new Vector();
          for (int i = 0; i < countNpcs; i++) {
            Item ji = new Item();
            ji.id = packet.getStream().readShort();
            ji.count = packet.getStream().readShort();
            ans.addElement(ji);
          }
          byte countItems = packet.getStream().readByte();
          Vector ai = new Vector();
          for (int i = 0; i < countItems; i++) {
            Item mi = new Item();
            mi.id = packet.getStream().readShort();
            mi.count = packet.getStream().readShort();
            ai.addElement(mi);
          }
          byte battlePl = packet.getStream().readByte();
          int quSt = packet.getStream().readInt();
          BattleState.getInstance();
          BattleState.setup(packageItems, farmItems, ans, ai, battlePl, quSt);
          // The scene switches only when no load is running, the state is neither 24 nor 53, and
          // it is not already 25.
          if (GameData.loadingState == 0 && isInBattle() && GameState.state != 25) {
            GameData.reset();
            ClientPacketSender.getInstance().sendPosition(25, 0);
            BattleState.prepareScene();
            BattleState.getInstance().loadMap(((LocalPlayer) GameMidlet.instance).mapId, false);
          }
          break;
        }
        case 61:
          readTileList(packet);
          break;
        case 62: {
          Item item = new Item();
          item.id = packet.getStream().readShort();
          item.count = packet.getStream().readByte();
          int itemValue = packet.getStream().readInt();
          byte itemSlot = packet.getStream().readByte();
          BattleState.getInstance();
          BattleState.applyItem(item, itemValue, itemSlot);
          break;
        }
        case 63: {
          int mid = packet.getStream().readInt();
          int battleValue = packet.getStream().readInt();
          short battleTileDurationSeconds = packet.getStream().readShort();
          BattleState.getInstance().updateTimer(mid, battleValue, battleTileDurationSeconds);
          break;
        }
        case 64: {
          packet.getStream().readInt();
          byte battleFromTile = packet.getStream().readByte();
          byte battleToTile = packet.getStream().readByte();
          BattleState.getInstance().moveTile(battleFromTile, battleToTile);
          break;
        }
        case 65: {
          packet.getStream().readByte();
          short itemId;
          Item item;
          // The count drops only if the item has a definition and is in BattleState.items. At zero
          // it is removed, so the list never holds empty stacks.
          if (BattleState.getItemDef(itemId = packet.getStream().readShort()) != null
                  && (item = Item.find(BattleState.items, itemId)) != null) {
            item.count--;
            if (item.count <= 0) {
              BattleState.items.removeElement(item);
            }
          }
          break;
        }
        case 66: {
          byte tileSlot = packet.getStream().readByte();
          short tileId = packet.getStream().readShort();
          BattleState.getInstance();
          BattleState.updateTile(tileSlot, tileId);
          break;
        }
        case 67:
          BattleState.getInstance();
          packet.getStream().readInt();
          BattleState.finish();
          break;
        case 69:
          BattleState.getInstance();
          BattleState.showMessage(packet.getStream().readUTF());
          break;
        case 70: {
          int battleMapId = packet.getStream().readInt();
          int battlePlayers = packet.getStream().readInt();
          byte battleTileX = packet.getStream().readByte();
          String battleText = packet.getStream().readUTF();
          BattleState.getInstance();
          BattleState.showNotice(battleMapId, battlePlayers, battleTileX, battleText);
          break;
        }
        case 71: {
          Item item = new Item();
          item.id = packet.getStream().readByte();
          int itemValue = packet.getStream().readInt();
          byte itemSlot = packet.getStream().readByte();
          BattleState.getInstance();
          BattleState.applyItem(item, itemValue, itemSlot);
          break;
        }
        case 72: {
          byte tileSlot = packet.getStream().readByte();
          String label = packet.getStream().readUTF();
          BattleState.getInstance().setLabel(tileSlot, label);
          break;
        }
        case 73: {
          packet.getStream().readInt();
          byte pTile = packet.getStream().readByte();
          int pValue = packet.getStream().readInt();
          BattleState.getInstance();
          BattleState.applyPlayerUpdate(pTile, pValue);
          break;
        }
        case 74: {
          byte monsterInstanceId = packet.getStream().readByte();
          short attackCooldown = packet.getStream().readShort();
          BattleState.getInstance();
          BattleState.updateMonster(monsterInstanceId, attackCooldown);
          break;
        }
        case 75: {
          int sendCake = packet.getStream().readInt();
          int battleTimeSeconds = packet.getStream().readInt();
          GameMidlet.instance.setExperience(sendCake);
          GameMidlet.instance.stats[1] = battleTimeSeconds;
          GameCanvas.showToast(packet.getStream().readUTF());
          break;
        }
        case 76:
          NetworkHub.handleStatusUpdate(packet);
          break;
        case 77:
          NetworkHub.handleTextEvent(packet);
          break;
        case 78: {
          // Outside states 24 and 53 the update is ignored and its payload is left unread.
          if (isInBattle()) {
            break;
          }
          byte tileInstanceId = packet.getStream().readByte();
          TileState tileState;
          (tileState = (TileState) BattleState.tiles.elementAt(tileInstanceId)).kind = packet.getStream().readByte();
          applyTileState(tileState, packet);
          BattleState.getInstance().refreshTile(tileInstanceId);
          break;
        }
        case 79: {
          if (isInBattle()) {
            break;
          }
          byte monsterInstanceId = packet.getStream().readByte();
          byte typeId;
          // Type -1 marks an empty slot; its state bytes are not read.
          if ((typeId = packet.getStream().readByte()) == -1) {
            break;
          }
          Monster monst;
          (monst = BattleState.getMonster(monsterInstanceId)).typeId = typeId;
          applyUnitState(monst, packet);
          BattleState.getInstance();
          BattleState.refreshMonsters();
          break;
        }
        case 80: {
          // First byte 0 means the server asks for a payment choice, shown as a menu with commands
          // 3 (gold) and 4 (gems). Otherwise the payment went through: the cost floats up as a
          // negative number and is deducted.
          if (packet.getStream().readByte() == 0) {
            String title = packet.getStream().readUTF();
            Vector cmd = new Vector();
            cmd.addElement(new MenuCommand(Strings.payGold, 3, BattleState.battleInfo));
            cmd.addElement(new MenuCommand(Strings.payGems, 4, BattleState.battleInfo));
            cmd.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(title, cmd);
            break;
          }
          byte currency = packet.getStream().readByte();
          short cost;
          GameCanvas.showFloatingNumber(-(cost = packet.getStream().readShort()), ((Player) GameMidlet.instance).x, ((Player) GameMidlet.instance).y, -1);
          if (currency == 0) {
            GameMidlet.instance.stats[1] -= cost;
          } else {
            GameMidlet.instance.stats[2] -= cost;
          }
          GameCanvas.pendingState = 1;
          BattleState.getInstance().loadMap(((LocalPlayer) GameMidlet.instance).mapId, true);
          BattleState.needsRefresh = true;
          break;
        }
        case 81: {
          // Same flow as 80, with menu commands 5 and 6.
          if (packet.getStream().readByte() == 0) {
            String title = packet.getStream().readUTF();
            Vector cmd = new Vector();
            cmd.addElement(new MenuCommand(Strings.payGold, 5, BattleState.battleInfo));
            cmd.addElement(new MenuCommand(Strings.payGems, 6, BattleState.battleInfo));
            cmd.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(title, cmd);
            break;
          }
          byte currency = packet.getStream().readByte();
          short cost;
          GameCanvas.showFloatingNumber(-(cost = packet.getStream().readShort()), ((Player) GameMidlet.instance).x, ((Player) GameMidlet.instance).y, -1);
          if (currency == 0) {
            GameMidlet.instance.stats[1] -= cost;
          } else {
            GameMidlet.instance.stats[2] -= cost;
          }
          GameCanvas.pendingState = 1;
          BattleState.getInstance().loadMap(((LocalPlayer) GameMidlet.instance).mapId, true);
          BattleState.needsRefresh = true;
          break;
        }
        case 82: {
          short spriteId = packet.getStream().readShort();
          byte[] spriteBytes = new byte[packet.getStream().readShort()];
          packet.getStream().read(spriteBytes);
          // The sprite is cached under its id as decimal text; id 12 becomes key "12".
          GameData.spriteCache.put(new StringBuffer().append(spriteId).toString(), new SpriteData(GameUtils.createImage(spriteBytes)));
          break;
        }
        case 83:
          if (packet.getStream().readBoolean()) {
            BattleState.battleTimer.monsterId = packet.getStream().readShort();
            BattleState.battleTimer.level++;
          }
          break;
        case 84:
          if (packet.getStream().readByte() == 0) {
            GameCanvas.showConfirm(packet.getStream().readUTF(), 7, BattleState.battleInfo);
          } else {
            int price = packet.getStream().readInt();
            short questId = packet.getStream().readShort();
            GameMidlet.instance.stats[1] -= price;
            // Minutes become seconds, so 5 gives 300. lastTickMillis is reset so Mob.tick counts
            // from now.
            BattleState.battleTimer.remainingSeconds = questId * 60;
            BattleState.battleTimer.lastTickMillis = System.currentTimeMillis();
            GameCanvas.showFloatingNumber(-price, ((Player) GameMidlet.instance).x, ((Player) GameMidlet.instance).y, -1);
          }
          break;
        case 85: {
          short projectileId = packet.getStream().readShort();
          short projectileAngle = packet.getStream().readShort();
          BattleState.getInstance();
          BattleState.addProjectile(projectileId, projectileAngle);
          break;
        }
        case 86:
          if (packet.getStream().readByte() == 0) {
            GameCanvas.showConfirm(packet.getStream().readUTF(), 8, BattleState.battleInfo);
          } else {
            int gold = packet.getStream().readInt();
            BattleState.battleTimer.monsterId = packet.getStream().readShort();
            GameCanvas.showFloatingNumber(-gold, ((Player) GameMidlet.instance).x, ((Player) GameMidlet.instance).y, -1);
            // Gems change through setGems here, not by subtracting from stats[2] directly.
            GameMidlet.instance.setGems(GameMidlet.instance.stats[2] - gold);
            BattleState.battleTimer.remainingSeconds = 0;
            BattleState.battleTimer.level++;
          }
          break;
        case 90:
          if (packet.getStream().readByte() == 0) {
            String title = packet.getStream().readUTF();
            Vector cmd = new Vector();
            cmd.addElement(new MenuCommand(Strings.payGold, 9, BattleState.battleInfo));
            cmd.addElement(new MenuCommand(Strings.payGems, 10, BattleState.battleInfo));
            cmd.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(title, cmd);
          } else {
            byte currency = packet.getStream().readByte();
            int price = packet.getStream().readInt();
            byte tileSlot = packet.getStream().readByte();
            if (currency == 1) {
              GameMidlet.instance.stats[1] -= price;
            } else {
              GameMidlet.instance.stats[2] -= price;
            }
            GameCanvas.showToast(packet.getStream().readUTF());
            ((TileState) BattleState.tiles.elementAt(tileSlot)).level++;
            BattleState.getInstance().load(BattleState.mapId, BattleState.tiles, BattleState.monsters, BattleState.playerCount, BattleState.maxPlayers, BattleState.activeQuest, BattleState.questSeconds);
          }
          break;
        case 91: {
          short cxtId;
          // -1 clears the active quest. Otherwise the duration arrives in minutes and is stored as
          // seconds: 2 gives 120.
          if ((cxtId = packet.getStream().readShort()) == -1) {
            BattleState.activeQuest = 0;
          } else {
            short duration = packet.getStream().readShort();
            BattleState.activeQuest = cxtId;
            BattleState.questSeconds = duration * 60;
          }
          GameCanvas.refreshScreen();
          break;
        }
        case 92: {
          QuestInfo quest;
          ItemDef rewardDef = BattleState.getItemDef((quest = GameData.getQuestInfo(BattleState.activeQuest)).itemId);
          Item stored;
          // Adds one to an existing stack of the quest item, or starts a new stack of 1.
          if ((stored = BattleState.findCollectedItem(quest.itemId)) != null) {
            stored.count++;
          } else {
            Item added;
            (added = new Item()).id = quest.itemId;
            added.count = 1;
            BattleState.collectedItems.addElement(added);
          }
          GameCanvas.showReward(0, BattleState.rewardX, BattleState.rewardY, rewardDef.icon);
          BattleState.activeQuest = 0;
          break;
        }
        case 93:
          if (packet.getStream().readByte() == 0) {
            GameCanvas.showConfirm(packet.getStream().readUTF(), 11, BattleState.battleInfo);
          } else {
            int price = packet.getStream().readInt();
            GameMidlet.instance.stats[2] -= price;
            BattleState.questSeconds = 0;
          }
          break;
        case 94:
          if (packet.getStream().readByte() == 0) {
            String title = packet.getStream().readUTF();
            Vector cmd = new Vector();
            cmd.addElement(new MenuCommand(Strings.payGold, 13, BattleState.battleInfo));
            cmd.addElement(new MenuCommand(Strings.payGems, 14, BattleState.battleInfo));
            cmd.addElement(GameCanvas.closeCommand);
            GameCanvas.showMenu(title, cmd);
          } else {
            byte currency = packet.getStream().readByte();
            int price = packet.getStream().readInt();
            if (currency == 1) {
              GameMidlet.instance.stats[1] -= price;
            } else {
              GameMidlet.instance.stats[2] -= price;
            }
            BattleState.upgradeValue = packet.getStream().readInt();
            BattleState.upgradeLevel++;
            GameCanvas.showToast(packet.getStream().readUTF());
            BattleState.getInstance().load(BattleState.mapId, BattleState.tiles, BattleState.monsters, BattleState.playerCount, BattleState.maxPlayers, BattleState.activeQuest, BattleState.questSeconds);
          }
          break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True for every state except 24 and 53.
   */
  private static boolean isInBattle() {
    if (GameState.state == 24 || GameState.state == 53) {
      return false;
    }
    return true;
  }

  private static void applyTileState(TileState tileState, Packet packet) throws IOException {
    short battleTileId = packet.getStream().readShort();
    // compareState receives the old and new values before the field is overwritten, so the compare
    // must stay ahead of the assignment.
    BattleState.compareState(tileState.minutes, battleTileId, tileState, null);
    tileState.minutes = battleTileId;
    // Seconds are derived from minutes: 3 gives 180.
    tileState.seconds = tileState.minutes * 60;
    byte hpDelta = packet.getStream().readByte();
    BattleState.compareState(tileState.stage, hpDelta, tileState, null);
    tileState.stage = hpDelta;
    tileState.progress = packet.getStream().readByte();
    tileState.ready = packet.getStream().readBoolean();
    boolean firstStatus = packet.getStream().readBoolean();
    // iconX is the crop offset: 0 for the first flag, 9*scale for the second. If both flags clear
    // in one update, the second wins.
    int iconX = -1;
    // an icon is shown when a status flag is cleared
    if (!firstStatus && tileState.firstStatus) {
      iconX = 0;
    }
    // Flags are stored only after the comparison, so "cleared" means true before and false now.
    tileState.firstStatus = firstStatus;
    boolean secondStatus;
    if (!(secondStatus = packet.getStream().readBoolean()) && tileState.secondStatus) {
      iconX = 9 * Camera.scale;
    }
    tileState.secondStatus = secondStatus;
    if (iconX >= 0) {
      GameCanvas.showFloatingImage(0, (tileState.col * GameState.cellSize) + 11, tileState.row * GameState.cellSize,
              GameUtils.cropImage(0, iconX, 13 * Camera.scale, 9 * Camera.scale, BattleState.tileStatusSprite.image),
              -1);
    }
  }

  private static void applyUnitState(Monster monster, Packet packet) throws IOException {
    monster.value = packet.getStream().readInt();
    byte monsterStage = packet.getStream().readByte();
    // Same rule as for tiles: compare against the old stage before assigning.
    BattleState.compareState(monster.stage, monsterStage, null, monster);
    monster.stage = monsterStage;
    // This byte is read only to keep the stream aligned.
    packet.getStream().readByte();
    monster.status = packet.getStream().readByte();
    monster.active = packet.getStream().readBoolean();
    boolean firstStatus = packet.getStream().readBoolean();
    boolean secondStatus = packet.getStream().readBoolean();
    int iconY = -1;
    // an icon is shown when a status flag is cleared
    if (!firstStatus && monster.flags[0]) {
      iconY = 0;
    }
    if (!secondStatus && monster.flags[1]) {
      // If both flags clear, the second icon offset (13*scale) wins.
      iconY = 13 * Camera.scale;
    }
    if (iconY >= 0) {
      GameCanvas.showFloatingImage(0, monster.x, monster.y - ((Player) monster).z,
              GameUtils.cropImage(0, iconY, 9 * Camera.scale, 13 * Camera.scale, BattleState.monsterStatusSprite.image),
              -1);
    }
    // Flags are updated after the icon decision so the check sees the previous values.
    monster.flags[0] = firstStatus;
    monster.flags[1] = secondStatus;
  }

  /**
   * Layout: map id. If it is not -1, a tile count and tiles follow, then a monster count and
   * monsters. After that come player counts, timer fields, one level byte per tile, and an
   * optional trailing quest pair.
   */
  private static void readTileList(Packet packet) throws IOException {
    int spawnMapId = packet.getStream().readInt();
    Vector tileStates = new Vector();
    Vector monsters = new Vector();
    // Stays 0 when the map id is -1, so the per-tile level loop below reads nothing.
    byte countTiles = 0;
    if (spawnMapId != -1) {
      countTiles = packet.getStream().readByte();
      for (int i = 0; i < countTiles; i++) {
        TileState ts = new TileState();
        ts.kind = packet.getStream().readByte();
        // Kind -1 tiles have no state bytes but are still kept, so list positions match the later
        // level bytes.
        if (ts.kind == -1) {
          tileStates.addElement(ts);
        } else {
          applyTileState(ts, packet);
          tileStates.addElement(ts);
        }
      }
      byte countMonsters = packet.getStream().readByte();
      // Monsters and spawn counters are cleared unless already in state 24 on the same map.
      if (GameState.state != 24 || ((LocalPlayer) GameMidlet.instance).mapId != spawnMapId) {
        GroundMonster.spawnCount = 0;
        SpecialMonster.spawnCount = 0;
        FarmPlot.spawnCount = 0;
        BattleState.monsters.removeAllElements();
      }
      for (int i = 0; i < countMonsters; i++) {
        Monster monster = null;
        byte monster_type_seq_id = packet.getStream().readByte();
        int mobCount = BattleState.monsters.size();
        // In state 24, when the existing monster count equals the incoming count, objects are
        // reused by index. Otherwise new ones are built by category.
        if (GameState.state == 24 && mobCount != 0 && mobCount == countMonsters) {
          BattleState.getMonster(i);
          monster = (Monster) BattleState.monsters.elementAt(i);
        } else {
          EntityInfo ec = GameData.getEntityInfo(monster_type_seq_id);
          if (monster_type_seq_id != -1) {
            switch (ec.category) {
              case 1:
                monster = new FarmPlot(i, monster_type_seq_id);
                break;

              case 2:
                monster = new GroundMonster(i, monster_type_seq_id);
                break;

              case 3:
                monster = new SpecialMonster(i, monster_type_seq_id);
                break;

              case 4:
                monster = new RoamingMonster(i, monster_type_seq_id);
                break;

              default:
                break;
            }
          }
        }
        // Type -1 carries no state bytes, so none are read for it.
        if (monster_type_seq_id != -1 && monster != null) {
          monster.typeId = monster_type_seq_id;
          applyUnitState(monster, packet);
          monsters.addElement(monster);
        }
      }
    }
    byte batt_player_count = packet.getStream().readByte();
    byte batt_max_player = packet.getStream().readByte();
    (BattleState.battleTimer = new Mob()).level = packet.getStream().readShort();
    BattleState.battleTimer.monsterId = packet.getStream().readShort();
    BattleState.battleTimer.spriteId = packet.getStream().readShort();
    BattleState.battleTimer.swarmCount = packet.getStream().readShort();
    // These two shorts are read only for alignment.
    packet.getStream().readShort();
    packet.getStream().readShort();

    // Minutes to seconds, restarted from now.
    BattleState.battleTimer.remainingSeconds = packet.getStream().readShort() * 60;
    BattleState.battleTimer.lastTickMillis = System.currentTimeMillis();
    for (int i = 0; i < countTiles; i++) {
      ((TileState) tileStates.elementAt(i)).level = packet.getStream().readByte();
    }
    short questId = 0;
    int questSeconds = 0;
    // Quest data is optional at the end. If absent, the quest is 0 with 0 seconds.
    if (packet.getStream().available() > 0) {
      questId = packet.getStream().readShort();
      questSeconds = packet.getStream().readShort() * 60;
    }
    BattleState.getInstance().load(spawnMapId, tileStates, monsters, batt_player_count, batt_max_player, questId, questSeconds);
  }
}
