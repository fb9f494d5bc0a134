/*
 * Decodes each incoming server packet by its type code and routes its fields to screens, caches,
 * the player object and ScreenRouter. A first switch reads the fields in wire order, and most
 * cases return as soon as they are done. Cases that break, types the switch does not match, and
 * cases that throw all go on to the PacketListener in currentHandler. When no listener is set, a
 * fallback switch handles -5 and the -4 login reply. Packet -1 moves the client between states by
 * registering the listener for the new state, and it stores that state last. clearSession undoes a
 * session so that the next login starts over in the fallback path, and the static helpers parse
 * list formats that several scene packets share.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * A single shared instance, created lazily, sees every packet before any state-specific listener
 * does, so a type handled here is not left to the listener unless its case breaks out of the
 * switch.
 */
public final class ServerMessageHandler extends NetworkMessage implements MessageHandler {

	/**
	 * Only the -59 case updates this panel, and because the handler is a singleton the same panel
	 * survives from one packet to the next.
	 */
	private GroupPanel groupPanel = new GroupPanel();

	private static ServerMessageHandler instance;

	/**
	 * This is the listener for packets that the global switch leaves alone. It is null before
	 * login and after clearSession, which sends packets to the fallback switch instead. The -1
	 * cases 10 and 12 set it directly.
	 */
	public PacketListener currentHandler;

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static ServerMessageHandler getInstance() {
		if (instance == null) {  
			instance = new ServerMessageHandler();  
		}
		return instance;  
	}
	
	/** A failed connect: back on the login screen with the message, as for a first login. */
	public final void returnToMenu() {
		GameCanvas.reset();
		LoginScreen.getInstance().show();
		GameCanvas.showMessage(Texts.connectionFailed);
	} 

	/**
	 * Used after a disconnect. It moves to state 8, offers a login action unless the login screen
	 * is already showing, then clears the session.
	 */
	public final void resetGame() {
		GameCanvas.hideLoading();
		GameMidlet.state = 8;
		// The login action is built from the text currently in the username and password fields,
		// so accepting it retries with the same credentials. On the login screen itself only the
		// plain message is shown.
		if(GameCanvas.currentScreen != LoginScreen.instance)
			GameCanvas.showMessage(Texts.disconnected, new LoginAction(LoginScreen.getInstance().usernameField.getText(), LoginScreen.getInstance().passwordField.getText()));
		else
			GameCanvas.showMessage(Texts.disconnected);
		// The session is cleared after the message has been queued, so the dialog still appears
		// even though the screens and caches are dropped.
		clearSession();
	}

	/**
	 * Drops screens and caches, cancels any pending client task, and resets game data and the
	 * state handler (so a new login's -4 is read here).
	 */
	final void clearSession() {
		GameCanvas.lastScreen = null;
		Notifications.unreadChats = 0;
		ShopScreen.instance = null;
		ChatScreen.history = null;
		ResourceStore.instance.clear();
		// The pending task is cancelled only when the client has one. A null task is skipped.
		if(NetworkManager.getInstance().client.pendingTask!=null)NetworkManager.getInstance().client.pendingTask.cancel();
		MapDataLoader.reset();
		// With the handler nulled, later packets that miss the global switch land in the fallback
		// switch, where -4 builds a fresh player.
		currentHandler = null;
	} 

	/**
	 * The packet type picks a case, and each case reads its fields in the exact order the server
	 * writes them, so changing, adding or removing a single read shifts every field after it.
	 * Cases that end in return consume the packet here. Cases that break, and types with no case,
	 * fall through to currentHandler or to the fallback switch. An exception is printed, and the
	 * packet is then forwarded the same way.
	 */
	public final void handlePacket(Packet packet) {
		try
		{
			switch (packet.type)
			{

			case 89: {

				// A leading 0 means an upgrade offer with six fields, and any other value means a
				// result carrying only the result code and the new gold.
				if(packet.stream().readByte() == 0) {
					byte position = packet.stream().readByte();
					short itemId = packet.stream().readShort();
					int itemPrice = packet.stream().readInt();
					int gold = packet.stream().readInt();
					short actionId = packet.stream().readShort();
					short chance = packet.stream().readShort();
					ScreenRouter.getInstance().showUpgradeInfo(position, gold, itemId, itemPrice, actionId, chance);
				} else {
					int result = packet.stream().readInt();
					int gold = packet.stream().readInt();
					ScreenRouter.getInstance().onUpgradeResult(result, gold);
				}

				return;
			}

			case -59: {
				

				// An open message dialog is closed so that it does not block the update. Any other
				// active dialog makes the packet be dropped unread.
				if(GameCanvas.activeDialog == GameCanvas.messageDialog)
					GameCanvas.activeDialog = null;

				if (GameCanvas.activeDialog != null)
					return;

				int ownerId = packet.stream().readInt();
				byte type = packet.stream().readByte();
				int memberCount = packet.stream().readByte();

				String[] memberNames = new String[memberCount];
				short[] memberClassIds = new short[memberCount];

				for (int i = 0; i < memberCount; i++)
					memberNames[i] = packet.stream().readUTF();

				// Class ids are present only if bytes remain after the names. Each of the
				// memberCount entries is a short.
				if (packet.stream().available() > 0)
					for (int i = 0; i < memberCount; i++)
						memberClassIds[i] = packet.stream().readShort();

				String guildName = null;
				String guildStartedText = null;
				boolean[] guildLeaders = null;

				// The guild section is optional. When it is present it holds a name, a start text
				// and one leader flag per member, in member order.
				if (packet.stream().available() > 0) {
					guildName = packet.stream().readUTF();
					guildStartedText = packet.stream().readUTF();
					guildLeaders = new boolean[memberCount];
					for (int i = 0; i < memberCount; i++)
						guildLeaders[i] = packet.stream().readBoolean();
				}

				groupPanel.update(
						ownerId, 
						type, 
						memberNames, 
						guildName, 
						guildStartedText, 
						guildLeaders);


				return;
			}

			case -48: {

				int skinId = packet.stream().readInt();
				short carId = packet.stream().readShort();

				ScreenRouter.getInstance().setSkin(skinId, carId);
				
				return;
				
			}
			case -49: {

				byte step = packet.stream().readByte();
				String itemName = packet.stream().readUTF();
				// This stays null when the server sends a count of zero or less, and showItemList
				// receives null in that case.
				short[] members = null;
				short memberSize = packet.stream().readShort();
				if (memberSize > 0)
				{
					members = new short[memberSize];
					for (int i = 0; i < memberSize; i++)
						members[i] = packet.stream().readShort();
				}

				// The list is shown as type 0, with animation id -1 and no member names or
				// statuses, which the -78 case supplies instead.
				ScreenRouter.getInstance().showItemList((byte) 0, step, itemName, members, -1, null, null);

				return;

			}
			case -47: {

				Vector skinList = new Vector();
				short skinSize = packet.stream().readShort();

				for (int i = 0; i < skinSize; i++)
				{
					// Each skin entry is a short id, a byte count and a UTF label, the same layout
					// that the shop and inventory lists in -87 use.
					ItemSlot skin = new ItemSlot();
					skin.id = packet.stream().readShort();
					skin.count = packet.stream().readByte();
					skin.label = packet.stream().readUTF();
					skinList.addElement(skin);
				}
				ScreenRouter.getInstance().setSkins(skinList);

				return;
				
			}
			case -88:
			{
				ShopScreen.getInstance().reload();
				return;
			}
			case -87: {

				// The payload holds the shop list, then gold and player level, then the inventory
				// list, and both lists use the id, count, label entry layout.
				short shopItemCount = packet.stream().readShort();
				Vector shopItemList = new Vector();

				for (int i = 0; i < shopItemCount; i++)
				{
					ItemSlot shopItem = new ItemSlot();
					shopItem.id = packet.stream().readShort();
					shopItem.count = packet.stream().readByte();
					shopItem.label = packet.stream().readUTF();
					shopItemList.addElement(shopItem);
				}

				int gold = packet.stream().readInt();
				byte playerLevel = packet.stream().readByte();
				short inventoryCount = packet.stream().readShort();
				Vector inventoryList = new Vector();

				for (int i = 0; i < inventoryCount; i++)
				{
					ItemSlot item = new ItemSlot();
					item.id = packet.stream().readShort();
					item.count = packet.stream().readByte();
					item.label = packet.stream().readUTF();
					inventoryList.addElement(item);
				}

				ShopScreen.getInstance().setItems(shopItemList, inventoryList, gold, playerLevel);

				return;
			}

			case -85: {

				int challengerId = packet.stream().readInt();
				int pointCount = packet.stream().readByte();
				Vector points = new Vector();

				for (int i = 0; i < pointCount; i++)
				{
					ShortPoint point = new ShortPoint();
					// Each point starts with a byte that is read only to skip it, and the two
					// coordinates follow it.
					packet.stream().readByte();
					point.x = packet.stream().readShort();
					point.y = packet.stream().readShort();
					points.addElement(point);
				}

				ScreenRouter.getInstance().setPlayerPoints(challengerId, points);

				return;
			}

			case -84: {

				byte identity = packet.stream().readByte();
				byte spriteId = packet.stream().readByte();

				// For sprite ids 5 and 2 the case returns before reading anything more, so the
				// rest of the packet is ignored.
				if (spriteId == 5 || spriteId == 2)
					return;

				// An identity of 0 places an animated layer on the map. Any other value carries a
				// complete sprite sheet definition.
				if (identity == 0) {

					// When the sheet is not cached yet, it is requested from the server and the
					// layer is still added at once.
					if (MapDataLoader.getSpriteSheet(spriteId) == null)
						RequestSender.getInstance().requestResource(spriteId);

					MapLayer layer = new MapLayer();
					layer.spriteId = spriteId;
					layer.mode = packet.stream().readByte();
					// startFrame keeps the first frame the server sent, while frame begins equal
					// to it.
					layer.frame = layer.startFrame = packet.stream().readByte();
					layer.delay = packet.stream().readShort();
					layer.moveType = packet.stream().readByte();

					// moveType 1 carries one speed, moveType 2 carries a path of x,y pairs, and
					// any other value carries no motion data.
					if (layer.moveType == 1)
						layer.speed = packet.stream().readShort();
					else if (layer.moveType == 2) {
						byte pointCount = packet.stream().readByte();
						layer.pathX = new short[pointCount];
						layer.pathY = new short[pointCount];
						for (int i = 0; i < pointCount; i++) {
							layer.pathX[i] = packet.stream().readShort();
							layer.pathY[i] = packet.stream().readShort();
						}
					}

					// Mode 0 attaches the layer to a target id. Any other mode places it at a
					// fixed x,y position.
					if (layer.mode==0)					
						layer.targetId = packet.stream().readInt();
					else {
						layer.x = packet.stream().readShort();
						layer.y = packet.stream().readShort();
					}	

					ScreenRouter.getInstance().addMapLayer(layer);

				}
				else {

					SpriteSheet sheet = new SpriteSheet();
					sheet.id = spriteId;

					// The image length is a short that comes before the encoded image bytes, and
					// the sheet image is built from those bytes.
					int imageSize = packet.stream().readShort(); 
					byte[] image = new byte[imageSize]; 
					packet.stream().read(image); 
					sheet.spriteImage = GameUtils.createImage(image);

					byte frameCount = packet.stream().readByte();
					// Each frame region is five bytes: id, source x, source y, width and height.
					sheet.frames = new FrameRegion[frameCount];

					for (int i = 0; i < frameCount; i++)		{
						sheet.frames[i] = new FrameRegion();
						sheet.frames[i].id = packet.stream().readByte();
						sheet.frames[i].srcX = packet.stream().readByte();
						sheet.frames[i].srcY = packet.stream().readByte();
						sheet.frames[i].width = packet.stream().readByte();
						sheet.frames[i].height = packet.stream().readByte();
					}

					byte layerCount = packet.stream().readByte();
					sheet.layers = new SpriteFrame[layerCount];
					// Each layer lists its parts as a byte x offset, a byte y offset and a region
					// id. The offsets are bytes widened into shorts.
					for (int j = 0; j < layerCount; j++)		{

						sheet.layers[j] = new SpriteFrame();
						byte partCount = packet.stream().readByte();
						sheet.layers[j].xs = new short[partCount];
						sheet.layers[j].ys = new short[partCount];
						sheet.layers[j].regionIds = new byte[partCount];
						for (int i = 0; i < partCount; i++) {
							sheet.layers[j].xs[i] = packet.stream().readByte();
							sheet.layers[j].ys[i] = packet.stream().readByte();
							sheet.layers[j].regionIds[i] = packet.stream().readByte();
						}
					}
					byte indexCount = packet.stream().readByte();
					sheet.tileIndices = new byte[indexCount];
					for (int i = 0; i < indexCount; i++) {
						sheet.tileIndices[i] = packet.stream().readByte();
					}
					// The finished sheet is appended to the shared list, where
					// MapDataLoader.getSpriteSheet can find it by id afterwards.
					MapDataLoader.spriteSheets.addElement(sheet);

				}

				return;
			}

			case -97:
			{
				// The whole remaining payload is handed to the object parser, and only its first
				// object is kept.
				byte[] data = new byte[packet.stream().available()];
				packet.stream().read(data);
				Vector objects = MapDataLoader.parseObjects(data, true);
				DrawableObject drawable = (DrawableObject)objects.elementAt(0);
				// Cache keys are the decimal string of the id, so object 42 is stored under "42".
				MapDataLoader.objectCache.put(drawable.objectId + "", drawable);
				// Every world object of type 0 is a Player. Any player whose sprite was waiting
				// for this data reloads it now.
				for (int i = 0; i < GameState.objects.size(); i++) {
					WorldObject entity = (WorldObject)GameState.objects.elementAt(i);
					if (entity.type == 0) {
						Player playerEntity = (Player) entity;
						if (playerEntity.waitingForSprite)
							playerEntity.reloadSprite();
					}
				}
				return;

			}

			case -98:
			{
				int imageId = packet.stream().readShort();
				int imageSize = packet.stream().readShort();
				byte[] image = new byte[imageSize];
				packet.stream().read(image);
				// Icons and images arrive in the same layout but go to separate caches. Image id 7
				// is stored under "7" in iconCache here, and in imageCache for -80.
				MapDataLoader.iconCache.put(imageId + "", new SpriteData(GameUtils.createImage(image)));
				return;

			}

			case -80:
			{
				int imageId = packet.stream().readShort();
				int imageSize = packet.stream().readShort();
				byte[] image = new byte[imageSize];
				packet.stream().read(image);
				MapDataLoader.imageCache.put(imageId + "", new SpriteData(GameUtils.createImage(image)));
				return;

			}

			case -92:
			{
				byte mapId = packet.stream().readByte();
				// readSize checks each int length against the bytes that remain. A length of 500
				// with 300 bytes left throws, the catch below prints it, and the packet then goes
				// on to currentHandler without opening the map.
				byte[] mapImage = new byte[readSize(packet)];
				packet.stream().read(mapImage);
				int tileCount = readSize(packet);
				// The column count is read after the tile count and before the tiles themselves,
				// and it is passed to setup as the map width in tiles.
				byte columns = packet.stream().readByte();
				byte[] tiles = new byte[tileCount];
				for (int i = 0; i < tileCount; i++)
					tiles[i] = packet.stream().readByte();

				byte labelCount = packet.stream().readByte();
				Vector labels = new Vector();
				for (int i = 0; i < labelCount; i++)
				{
					MapLabel label = new MapLabel();
					label.type = packet.stream().readByte();
					label.id = packet.stream().readShort();
					label.name = packet.stream().readUTF();
					label.x = packet.stream().readByte();
					label.y = packet.stream().readByte();
					labels.addElement(label);
				}

				WorldMapScreen.ready = false;
				// Tiles are 16 pixels times Resolution.scale on each side, so a scale of 2 gives
				// 32 by 32 tiles. The Continue menu item carries the map id that was read first.
				WorldMapScreen.getInstance().setup(
						new TileSet(GameUtils.createImage(mapImage), 16 * Resolution.scale, 16 * Resolution.scale),
						tiles,
						labels,
						columns,
						16 * Resolution.scale,
						new MenuItem(Texts.labelContinue, new ContinueAction(mapId)));
				// After the map opens, the scene id and last position are reset to the fixed
				// values below.
				WorldMapScreen.getInstance().show();
				GameState.sceneId = -1;
				GameState.lastX = -108;
				GameState.lastY = -1;
				return;
			}

			case -77: {
				
				int playerId = packet.stream().readInt();
				byte classDeathCount = packet.stream().readByte();
				String playerName = packet.stream().readUTF();
				int count = packet.stream().readByte();
				String[] classList = new String[count];
				for (int i = 0; i < count; i++) 
					classList[i] = packet.stream().readUTF();
				// The player info is shown only while the profile screen is not already the
				// current screen.
				if (ProfileScreen.instance != GameCanvas.currentScreen)
					ScreenRouter.getInstance().showPlayerInfo(playerId, classDeathCount, playerName, classList);
				return;
				
			}

			case -82:
			{
				int playerId = packet.stream().readInt();
				short clanId = packet.stream().readShort();
				ScreenRouter.getInstance().setPlayerClan(playerId, clanId);
				return;
			}

			case -70:
			{
				int playerId = packet.stream().readInt();
				// The server sends the missing share, and the client stores what remains: a byte
				// of 30 becomes 70 percent.
				byte hpPercent = (byte)(100 - packet.stream().readByte());
				ScreenRouter.getInstance().setHpPercent(playerId, hpPercent);
				return;
			}

			case -96:
			{
				GameCanvas.hideLoading();
				// Both the router's ranking and the shared ranking list are emptied, and paging
				// restarts at page 0.
				ScreenRouter.getInstance().clearRanking();
				RankingList.getInstance().clear();
				RankingList.getInstance().page = 0;

				return;
			}


			case -94:
			{
				byte effectId = packet.stream().readByte();
				// Everything after the effect id is treated as that effect's data.
				byte[] image = new byte[packet.stream().available()];
				packet.stream().read(image);
				GameCanvas.sceneLoader.loadData(effectId, image);
				return;
			}


			case -93:
			{
				byte sceneId = packet.stream().readByte();
				byte level = packet.stream().readByte();
				// A short is read here only to skip it.
				packet.stream().readShort();
				byte soundSize = packet.stream().readByte();
				// The sound data length is a short that comes right before the sound bytes.
				byte[] soundData=new byte[packet.stream().readShort()];
				packet.stream().read(soundData);

				short[] attractedEffects = null;
				byte effectsCount = packet.stream().readByte();
				if (effectsCount > 0)
				{
					attractedEffects = new short[effectsCount];
					for (int i = 0; i < effectsCount; i++)
						attractedEffects[i] = packet.stream().readShort();
				}

				// A layout image size of 0 or less leaves mapImage null.
				short layoutImageSize = packet.stream().readShort();
				Image mapImage = null;
				if (layoutImageSize > 0)
				{
					byte[] layoutImage = new byte[layoutImageSize];
					packet.stream().read(layoutImage);
					mapImage = GameUtils.createImage(layoutImage);
				}

				short spriteSize = packet.stream().readShort();
				Vector spriteList = null;
				Vector tileList = null;
				// This short only works as a present or absent flag. readSpriteList reads its own
				// byte count, and the tile list follows the sprite list.
				if (spriteSize > 0)
				{
					spriteList = readSpriteList(packet);
					tileList = readTileList(packet);

				}
				
				ScreenRouter.getInstance().loadMap(soundData, sceneId, level, soundSize, mapImage, attractedEffects,spriteList,tileList);
				
				return;
			}

			case -89:
			{
				// Java evaluates arguments from left to right, so the boolean is read before the
				// UTF message, which matches the wire order.
				ShopScreen.getInstance().onPurchaseResult(packet.stream().readBoolean(), packet.stream().readUTF());
				return;
			}

			case -83:
			{
				byte questSize = packet.stream().readByte();
				Vector quests = new Vector();

				for (int i = 0; i < questSize; i++)
				{
					QuestInfo quest = new QuestInfo();
					quest.id = packet.stream().readShort();
					quest.name = packet.stream().readUTF();
					quest.progress = packet.stream().readShort();
					quests.addElement(quest);
				}

				ScreenRouter.getInstance().setQuests(quests);
				return;
			}

			case -81:
			{
				String key = packet.stream().readUTF();
				// The dashes in the key are counted, so "a-b-c" gives 2.
				int dashCount = 0;
				for (int i = 0; i < key.length();i++) {
					if(key.charAt(i) == '-')
						dashCount++;
				}
				byte[] audio =new byte[packet.stream().available()];
				packet.stream().read(audio);
				// keys with two dashes, or the current key, are cached before playing
				if(dashCount == 2 || key.equals(MusicPlayer.currentKey)) {
					MusicPlayer.cache.put(key, audio);
					MusicPlayer.getInstance().playCached(key);
				}else {
				// A key that is not cached is played straight from the received bytes, and the
				// loading indicator is dropped.
				MusicPlayer.getInstance().play(audio, key);
				GameCanvas.hideLoading();
				}

				return;
			}
			case -64:
			{
				// Each item begins with a type byte that decides which single field follows it.
				int playerId = packet.stream().readInt();
				short classId = packet.stream().readShort();
				byte itemSize = packet.stream().readByte();
				Vector items = new Vector();
				for (int i = 0; i < itemSize; i++)
				{
					ItemData itemData = new ItemData();
					itemData.type = packet.stream().readByte();

					switch (itemData.type)
					{

					case 1:
						itemData.itemId = packet.stream().readShort();
						byte count = packet.stream().readByte();
						// A count of -1 marks a permanent item, and any other count is shown as
						// days, for example "(7 " plus Texts.days plus ")". Unknown types keep
						// only their type byte.
						if (count == -1)
							itemData.durationText = "(" + Texts.permanent + ")";
						else
							itemData.durationText = "(" + count + " " + Texts.days + ")";
						break;
					case 2:
						itemData.price = packet.stream().readInt();
						break;
					case 3:
						itemData.expireTime = packet.stream().readInt();
						break;
					case 4:
						itemData.quantity = packet.stream().readInt();
						break;
					}
					items.addElement(itemData);
				}
				RewardDialog.getInstance().show(playerId, classId, items);
				return;
			}

			case -78:
			{
				byte type = packet.stream().readByte();
				int animationId = packet.stream().readInt();
				byte step = packet.stream().readByte();
				String itemName = packet.stream().readUTF();
				short memberSize = packet.stream().readShort();
				// When the member count is 0 or less, nothing is shown and the rest of the packet
				// is not read.
				if (memberSize > 0)
				{

					short[] members = new short[memberSize];
					String[] memberNames = new String[memberSize];
					String[] memberStatusList = null;

					// Status strings exist only for type 1. Each one is read right after its
					// member's name.
					if (type == 1)
						memberStatusList = new String[memberSize];

					for (int i = 0; i < memberSize; i++)
					{
						members[i] = packet.stream().readShort();
						memberNames[i] = packet.stream().readUTF();
						if (type == 1)
							memberStatusList[i] = packet.stream().readUTF();
					}

					ScreenRouter.getInstance().showItemList(type, step, itemName, members, animationId, memberNames, memberStatusList);
				}

				return;
				
			}
			
			case -54:
			{
				
				String text = packet.stream().readUTF();
				String message = packet.stream().readUTF();
				String emote = packet.stream().readUTF();
				GameCanvas.hideLoading();
				GameCanvas.showDialog(text, new ReplyAction(message, emote));
				
				// This case breaks rather than returns, so once the dialog is shown the same
				// packet also reaches currentHandler.
				break;
			}

			case -52:
			{
				String question = packet.stream().readUTF();
				// An int is read only to skip it.
				packet.stream().readInt();
				LoginScreen.getInstance().setNotice(question);

				return;
			}
			
			case -99:
			{
				byte scene = packet.stream().readByte();
				byte size = packet.stream().readByte();
				Vector enemyList = new Vector();
					// Enemies are laid out one full record after another: id, name, item ids,
					// position, team, hp, clan and titles. This differs from readEntityList, which
					// sends statuses, hp and clans in separate blocks after all the players.
					for (int i = 0; i < size; i++)
					{
						Player enemy = new Player();
						enemy.id = packet.stream().readInt();
						enemy.setName(packet.stream().readUTF());
						byte itemSize = packet.stream().readByte();
						for (int j = 0; j < itemSize; j++)
						{
							short itemId = packet.stream().readShort();
							enemy.addItem(new ItemSlot(itemId));
						}
						
						enemy.x = packet.stream().readShort();
						enemy.y = packet.stream().readShort();
						enemy.teamId = packet.stream().readByte();
						// As in -70, the hp byte is inverted, so a value of 25 is stored as 75.
						enemy.hpPercent = (byte)(100 - packet.stream().readByte());
						enemy.clanId = packet.stream().readShort();
						byte titleCount = packet.stream().readByte();
						enemy.titles = new String[titleCount];
						for (int j = 0; j < titleCount; j++)
							enemy.titles[j] = packet.stream().readUTF();

						enemyList.addElement(enemy);
					}
					short effectSpriteSize = packet.stream().readShort();
					Vector spriteList = null;
					Vector tileList = null;
					if (effectSpriteSize > 0)
					{
						spriteList = readSpriteList(packet);
						tileList = readTileList(packet);

					}

					ScreenRouter.getInstance().loadScene(scene, enemyList, spriteList, tileList);
					// This case also breaks, so the scene packet is forwarded to currentHandler
					// after the scene loads.
					break;
			}
			
			case 34:
			{
				// A leading -1 means there is no data to show. Otherwise the player summary
				// follows.
				if(packet.stream().readInt()!=-1) {
					String username = packet.stream().readUTF();
					int gold = packet.stream().readInt();
					// A short is read here only to skip it.
					packet.stream().readShort();
					int experience = packet.stream().readInt();
					int strength = packet.stream().readInt();
					int defense = packet.stream().readInt();
					int	agility = packet.stream().readInt();
					int	luck = packet.stream().readInt();
					// A temporary Player converts raw experience into a level and a level percent
					// for the message text.
					Player player = new Player();
					player.setExperience(experience);
					GameCanvas.showMessage(Texts.labelPlayer + username + ". " + Texts.labelMoney + gold + "$. Level: " + player.level + "+" + player.levelPercent + "%. " + Texts.labelStrength + ": " + strength + ". " + Texts.labelDefense + ": " + defense + ". " + Texts.labelAgility + ": " + agility + ". " + Texts.labelLuck + ": " + luck);
				}
				return;
			}


			case -35:
			{
				boolean result = packet.stream().readBoolean();
				LoadingScreen.getInstance();
				GameCanvas.hideLoading();
				if (result)
				{
					ScreenRouter.getInstance().enterLobby();
				}
				else
					GameCanvas.showMessage(Texts.actionFailed);
				return;
			}

			case -33:
			{
				int amount = packet.stream().readInt();
				byte rewardType = packet.stream().readByte();
				// The floating number appears for any non-zero amount, whatever the reward type.
				if (amount != 0)
					GameCanvas.showFloatingNumber(amount, GameMidlet.player.x, GameMidlet.player.y, -1);

				// Type 1 adds to money, type 2 adds to balances[2], and types 3 and 4 only show a
				// labeled floating text. Any other type changes nothing beyond the number.
				if (rewardType == 1)
					GameMidlet.player.setMoney(GameMidlet.player.getMoney() + amount);
				else if (rewardType == 2)
					GameMidlet.player.balances[2] += amount;
				else if (rewardType == 3)
					GameCanvas.showFloatingText(amount + "xp", GameMidlet.player.x, GameMidlet.player.y, 0, -1);
				else if (rewardType == 4)
					GameCanvas.showFloatingText(amount + "xu", GameMidlet.player.x, GameMidlet.player.y, 0, -1);
				return;
			}

			case -63:
			{
				byte duelCurrencyType = packet.stream().readByte();
				GameState.setMode(duelCurrencyType);
				return;
			}

			case -60:
			{

				int enemyLevel = packet.stream().readInt();
				byte levelDifference = packet.stream().readByte();
				String arenaName = packet.stream().readUTF();
				byte opponentSize = packet.stream().readByte();
				byte[] picture = null;
				// The picture is optional. When it is present it is a short length followed by the
				// image bytes, and it is decoded with the standard MIDP Image.createImage(byte[],
				// int, int).
				if (packet.stream().available() > 0)
				{
					picture = new byte[packet.stream().readShort()];
					packet.stream().read(picture);
				}

				GameCanvas.inviteDialog.show(arenaName, new AcceptInviteAction(enemyLevel, levelDifference), opponentSize);

				// The image is set after show, on the dialog that show has just filled.
				if (picture != null)
				{
					GameCanvas.inviteDialog.setImage(Image.createImage(picture, 0, picture.length));
				}

				return;
			}
			case -58:
			{
				byte imageCount = packet.stream().readByte();
				Hashtable classImage = new Hashtable();

				for (int i = 0; i < imageCount; i++)
				{
					short classId = packet.stream().readShort();
					byte[] image = new byte[packet.stream().readShort()];
					packet.stream().read(image);
					Image skillImage = GameUtils.createImage(image);
					// Images are keyed by the class id as a string, so class 3 is stored under
					// "3".
					classImage.put(classId + "", skillImage);
				}

				String title = packet.stream().readUTF();
				String message = packet.stream().readUTF();
				byte defaultSkill = -1;
				// defaultSkill stays at -1 when the packet ends after the message.
				if (packet.stream().available() > 0)
					defaultSkill = packet.stream().readByte();

				// The stale selection screen is discarded, so getInstance builds a new one for
				// this setup.
				SelectionScreen.instance = null;
				SelectionScreen.getInstance().setup(classImage, title, message, defaultSkill);
				
				GameCanvas.overlay = SelectionScreen.getInstance();

				return;
			}
			case -23:
			{

				Vector messageList = new Vector();
				// Mail entries are read until the stream is empty, so the packet carries no count.
				// The third string of each entry is read and discarded.
				while (packet.stream().available() > 0)
				{
					TextInfo mail = new TextInfo();
					mail.subtitle = packet.stream().readUTF();
					mail.title = packet.stream().readUTF();
					packet.stream().readUTF();
					mail.description = packet.stream().readUTF();
					messageList.addElement(mail);

				}

				MailScreen.getInstance().setMails(messageList);
				// The mail screen receives the current screen, which it can return to.
				MailScreen.getInstance().show(GameCanvas.currentScreen);
				GameCanvas.hideLoading();

				return;
			}
			case -51:
			
			{
				byte iconCount = packet.stream().readByte();
				byte[] iconData = new byte[packet.stream().available()];
				packet.stream().read(iconData);
				
				// The icon count and the raw remaining bytes go together to the resource store,
				// which splits them.
				ResourceStore.instance.load(iconData, iconCount);
				return;
			}
			case -50:
			{
				String resourceName = packet.stream().readUTF();
				byte resourceId = packet.stream().readByte();
				ResourceStore.instance.load(resourceName, resourceId);
				return;
			}
			case 50:
			{

				// The scene change is processed only while one of these three handlers is active.
				// Otherwise the case breaks without reading anything and leaves the whole packet
				// to currentHandler.
				if (this.currentHandler != PacketHandler.instance && this.currentHandler != GamePacketHandler.instance && this.currentHandler != ParkPacketHandler.instance)
					break;

				byte currentScene = packet.stream().readByte();
				byte portalId = packet.stream().readByte();

				short x = 0;
				short y = 0;
				Vector playerList = new Vector();

				// Portal ids -1 and -2 carry no position or entity list, so x and y stay 0 and
				// playerList stays empty.
				if (portalId != -1 && portalId != -2)
				{
					x = packet.stream().readShort();
					y = packet.stream().readShort();
					playerList = readEntityList(packet);
					
				}

				// As in -93, this size works only as a flag, and the sprite and tile lists read
				// their own counts.
				short spriteDataSize = packet.stream().readShort();
				Vector spriteList = null;
				Vector tileList = null;
				System.out.println("pppp: " + spriteDataSize);
				if (spriteDataSize > 0)
				{
					spriteList = readSpriteList(packet);
					tileList = readTileList(packet);

				}


				ScreenRouter.getInstance().enterScene(currentScene, portalId, x, y, playerList,spriteList,tileList);

				// Scene 21 switches handling to ParkPacketHandler, resets the room timer, and
				// requests resource 0 while the loading screen shows.
				if (GameState.sceneId == 21)
				{
					GameCanvas.roomTimer = 0;
					ParkPacketHandler.register();
					RequestSender.getInstance().requestResource(0);
					GameCanvas.showLoading();
				}

				// After the break the packet goes on to currentHandler as it stands at that point,
				// after any change made by the register call above.
				break;
			}

			case -36:
			{
				int playerId = packet.stream().readInt();
				short petClassId = packet.stream().readShort();
				ScreenRouter.getInstance();
				ScreenRouter.setPet(playerId, petClassId);

				return;
			}

			case -42:
			{

				Vector guildList = new Vector();
				// Each guild record starts with a short that is skipped, followed by five strings
				// and a member list of three bytes each.
				byte guildSize = packet.stream().readByte();
				for (int i = 0; i < guildSize; i++)
				{
					GuildInfo guild = new GuildInfo();
					packet.stream().readShort();
					guild.name = packet.stream().readUTF();
					guild.description = packet.stream().readUTF();
					guild.leaderName = packet.stream().readUTF();
					guild.createdAt = packet.stream().readUTF();
					guild.notice = packet.stream().readUTF();
					guild.members = new Vector();

					byte memberCount = packet.stream().readByte();
					for (int j = 0; j < memberCount; j++)
					{
						PositionData member = new PositionData();
						member.id = packet.stream().readByte();
						member.x = packet.stream().readByte();
						member.y = packet.stream().readByte();
						guild.members.addElement(member);
					}

					guildList.addElement(guild);
				}

				// Ranks arrive as a separate block after all the guild records, one byte each, in
				// the same order as the guilds.
				for (int i = 0; i < guildSize; i++)
				{
					GuildInfo guild = (GuildInfo)guildList.elementAt(i);
					guild.rank = packet.stream().readByte();
				}

				MapDataLoader.setGuilds(guildList);

				return;
			}

			case -38:
			{
				short skillCode = packet.stream().readShort();
				int targetId = 0;
				// A skill code of -1 carries no target, so targetId stays 0.
				if (skillCode != -1)
					targetId = packet.stream().readInt();

				ScreenRouter.getInstance().useSkill(skillCode, targetId);
				

				return;
				
			}

			case -24:
			{
				short skillCode = packet.stream().readShort();
				int targetId = 0;
				byte fatality = 0;
				// Target and fatality are present only for a real skill code. The extra string is
				// always read.
				if (skillCode != -1)
				{
					targetId = packet.stream().readInt();
					fatality = packet.stream().readByte();
				}
				String extraData = packet.stream().readUTF();

				ScreenRouter.getInstance().onSkillResult(skillCode, targetId, fatality, extraData);

			}
			return;

			case -22:
			{
				int playerId = packet.stream().readInt();
				PlayerInfo data = new PlayerInfo();
				data.level = packet.stream().readByte();
				data.classId = packet.stream().readByte();
				data.hairId = packet.stream().readByte();
				data.faceId = packet.stream().readByte();
				data.bodyId = packet.stream().readByte();
				data.weaponId = packet.stream().readByte();
				data.accessoryId = packet.stream().readByte();
				ScreenRouter.getInstance().setPlayerInfo(playerId, data);

				return;
			}

			case -21:
			{
				Player player = new Player();
				player.id = packet.stream().readInt();
				player.name = packet.stream().readUTF();
				String message = packet.stream().readUTF();
				ScreenRouter.getInstance().onPlayerMessage(player, message);

				return;
			}

			case -19:
			{
				// The id and name are read so that the stealth fields after them can be reached,
				// and only the flag and the skill name are passed on.
				Entity entity = new Player();
				entity.id = packet.stream().readInt();
				entity.name = packet.stream().readUTF();
				boolean isHidden = packet.stream().readBoolean();
				String stealthSkillName = packet.stream().readUTF();
				ScreenRouter.getInstance().onStealth(isHidden, stealthSkillName);

				return;
			}

			case -17:
			{
				// The provider id and info are saved right away. The case then breaks, so
				// currentHandler also receives the packet.
				GameMidlet.providerId = packet.stream().readByte();
				GameMidlet.providerInfo = packet.stream().readUTF();
				MapDataLoader.saveProvider();
				break;
			} 

			case -7:
			{
				String prompt = packet.stream().readUTF();
				String text = packet.stream().readUTF();
				AcceptAction acceptAction = new AcceptAction(text);
				Vector commands = new Vector();
				commands.addElement(new MenuItem(Texts.labelAccept, acceptAction));
				commands.addElement(new MenuItem(Texts.labelDecline, new DeclineAction()));
				// The message dialog is hidden so that the invite dialog is the one shown.
				// inviteShown stays true until a -1 arrives while the state is 9.
				GameCanvas.messageDialog.setVisible(false);
				GameCanvas.showDialog(prompt, commands);
				GroupPanel.inviteShown = true;
				return;
			} 

			case -6:
			{
				int type = packet.stream().readInt();
				String username = packet.stream().readUTF();
				String text = packet.stream().readUTF();
				// The unread counter grows only while the chat screen is not showing, and the
				// message is added to the chat in either case.
				if(GameCanvas.currentScreen != ChatScreen.getInstance())
					Notifications.unreadChats++;
				ChatScreen.getInstance().addMessage(type, username, text);
				return;
			} 

			case -10:
			{
				String text = packet.stream().readUTF();
				boolean ok = false;
				// The close flag is optional. When it is absent the message is shown without a
				// close action.
				if (packet.stream().available() > 0)
					ok = packet.stream().readBoolean();
				if(ok)
					GameCanvas.showMessage(text, new CloseAction());
				else
					GameCanvas.showMessage(text);
				return;
			} 

			case -53:
			case -90:
			{
				byte mode = packet.stream().readByte();
				String text = packet.stream().readUTF();
				// The two types share one layout and differ only in the request type they produce:
				// 0 for -53 and 1 for -90. Mode 0 asks through a dialog with an action, and any
				// other mode only informs.
				byte requestType = (byte) (packet.type == -53 ? 0 : 1);
				if(mode == 0)
					GameCanvas.showDialog(text, new RequestAction(requestType));
				else
					GameCanvas.showMessage(text);
				return;
			} 
			case -8: {
				String text = packet.stream().readUTF();
				GameCanvas.showDialog(text);
				return;
			}
			case -9: {
				String text = packet.stream().readUTF();
				GameCanvas.showMessage(text);
				return;
			}

			case -1:
			{
				// The new state is stored in GameMidlet.state only at the end, so every branch
				// below still reads the previous state. For example, case 9 tests whether the
				// client is coming from state 12 or state 3.
				byte state = packet.stream().readByte();
				if (GameMidlet.state == 9)
				{
					GroupPanel.inviteShown = false;
				}

				// With no active handler, meaning before login or after clearSession, no state
				// transition runs, but the state is still recorded.
				if (getInstance().currentHandler != null)
				{
					switch (state)
					{
					case 3:
						RoomPacketHandler.register();
						ScreenRouter.getInstance().openRoomList();
						break;
					case 8:
						ScreenRouter.getInstance().hasNotice = true;
						MapDataPacketHandler.register();
						// A pending race has priority over a pending mode. Each pending value is
						// reset to -1 once it has been used, so it runs only once.
						if (ScreenRouter.pendingRaceId != -1)
						{
							SoundManager.getInstance().requestRace(ScreenRouter.pendingRaceId);
							ScreenRouter.pendingRaceId = -1;
						}
						else if (ScreenRouter.pendingMode != -1)
						{
							// The scene number is 57 plus the pending mode, so mode 2 loads scene
							// 58. The guide opens only when guides are enabled and the scene is
							// 57.
							GameCanvas.sceneLoader.loadScene(57 + ScreenRouter.pendingMode);
							if (GameCanvas.guideEnabled && GameState.sceneId == 57)
							{
								(GameCanvas.guide = new GuideScreen()).open(ScreenRouter.sceneScreen);
							}
							GameMidlet.player.setAction(4);
							GameCanvas.hideLoading();
						}
						else
						{
							ScreenRouter.getInstance().enterLobby();
							GameCanvas.hideLoading();
						}
						break;
					case 9:

						GamePacketHandler.register();

						// Outside practice mode the previous state decides the way back. From
						// state 12 the next state is set to 24 and the position is sent, from
						// state 3 the lobby closes and the position is sent, and otherwise the
						// client returns to the pending mode or to the scene.
						if (!PracticeMode.active)
						{
							if (GameMidlet.state == 12)
							{
								GameState.nextState = 24;
								GameState.selectedIndex = -1;
								ClientPacketSender.getInstance().sendPosition(ScreenRouter.currentSceneId, -1);
							}
							else if (GameMidlet.state == 3)
							{
								GameCanvas.lobbyScreen.close();
								ClientPacketSender.getInstance().sendPosition(ScreenRouter.currentSceneId, -1);
							}
							else if (ScreenRouter.pendingMode != -1)
							{
								ScreenRouter.getInstance().returnToMode();
							}
							else
								ScreenRouter.getInstance().returnToScene();
						}
						else
						{
							GameCanvas.lobbyScreen.close();
							PracticeMode.getInstance().start();
							GameCanvas.hideLoading();
						}
						break;
					case 10:
						// The handler is created once and reused on later entries into state 10.
						if (PacketHandler.instance == null)
							PacketHandler.instance = new PacketHandler();
						getInstance().currentHandler = PacketHandler.instance;
						// With no room index, a message of type 51 carrying the selected map is
						// sent. With a room but no battle, the purchaser opens. With a battle, the
						// position is sent and the player joins that battle.
						if (MapDataLoader.roomIndex == -1)
						{
							NetworkMessage message = ItemPurchaser.getInstance();
							message.start((byte)51);
							message.writeByte(MapDataLoader.selectedMap);
							message.send();

						}
						else if (BattleState.current == null)
						{
							ItemPurchaser.getInstance().open();
						}
						else
						{
							ClientPacketSender.getInstance().sendPosition(25, 0);
							BattleState.prepare();
							BattleState.getInstance().join(GameMidlet.player.id, false);
						}
						break;
					case 11:
						ParkPacketHandler.register();

						// The scene id is cleared before the position is sent. A loading screen
						// and resource 0 follow only when a room has been selected.
						GameState.sceneId = -1;
						ClientPacketSender.getInstance().sendPosition(21, 0);
						if (ScreenRouter.selectedRoom != -1)
						{
							GameCanvas.showLoading();
							RequestSender.getInstance().requestResource(0);
						}
						break;
					case 12:
						if (RacePacketHandler.instance == null)
						{
							RacePacketHandler.instance = new RacePacketHandler();
						}
						getInstance().currentHandler = RacePacketHandler.instance;
						NetworkMessage message = SoundManager.getInstance();
						System.out.println("doJoinRoomRace");
						GameCanvas.showLoading();
						// Entering the race state sends a message of type 1 with no body while the
						// loading screen shows.
						message.start((byte)1);
						message.send();
						break;
					}
				}
				GameMidlet.state = state;
				return;
			}
			}
		}
		catch (Exception e)
		{
			// A failed read is printed and the packet still goes on to the delegation below, so a
			// listener may receive a partly read stream.
			e.printStackTrace();
		}

		// Every packet that did not return above reaches this point: types with no case, cases
		// that break, and cases that threw.
		if (currentHandler != null)
		{
			currentHandler.handlePacket(packet);
		}
		else
		{
			try
			{
				switch (packet.type)
				{

				case -5:
					GameCanvas.showMessage(packet.stream().readUTF());
					break;
				
				case -4:
					GameMidlet.player = new Player();
					// The player's id doubles as its map id. The name is first set in lower case
					// and then replaced near the end by the field text exactly as typed.
					GameMidlet.player.mapId = GameMidlet.player.id = packet.stream().readInt();
					GameMidlet.player.setName(LoginScreen.getInstance().usernameField.getText().toLowerCase());
					// Only the item ids come here. Their counts and labels arrive later in one
					// block, read in the same order over the items list.
					byte itemCount = packet.stream().readByte();
					GameMidlet.player.items = new Vector();
					for (int i = 0; i < itemCount; i++)
					{
						ItemSlot itemSlot = new ItemSlot();
						itemSlot.id = packet.stream().readShort();
						GameMidlet.player.addItem(itemSlot);
					}
					GameMidlet.player.characterType = packet.stream().readByte();
					GameMidlet.playerInfo.level = packet.stream().readByte();
					GameMidlet.playerInfo.classId = packet.stream().readByte();
					GameMidlet.player.setMoney(packet.stream().readInt());
					GameMidlet.playerInfo.hairId = packet.stream().readByte();
					GameMidlet.playerInfo.faceId = packet.stream().readByte();
					GameMidlet.playerInfo.bodyId = packet.stream().readByte();
					GameMidlet.playerInfo.weaponId = packet.stream().readByte();
					GameMidlet.playerInfo.accessoryId = packet.stream().readByte();
					GameMidlet.player.balances[2]=packet.stream().readInt();
					GameMidlet.player.teamId = packet.stream().readByte();
					for (int i = 0; i < GameMidlet.player.items.size(); i++)
					{
						ItemSlot itemSlot = (ItemSlot)GameMidlet.player.items.elementAt(i);
						itemSlot.count = packet.stream().readByte();
						itemSlot.label = packet.stream().readUTF();
					}
					GameMidlet.player.clanId = packet.stream().readShort();
					ScreenRouter.achievements = new Vector();
					byte achievementCount = packet.stream().readByte();
					for (int i = 0; i < achievementCount; i++)
					{
						QuestInfo achievement = new QuestInfo();
						achievement.name = packet.stream().readUTF();
						achievement.progress = packet.stream().readShort();
						ScreenRouter.achievements.addElement(achievement);
					}
					ScreenRouter.quests = new Vector();
					// The quest count is a byte stored in a short, and it also sets how many state
					// bytes are read if those follow.
					short questCount = packet.stream().readByte();
					for (int i = 0; i < questCount; i++)
					{
						QuestInfo q = new QuestInfo();
						q.id = packet.stream().readShort();
						q.name = packet.stream().readUTF();
						q.progress = packet.stream().readShort();
						ScreenRouter.quests.addElement(q);
					}
					ScreenRouter.getInstance().hasNotice = packet.stream().readBoolean();

					// Quest states and the region id are optional and are read only while bytes
					// remain. The level short after them is read in every case.
					if (packet.stream().available() > 0)
					{
						for (int i = 0; i < questCount; i++)
							((QuestInfo)ScreenRouter.quests.elementAt(i)).state = packet.stream().readByte();

					}

					if (packet.stream().available() > 0)
						GameCanvas.regionId = packet.stream().readByte();

					GameMidlet.player.level = GameMidlet.playerInfo.level = packet.stream().readShort();
					System.out.println("level: " + GameMidlet.player.level);

					// Regions 1 and 2 switch the hotline text to its alternative.
					if (GameCanvas.regionId == 1 || GameCanvas.regionId == 2)
						Texts.hotline = Texts.altHotline;

					GameMidlet.player.setName(LoginScreen.getInstance().usernameField.getText());
					MapDataPacketHandler.register();


					// A data version of -1 means no map data is stored yet, so the data is
					// requested; otherwise the client goes straight to the lobby. Player data is
					// requested in both cases.
					if (MapDataLoader.dataVersion == -1)
						RequestSender.getInstance().requestData();
					else
						ScreenRouter.getInstance().enterLobby();

					RequestSender.getInstance().requestPlayerData(GameMidlet.player.id);
					// The image and icon caches are replaced with empty tables for the new
					// session.
					MapDataLoader.imageCache = new Hashtable();
					MapDataLoader.iconCache = new Hashtable();

					break;

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}



	/**
	 * Players come first, sent field by field: the fixed part of each player in turn, then a block
	 * of statuses, a block of hp bytes and a block of clan ids, each in player order. Mobs are
	 * appended after the players in the same Vector, so 2 players and 1 mob give [player, player,
	 * mob]. On an IOException the list read so far is returned.
	 */
	public static Vector readEntityList(Packet packet)
	{
		Vector entityList = new Vector();
		try
		{
			byte size = packet.stream().readByte();

			for (int i = 0; i < size; i++)
			{
				Player player = new Player();
				player.id = packet.stream().readInt();
				player.setName(packet.stream().readUTF());

				byte itemSize = packet.stream().readByte();
				for (int j = 0; j < itemSize; j++)
				{
					short itemId = packet.stream().readShort();
					player.addItem(new ItemSlot(itemId));
				}

				player.x = packet.stream().readShort();
				player.y = packet.stream().readShort();
				player.teamId = packet.stream().readByte();
				entityList.addElement(player);
			}

			for (int i = 0; i < size; i++)
				((Player)entityList.elementAt(i)).status = packet.stream().readByte();

			for (int i = 0; i < size; i++)

				((Player)entityList.elementAt(i)).hpPercent = (byte)(100 - packet.stream().readByte());

			for (int i = 0; i < size; i++)
				((Player)entityList.elementAt(i)).clanId = packet.stream().readShort();

			byte mobSize = packet.stream().readByte();
			for (int i = 0; i < mobSize; i++)
			{
				MapMob mob = new MapMob();
				mob.kind = packet.stream().readByte();
				mob.templateId = packet.stream().readShort();
				mob.id = packet.stream().readInt();
				mob.x = packet.stream().readShort();
				mob.y = packet.stream().readShort();
				entityList.addElement(mob);
			}
			// Markers are cleared on every call and stay null unless the optional count is present
			// and positive.
			GameState.markers = null;
			byte markerCount = 0;
			if (packet.stream().available() > 0)
				markerCount = packet.stream().readByte();
			if (markerCount > 0)
			{
				GameState.markers = new Vector();
				for (int i = 0; i < markerCount; i++)
				{
					PositionData marker = new PositionData();
					marker.id = packet.stream().readShort();
					marker.x = packet.stream().readShort();
					marker.y = packet.stream().readShort();
					marker.direction = packet.stream().readByte();
					GameState.markers.addElement(marker);
				}

			}


		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return entityList;
	}

	/**
	 * Each tile is four bytes: type, x, y and layer, and each is marked visible as it is created.
	 * Any exception makes this return null instead of a partial list.
	 */
	private static Vector readTileList(Packet packet)
	{
		try
		{
			byte tileSize = packet.stream().readByte();
			Vector tileList = new Vector();

			for (int i = 0; i < tileSize; i++)
			{
				MapTile tile = new MapTile();
				tile.type = packet.stream().readByte();
				tile.x = packet.stream().readByte();
				tile.y = packet.stream().readByte();
				tile.layer = packet.stream().readByte();
				tile.visible = true;
				tileList.addElement(tile);
			}

			return tileList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each sprite is a type, id, layer and short position, followed by a byte-counted list of byte
	 * x,y points. An IOException returns null.
	 */
	private static Vector readSpriteList(Packet packet)
	{
		try
		{
			byte spriteSize = packet.stream().readByte();
			System.out.println("aaaaaaaaaaaaaaaaa: " + spriteSize);
			Vector spriteList = new Vector();
			for (int i = 0; i < spriteSize; i++)
			{
				MapSprite sprite = new MapSprite();
				sprite.type = packet.stream().readByte();
				sprite.id = packet.stream().readShort();
				sprite.layer = packet.stream().readByte();
				sprite.x = packet.stream().readShort();
				sprite.y = packet.stream().readShort();
				byte pointCount = packet.stream().readByte();
				sprite.points = new Vector();

				for (int j = 0; j < pointCount; j++)
				{
					PositionData point = new PositionData();
					point.x = packet.stream().readByte();
					point.y = packet.stream().readByte();
					sprite.points.addElement(point);
				}

				spriteList.addElement(sprite);
			}
			return spriteList;
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads an int length and rejects it when it is negative or larger than the bytes left in the
	 * stream, so callers can allocate an array of that size only after the check passes.
	 */
	private static int readSize(Packet packet) throws IOException {
		int size = packet.stream().readInt();
		if (size < 0 || size > packet.stream().available())
			throw new IOException("Invalid size: " + size);
		return size;
	}

	/**
	 * The final state short is optional and defaults to 0 when the packet ends after the consumer
	 * byte.
	 */
	public static void handleStatusUpdate(Packet packet) throws IOException {
		int playerId = packet.stream().readInt();
		short skillCode = packet.stream().readShort();
		short speed = packet.stream().readShort();
		byte consumer = packet.stream().readByte();
		short state = 0;
		if (packet.stream().available() > 0)
			state = packet.stream().readShort();
		ScreenRouter.getInstance().onStatusUpdate(playerId, skillCode, speed, consumer, state);

	}

	/**
	 * Passes the entity id and its text to ScreenRouter, and throws IOException if either field is
	 * missing.
	 */
	public static void handleTextEvent(Packet packet) throws IOException {
		int entityId = packet.stream().readInt();
		String text = packet.stream().readUTF();

		ScreenRouter.getInstance().onTextEvent(entityId, text);

	}

}
