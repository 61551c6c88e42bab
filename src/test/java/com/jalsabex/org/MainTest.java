/*
 * Runs the plug-in through StandInServer, which reads plugin.yml from the test class loader and
 * enables Main inside a temporary plugins folder, then drives it with typed lines such as "console
 * /tokens set Alice 40" or "click Alice". Each test starts from a fresh server in which Alice has
 * joined and been made operator, so she passes the permission checks that Bob, who only joins,
 * fails. Results are read back from the last message a sender got, from the balance through
 * TokensManager.getTokens, and from the raw text of Tokens/config.yml on disk. Each new server
 * clears the static player map, so after a restart players must be fetched again with
 * server.player instead of reusing an old Player.
 */
package com.jalsabex.org;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.StandInServer;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives Main as the stand-in server loads it; Alice is an online operator. */
class MainTest {
	/**
	 * JUnit gives each test an empty folder, and the server makes the plug-in's data folder inside
	 * it, named by plugin.yml's name, which gives the Tokens/config.yml path that disk reads.
	 */
	@TempDir
	File plugins;
	StandInServer server;
	Player alice;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(getClass().getClassLoader(), plugins);
		run("join Alice", "op Alice");
		alice = server.player("Alice");
	}

	/**
	 * The result of handle is dropped, so a "stop" line does nothing here; server.stop() is what
	 * disables the plug-in.
	 */
	void run(String... lines) {
		for (String line : lines)
			server.handle(line);
	}

	/**
	 * Throws when the sender has had no message yet, since the index is then -1.
	 */
	String last(CommandSender sender) {
		return sender.messages.get(sender.messages.size() - 1);
	}

	/**
	 * server.player makes a Player when the name is new, so an unknown name reads that new
	 * player's balance and never passes null.
	 */
	int tokens(String name) {
		return TokensManager.getTokens((Main) server.plugin, server.player(name));
	}

	/**
	 * Reads the file as it is now, so assertions on it prove that Main has saved, not only changed
	 * its in-memory config.
	 */
	String disk() throws Exception {
		return new String(Files.readAllBytes(new File(plugins, "Tokens/config.yml").toPath()), "UTF-8");
	}

	@Test
	void enableSeedsConfigAndLaterStartKeepsBalances() throws Exception {
		assertTrue(disk().contains("ExamplePlayer:\n    Tokens: 0"));
		run("console /tokens set Alice 40");
		// No stop ran before this second server on the same folder, so the 40 can only come back
		// if set saved it to disk.
		server = new StandInServer(getClass().getClassLoader(), plugins);
		run("join Alice");
		assertEquals("§7You currently have §c40 §cTokens §7get some more with /buy", last(server.player("Alice")));
	}

	@Test
	void joinGreetsNewPlayerAndQuitAndStopSave() throws Exception {
		assertEquals("§7You currently have §c0 §cTokens §7get some more with /buy", last(alice));
		run("join Bob");
		// Joining alone writes nothing; Bob reaches the file on quit and Carol only when stop
		// disables the plug-in.
		assertFalse(disk().contains("Bob"));
		run("quit Bob", "join Carol");
		assertTrue(disk().contains("Bob:\n    Tokens: 0"));
		assertFalse(disk().contains("Carol"));
		server.stop();
		assertTrue(disk().contains("Carol:\n    Tokens: 0"));
	}

	@Test
	void tokensAloneListsCommands() {
		// The upper-case label still matches because the server compares command names ignoring
		// case; index 0 is Alice's join greeting.
		run("Alice /TOKENS");
		assertEquals(Arrays.asList("§c-=Commands=-", "§c/Tokens Deposit, /Tokens withdraw, /Tokens Balance"),
				alice.messages.subList(1, 3));
	}

	@Test
	void addSetGetNeedPermissionFormatAndOnlineTarget() {
		run("console /tokens add Alice 5", "console /tokens add Alice 2");
		// The reply names the amount of the last add, 2, not the running total.
		assertEquals("§a» §82 §aTokens have been added to your account!", last(alice));
		// "alice" in lower case still finds her, since Bukkit.getPlayer looks names up in lower
		// case.
		run("console /tokens set Alice 40", "console /tokens get alice");
		assertEquals("§8» §aYour tokens have been set to §840", last(alice));
		assertEquals("§8» §aAlice §ahas §840 §atokens", last(server.console));
		for (String line : new String[] { "add Alice", "set Alice", "get" }) {
			server.console.messages.clear();
			run("console /tokens " + line);
			assertEquals(Arrays.asList("§cPlease use the correct format"), server.console.messages);
		}
		// Bob is no operator, so his three commands change nothing and his only message stays the
		// join greeting; Zed never joined and "x" is no number, so Alice keeps 40.
		run("join Bob", "Bob /tokens set Bob 9", "Bob /tokens add Bob 9", "Bob /tokens get Alice",
				"console /tokens add Zed 5", "console /tokens set Alice x");
		assertEquals(1, server.player("Bob").messages.size());
		assertEquals(0, tokens("Bob"));
		assertEquals(40, tokens("Alice"));
	}

	@Test
	void balanceReportsOwnTokens() {
		run("console /tokens set Alice 7", "Alice /tokens balance");
		assertEquals("§8» §aYou have §87 §atokens", last(alice));
	}

	@Test
	void withdrawGivesNamedStarsAndSaves() throws Exception {
		run("console /tokens set Alice 10", "Alice /tokens withdraw 4");
		assertEquals("NETHER_STAR x4 \"§6§lTokens\"", alice.getItemInHand().toString());
		assertEquals(6, tokens("Alice"));
		assertTrue(disk().contains("Alice:\n    Tokens: 6"));
		run("Alice /tokens withdraw 7");
		assertEquals("§8» §aYou don't have enough tokens", last(alice));
		// Zero is answered with the format message, not handled as an empty withdrawal.
		run("Alice /tokens withdraw 0");
		assertEquals("§cPlease use the correct format", last(alice));
		// The console is no Player, so its withdraw leaves both the balance and the stars in hand
		// as they were.
		run("console /tokens withdraw 1");
		assertEquals(6, tokens("Alice"));
		assertEquals(4, alice.getItemInHand().getAmount());
		// 36 slots of 64 stars take 2300 more; the rest stays on the balance
		run("console /tokens set Alice 3000", "Alice /tokens withdraw 3000");
		// Slot 0 already holds 4 stars, leaving 60 room, and the 35 empty slots take 35 × 64 =
		// 2240, so 2300 are given and 3000 − 2300 = 700 stays.
		assertEquals(700, tokens("Alice"));
	}

	@Test
	void usingWithdrawnTokensRedeemsThem() {
		// Right-clicking air with the 3 stars redeems all of them: 7 + 3 = 10, and the hand is
		// left empty.
		run("console /tokens set Alice 10", "Alice /tokens withdraw 3", "use Alice");
		assertEquals(10, tokens("Alice"));
		assertEquals("AIR x0", alice.getItemInHand().toString());
		// Stars named "Stars" instead of "§6§lTokens" are not redeemed, so the balance stays 10.
		run("give Alice NETHER_STAR 2 Stars", "use Alice");
		assertEquals(10, tokens("Alice"));
	}

	/**
	 * Returns the four lines as they stand after SignChangeEvent, or null when a handler broke the
	 * block.
	 */
	List<String> sign(String line) {
		run(line);
		Sign sign = (Sign) server.signs.get(line.split(" ")[1]).getState();
		return sign == null ? null : Arrays.asList(sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3));
	}

	@Test
	void echSignBecomesEnchantSignForPermittedPlayers() {
		assertEquals(Arrays.asList("§4»Enchant«", "§8§lFortune", "§c§l+1", "§6§l50 §6§lTokens"),
				sign("sign Alice ECH|Fortune|50"));
		assertNull(sign("sign Alice ECH|fortune|50"));
		assertEquals("§cThat is not a valid enchant.", last(alice));
		run("join Bob");
		// Bob is no operator, so his sign keeps the raw text and the empty fourth line the server
		// padded in.
		assertEquals(Arrays.asList("ECH", "Fortune", "50", ""), sign("sign Bob ECH|Fortune|50"));
	}

	@Test
	void signSellsRealEnchantLevels() {
		// Each of the first two clicks costs 40 (100 − 80 = 20), so the third is refused; only the
		// second click spawns a firework.
		run("console /tokens set Alice 100", "sign Alice ECH|Efficiency|40", "give Alice IRON_PICKAXE", "click Alice");
		assertEquals(1, alice.getItemInHand().getEnchantmentLevel(Enchantment.DIG_SPEED));
		assertTrue(server.world.entities.isEmpty());
		run("click Alice");
		assertEquals("§8» §a+1 §8§lEfficiency", last(alice));
		assertEquals(2, alice.getItemInHand().getEnchantmentLevel(Enchantment.DIG_SPEED));
		assertEquals(1, ((Firework) server.world.entities.get(0)).getFireworkMeta().power);
		run("click Alice");
		assertEquals("§8» §aYou do not have enough tokens for this enchantment!", last(alice));
		assertEquals(20, tokens("Alice"));
		assertEquals(2, alice.getItemInHand().getEnchantmentLevel(Enchantment.DIG_SPEED));
		// 70 = 100 − 30, so only one of the two clicks, with a nugget and with a star in hand, is
		// charged.
		run("console /tokens set Alice 100", "give Alice GOLD_NUGGET", "sign Alice ECH|Unbreaking|30", "click Alice",
				"give Alice NETHER_STAR", "click Alice");
		assertEquals(70, tokens("Alice"));
	}

	@Test
	void loreEnchantsStackAndAreReadBack() {
		// Haste has no Bukkit enchantment (getEnchant gives null below), so its level goes into
		// lore; two clicks at 10 leave 80.
		run("console /tokens set Alice 100", "sign Alice ECH|Haste|10", "give Alice DIAMOND_PICKAXE", "click Alice",
				"click Alice");
		ItemStack hand = alice.getItemInHand();
		assertEquals(Arrays.asList("§7Haste 2"), hand.getItemMeta().getLore());
		assertEquals(80, tokens("Alice"));
		SignManager signs = new SignManager((Main) server.plugin);
		assertEquals(2, signs.getCustomEnchantLevel(hand, "Haste"));
		assertEquals(0, signs.getCustomEnchantLevel(hand, "Speed"));
		// getEnchant takes short names such as "dura" and "digspeed" as well as "Fortune".
		assertEquals(Enchantment.DURABILITY, SignManager.getEnchant("dura"));
		assertEquals(Enchantment.LOOT_BONUS_BLOCKS, SignManager.getEnchant("Fortune"));
		assertEquals(Enchantment.DIG_SPEED, SignManager.getEnchant("digspeed"));
		assertNull(SignManager.getEnchant("Haste"));
	}
}
