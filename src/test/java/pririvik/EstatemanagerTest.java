/*
 * Tests the estate plug-in by typing console lines into a StandInServer and checking both the
 * printed messages and the static maps on Estatemanager. Each test first points the three save
 * files into a fresh temporary folder and boots a server that loads the plug-in through the
 * plugin.yml on the test class path. It then logs in bob and eve and has bob own estate home,
 * priced 10, from corner 0,0 to 10,10. A restart stops the server and boots a new one, so only
 * what was written to files carries over.
 */
package pririvik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

//Each job of the plug-in run as its users run it: loaded by the stand-in server from plugin.yml, with console lines.
class EstatemanagerTest {
	/**
	 * JUnit gives each test a new empty folder, so save files never leak from one test into the
	 * next.
	 */
	@TempDir
	File dir; //the server folder
	/**
	 * One buffer serves every server built in a test; run clears it before each batch of lines.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		// These are static, so they must be reassigned before boot on every test, or the plug-in
		// would read and write files in another test's folder.
		Estatemanager.PLAYERS = new File(dir, "players.yml");
		Estatemanager.ESTATES = new File(dir, "estates.yml");
		Estatemanager.AUCTIONS = new File(dir, "auctions.yml");
		boot();
		run("login bob", "login eve", "makeEstate home bob 10 0 0 10 10");
	}

	//Starts a server in dir with the plug-in's memory cleared, as a new process would.
	void boot() throws Exception {
		// The maps are static and outlive the server object; without clearing them a restart would
		// keep state in memory, and the persistence tests would pass without anything being loaded
		// from disk.
		Estatemanager.estates.clear();
		Estatemanager.players.clear();
		Estatemanager.auctions.clear();
		server = new StandInServer(dir, new PrintStream(out, true));
		// Loading the plug-in this way runs onEnable, which is where the plug-in picks up its
		// files and config.
		server.enable(getClass().getClassLoader());
	}

	void restart() throws Exception {
		// stop calls onDisable and then writes lastplayed.txt, stamping every player who is still
		// online with the current time.
		server.stop();
		boot();
	}

	/**
	 * Returns only what these lines printed. Player replies carry a "name: " prefix and console
	 * replies a "CONSOLE: " prefix, which the expected strings include.
	 */
	String run(String... lines){
		out.reset();
		for(String line : lines)
			server.line(line);
		return out.toString();
	}

	static void expect(String output, String... parts){
		for(String part : parts)
			assertTrue(output.contains(part), "no '" + part + "' in:\n" + output);
	}

	static MyPlayer player(String name){
		return Estatemanager.players.get(name);
	}

	@Test
	void stateSurvivesRestart() throws Exception {
		// bob ends with 100 + 5 = 105 coins. The diamonds become auction 0 with an amount of 3 and
		// a price of 30.
		run("login carl", "allow eve home true", "allow carl home true", "setForSale home true", "giveMoney bob 5", "hold bob DIAMOND 3", "as bob makeAuction 30");
		restart();
		// Auction lines read amount : price : vendor : id, and estate lines read name : price :
		// owner : first corner : second corner.
		expect(run("showMoney bob", "showEstates", "showAuctions DIAMOND", "login eve", "place eve 5 5"),
				"You have 105 e-coins", "home : 10 : bob : 0|0 : 10|10", "3 : 30 : bob : 0", "place eve 5 5: allowed");
		assertEquals(List.of("home"), player("carl").permissions);
	}

	@Test
	void configInDataFolderOverridesDefaults() throws Exception {
		// With no config.yml in the data folder yet, these values come only from the jar's own
		// config.yml.
		assertEquals(7776000000L, Estatemanager.limittime);
		assertEquals(1, Estatemanager.ppb);
		// enable sets the data folder to plugins/ plus the plug-in's name. Keys written here
		// override the jar defaults, and keys left out keep their defaults.
		new File(dir, "plugins/estatemanager").mkdirs();
		Files.writeString(new File(dir, "plugins/estatemanager/config.yml").toPath(), "startmoney: 42\n");
		// getConfig caches its result on the plug-in object, so the new value is only read by a
		// fresh instance.
		restart();
		expect(run("login carl", "showMoney carl"), "You have 42 e-coins");
	}

	@Test
	void newPlayerGetsStartmoneyReturningPlayerKeepsHis(){
		// bob goes from 100 to 70 and logging in again keeps 70, while the new player carl
		// receives the start money of 100.
		expect(run("giveMoney bob -30", "login bob", "login carl", "showMoney bob", "showMoney carl"), "You have 70 e-coins", "You have 100 e-coins");
	}

	@Test
	void makeEstateSpansBothCorners(){
		// The corners 30,20 and 20,25 give x=30, y=20, width 20-30 = -10 and height 25-20 = 5.
		expect(run("makeEstate plot eve 5 30 20 20 25"), "You made an Estate!");
		Estate e = Estatemanager.estates.get("plot");
		assertEquals("eve 5 30 20 -10 5", e.owner.getName() + " " + e.price + " " + e.x + " " + e.y + " " + e.width + " " + e.height);
		assertEquals(List.of("plot"), player("eve").permissions);
	}

	@Test
	void makeEstateGridLaysOutRowsAndColumns(){
		run("makeEstateGrid g bob 5 0 100 1 3 3 2 2");
		// The grid makes four estates named g[row][column]. bob gets permission on each of them
		// plus home, which is five in all.
		assertEquals(Set.of("home", "g[0][0]", "g[0][1]", "g[1][0]", "g[1][1]"), Estatemanager.estates.keySet());
		Estate e = Estatemanager.estates.get("g[1][1]");
		assertEquals("5 105 3 3", e.x + " " + e.y + " " + e.width + " " + e.height);
		assertEquals(5, player("bob").permissions.size());
		// The second grid is refused whole, so the existing cell keeps its owner bob; the short
		// command is refused for lack of arguments.
		expect(run("makeEstateGrid g eve 1 0 0 0 1 1 1 1", "makeEstateGrid g bob 5"), "CONSOLE: Name already taken.", "CONSOLE: Not enough arguments.");
		assertEquals("bob", Estatemanager.estates.get("g[0][0]").owner.getName());
	}

	@Test
	void deleteEstateRemovesEveryPermission(){
		// With no estate left at 5,5, eve's placement goes through.
		expect(run("allow eve home true", "deleteEstate home", "place eve 5 5"), "You deleted home!", "place eve 5 5: allowed");
		assertTrue(Estatemanager.estates.isEmpty() && player("bob").permissions.isEmpty() && player("eve").permissions.isEmpty());
	}

	@Test
	void ownerOrConsoleSetsForSale(){
		expect(run("as bob setForSale home true"), "home is for sale now");
		assertTrue(Estatemanager.estates.get("home").isForSale);
		expect(run("setForSale home false"), "home is no longer for sale");
		assertFalse(Estatemanager.estates.get("home").isForSale);
	}

	@Test
	void ownerSetsPrice(){
		expect(run("as bob setPrice home 50"), "The price for home is now 50");
		assertEquals(50, Estatemanager.estates.get("home").price);
	}

	@Test
	void showEstatesListsForSaleByPricePerBlock(){
		String shown = run("makeEstate big eve 50 0 20 10 30", "makeEstate small eve 20 0 40 2 42", "makeEstate kept eve 999 0 50 1 51",
				"setForSale big true", "setForSale small true", "setForSale home true", "showEstates");
		// The expected order follows falling price per block: small 20/(2·2) = 5, big 50/(10·10) =
		// 0.5, home 10/(10·10) = 0.1.
		expect(shown, "small : 20 : eve : 0|40 : 2|42\nCONSOLE: big : 50 : eve : 0|20 : 10|30\nCONSOLE: home : 10 : bob");
		assertFalse(shown.contains("kept"));
	}

	@Test
	void buyEstatePaysOwnerAndResetsPermissions(){
		// The first purchase fails because home is not for sale yet. The second moves 10 coins,
		// leaving eve with 90 and bob with 110.
		expect(run("login carl", "allow carl home true", "as eve buyEstate home", "setForSale home true", "as eve buyEstate home"),
				"eve: This estate isn't for sale", "eve: You just bought home!");
		assertEquals("eve 90 110", Estatemanager.estates.get("home").owner.getName() + " " + player("eve").money + " " + player("bob").money);
		assertEquals(List.of("home"), player("eve").permissions);
		assertTrue(player("bob").permissions.isEmpty() && player("carl").permissions.isEmpty());
	}

	@Test
	void ownerAllowsAndForbidsBuilding(){
		expect(run("as bob allow eve home true", "place eve 5 5"), "eve is now allowed to build on home", "place eve 5 5: allowed");
		expect(run("as bob allow eve home false", "place eve 5 5"), "eve is no longer allowed to build on home", "place eve 5 5: cancelled");
	}

	@Test
	void showMoneyOwnOrAnothers(){
		// Asking for your own balance prints the bare number; asking for another player's prints a
		// sentence, and the console has no balance.
		expect(run("as bob showMoney", "as bob showMoney eve", "showMoney"), "bob: 100", "bob: You have 100 e-coins", "CONSOLE: The console doesn't have money.");
	}

	@Test
	void giveMoneyFromConsoleOrPlayer(){
		expect(run("as eve giveMoney bob 30"), "eve: 70", "bob: 130");
		// The console's -500 leaves bob at 0 rather than below it. eve can neither take money away
		// nor give 71 when she has 70, so both of her commands change nothing.
		run("giveMoney bob -500", "as eve giveMoney bob -5", "as eve giveMoney bob 71");
		assertEquals("0 70", player("bob").money + " " + player("eve").money);
	}

	@Test
	void makeAuctionTakesItemInHand(){
		expect(run("hold bob DIAMOND 3", "as bob makeAuction 30"), "You made an auction!");
		Auction a = Estatemanager.auctions.get(0);
		assertEquals("3 DIAMOND 30 bob", a.getItemStack().getAmount() + " " + a.getItemStack().getType() + " " + a.getPrice() + " " + a.getVendor());
		// Making the auction empties the vendor's hand.
		assertEquals(Material.AIR, ((Player) server.getOfflinePlayer("bob")).getItemInHand().getType());
	}

	@Test
	void showAuctionsOfOneMaterialByPricePerItem(){
		String shown = run("hold bob DIAMOND 2", "as bob makeAuction 10", "hold bob DIAMOND 1", "as bob makeAuction 8",
				"hold bob STONE 1", "as bob makeAuction 100", "showAuctions diamond");
		// Order by falling price per item: auction 1 at 8/1 = 8 comes before auction 0 at 10/2 =
		// 5. The lower-case material name still matches.
		expect(shown, "1 : 8 : bob : 1\nCONSOLE: 2 : 10 : bob : 0");
		assertFalse(shown.contains(": 100 :"));
	}

	@Test
	void buyAuctionMovesItemAndMoney(){
		expect(run("hold bob DIAMOND 3", "as bob makeAuction 30", "as eve buyAuction 0", "inventory eve"), "bob: You sold an auction!", "eve has [3 DIAMOND]");
		assertEquals("70 130", player("eve").money + " " + player("bob").money);
		assertTrue(Estatemanager.auctions.isEmpty());
	}

	//An auction is kept, and no money moves, while the player who would get the item has no room for it.
	@Test
	void fullInventoryKeepsAuction(){
		run("hold bob DIAMOND 3", "as bob makeAuction 30");
		// 36 stones fill every slot of PlayerInventory, so firstEmpty answers -1.
		for(String name : new String[]{"bob", "eve"})
			for(int i=0; i<36; i++)
				((Player) server.getOfflinePlayer(name)).getInventory().addItem(new ItemStack(Material.STONE, 1));
		expect(run("as eve buyAuction 0", "as bob removeAuction 0"), "eve: Your inventory is full", "bob: Your inventory is full");
		assertEquals("100 100 1", player("eve").money + " " + player("bob").money + " " + Estatemanager.auctions.size());
	}

	@Test
	void removeAuctionGivesVendorItemBack(){
		run("hold bob DIAMOND 3", "as bob makeAuction 30", "hold bob STONE 1", "as bob makeAuction 5");
		// eve is not the vendor, so the command returns false and the server prints the usage
		// text. bob then gets his diamonds back.
		expect(run("as eve removeAuction 0", "as bob removeAuction 0", "inventory bob"), "eve: Usage: /removeAuction <id>", "bob has [3 DIAMOND]");
		// The console may remove another player's auction.
		expect(run("removeAuction 1"), "You removed an Auction");
		assertTrue(Estatemanager.auctions.isEmpty());
	}

	@Test
	void estateIsProtectedFromPlayers(){
		// eve is refused at 5,5 for every kind of player action, while bob, as the owner, is
		// allowed.
		for(String action : new String[]{"place", "break", "damage", "interact", "ignite"}){
			expect(run(action + " eve 5 5"), "eve: You aren't allowed on home. Contact bob", action + " eve 5 5: cancelled");
			expect(run(action + " bob 5 5"), action + " bob 5 5: allowed");
		}
	}

	@Test
	void estateIsProtectedFromFireAndExplosions(){
		// Burning counts only inside the estate, as 11,5 shows. Explosions are also cancelled up
		// to 5 blocks outside (-5,15), but not 6 blocks outside (16,5).
		expect(run("burn 5 5", "ignite - 5 5", "explode 5 5", "burn 11 5", "explode -5 15", "explode 16 5"),
				"burn 5 5: cancelled", "ignite - 5 5: cancelled", "explode 5 5: cancelled", "burn 11 5: allowed", "explode -5 15: cancelled", "explode 16 5: allowed");
	}

	@Test
	void clearDataGivesInactiveOwnersEstatesToServerChefAdmin() throws Exception {
		run("makeEstate far bob 7 30 30 20 40", "makeEstate plot eve 5 50 50 52 52", "hold bob DIAMOND 3", "as bob makeAuction 30");
		server.stop();
		// Written after stop, because stop rewrites this file. bob's time of 1 ms makes him
		// inactive, while eve's current time keeps her active.
		Files.writeString(new File(dir, "lastplayed.txt").toPath(), "bob 1\neve " + System.currentTimeMillis() + "\n");
		// The new server reads these times in its constructor, before the plug-in is enabled.
		boot();
		Estate far = Estatemanager.estates.get("far");
		// far's price goes from 7 to 100 and it is put up for sale.
		assertEquals("ServerChefAdmin true 100", far.owner.getName() + " " + far.isForSale + " " + far.price);
		assertEquals("ServerChefAdmin", Estatemanager.estates.get("home").owner.getName());
		assertEquals("eve 5 false", Estatemanager.estates.get("plot").owner.getName() + " 5 " + Estatemanager.estates.get("plot").isForSale);
		assertFalse(Estatemanager.players.containsKey("bob"));
		// bob's auction outlives the removal of his account and can still be bought.
		expect(run("login eve", "as eve buyAuction 0", "inventory eve"), "eve has [3 DIAMOND]");
		assertTrue(Estatemanager.auctions.isEmpty());
	}

	//The rectangle test in Handler: both edges inside, corners in either order, the explosion margin, left-clicks and operators.
	@Test
	void rectangleRules(){
		// The corners are given in reverse order, so width and height are both -20.
		run("makeEstate rev bob 1 40 40 20 20");
		// Both edges count as inside, so 0 and 20 are cancelled while 11, -1 and 41 lie outside.
		// The explosion margin also holds around rev: 45 is 5 past its edge and 46 is 6 past.
		expect(run("place eve 0 10", "place eve 11 10", "place eve 10 -1", "place eve 20 40", "place eve 30 41", "explode 45 15", "explode 46 30"),
				"place eve 0 10: cancelled", "place eve 11 10: allowed", "place eve 10 -1: allowed", "place eve 20 40: cancelled",
				"place eve 30 41: allowed", "explode 45 15: cancelled", "explode 46 30: allowed");
		// The interact console line always fires a right-click, so a left-click event has to be
		// built and fired directly.
		PlayerInteractEvent leftClick = new PlayerInteractEvent((Player) server.getOfflinePlayer("eve"), Action.LEFT_CLICK_BLOCK, new Block(new Location(5, 5)));
		server.callEvent(leftClick);
		assertFalse(leftClick.isCancelled());
		// An operator passes the protection check.
		expect(run("op eve", "break eve 5 5"), "break eve 5 5: allowed");
	}

	//The checks that the commands make before they change anything.
	@Test
	void commandsRefuse(){
		// eve is left with 5 coins, less than home's price of 10.
		run("setForSale home true", "giveMoney eve -95");
		expect(run("as eve buyEstate nowhere", "as bob buyEstate home", "as eve setPrice home 200", "as eve buyEstate home"),
				"eve: invalid GS", "bob: You can't buy your own Estate", "eve: You don't own this estate", "eve: You don't have enough money");
		expect(run("makeEstate home eve 1 0 0 1 1", "makeEstate plot nobody 1 0 0 1 1", "as eve setForSale home false", "as eve allow eve home true"),
				"CONSOLE: Name already taken", "CONSOLE: Owner doesn't exist", "eve: You don't own this estate");
		// The last number sets the durability to 5, which makes the sword a damaged item.
		expect(run("as eve makeAuction 10", "hold eve IRON_SWORD 1 5", "as eve makeAuction 10", "as eve giveMoney bob -5", "giveMoney nobody 5"), "eve: You have nothing in your hand",
				"eve: you can't sell damaged items", "eve: You can only take away money from the console", "CONSOLE: Player doesn't exist.");
		// None of the refused commands changed any money, price, sale flag or permission.
		assertEquals("5 10 true [] 100", player("eve").money + " " + Estatemanager.estates.get("home").price + " " + Estatemanager.estates.get("home").isForSale
				+ " " + player("eve").permissions + " " + player("bob").money);
		expect(run("op eve", "as eve setPrice home 200"), "eve: The price for home is now 200");
	}

	@Test
	void auctionTakesFirstFreeID(){
		// The three stones get ids 0, 1 and 2. Once 1 is removed, the diamond auction takes that
		// lowest free id.
		run("hold bob STONE 1", "as bob makeAuction 1", "hold bob STONE 1", "as bob makeAuction 1", "hold bob STONE 1", "as bob makeAuction 1", "removeAuction 1",
				"hold bob DIAMOND 1", "as bob makeAuction 1");
		assertEquals(Material.DIAMOND, Estatemanager.auctions.get(1).getItemStack().getType());
	}
}
