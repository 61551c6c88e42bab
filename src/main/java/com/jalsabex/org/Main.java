/*
 * Keeps a token balance for each player in the plugin config and exposes it through a join
 * message, a /Tokens command and redeemable nether-star items. On enable it registers itself and
 * the token, sign-shop and sign-creation listeners, fills the enchant list, seeds the config and
 * saves it. Balances live under Players.<name>.Tokens, and the changes made here go through
 * TokensManager, which edits the in-memory config. saveConfig writes that config to disk after
 * command changes, on quit and on disable. Withdrawing turns balance into named nether stars, and
 * right-clicking while holding such a stack credits its whole amount back.
 */
package com.jalsabex.org;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Prepended to the join message; it is empty, so the message starts directly with its colour
	 * codes.
	 */
	String prefix = "";

	/**
	 * Static copy of the configuration, assigned in onEnable after the defaults are seeded.
	 */
	static FileConfiguration config;

	/**
	 * Points at config.yml in the plugin's data folder and is set last in onEnable.
	 */
	File cfile;

	public void onEnable() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(this, this);
		pm.registerEvents(new TokensManager(this), this);
		pm.registerEvents(new SignManager(this), this);
		pm.registerEvents(new SignCreate(this), this);
		// Runs before any sign can be written or clicked, since both sign listeners check sign
		// text against this list.
		SignManager.loadEnchants();
		// Seeds an example entry only when no Players section exists, so an existing file keeps
		// its balances.
		loadConfig();
		
		config = getConfig();
		// Writes the seeded config out so the file exists from the first start.
		saveConfig();
		
		cfile = new File(getDataFolder(), "config.yml");
	}

	public void onDisable() {
		saveConfig();
	}

	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		// A player with no stored balance gets 0 here; without it getTokens below would unbox
		// null.
		if (this.getConfig().getString(
				"Players." + p.getName() + ".Tokens") == null)
			TokensManager.setTokens(this, p, 0);
		p.sendMessage(this.prefix + "§7You currently have §c"
				+ TokensManager.getTokens(this, p) + " "
				+ "§cTokens §7get some more with /buy");
	}

	@EventHandler
	public void playerleave(PlayerQuitEvent pqe) {
		Player p = pqe.getPlayer();
		// Writes the current balance back under the same key, then saveConfig persists every
		// balance to disk.
		TokensManager.setTokens(this, p, TokensManager.getTokens(this, p));
		saveConfig();
	}

	public void loadConfig() {
		if (!this.getConfig().contains("Players"))
			this.getConfig().set("Players.ExamplePlayer.Tokens", 0);
	}

	/**
	 * True when the text parses as an int: "25" and "-3" pass, while "abc", "" and "3000000000",
	 * which is beyond int range, fail.
	 */
	private boolean isNumber(final String string) {
		try {
			Integer.parseInt(string);
			return true;
		} catch (final Exception e) {
			return false;
		}
	}

	@EventHandler

	public void onPlayerInteract(PlayerInteractEvent event) {
		Player p = event.getPlayer();

		ItemStack is = event.getItem();

		// interactions with an empty hand carry no item
		if (is == null)
			return;

		int amount = is.getAmount();

		// Only a nether star named exactly §6§lTokens counts, which is the name withdraw gives;
		// the stack's full amount is credited.
		if (is.getType() == Material.NETHER_STAR) {
			if ("§6§lTokens".equals(is.getItemMeta().getDisplayName())) {
				TokensManager.addTokens(this, p, amount);
				// Removes stacks equal to the held one, so the redeemed stars cannot be spent
				// twice.
				p.getInventory().remove(is);
				p.sendMessage("§8» §aYou added §8" + amount + " §atokens to your account!");
			}
		}
	}

	/**
	 * Handles /Tokens with the subcommands add, set, get, balance and withdraw, each matched
	 * ignoring case; the permission-gated ones do nothing when the sender lacks the permission. It
	 * returns false on every path, which Bukkit treats as a usage error.
	 */
	public boolean onCommand(CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
		if (!(sender instanceof Player) && (sender instanceof Player))
			return false;

		if (cmd.getName().equalsIgnoreCase("Tokens")) {

			// With no arguments, only the help lines are sent.
			if (args.length == 0) {
				sender.sendMessage("§c-=Commands=-");
				sender.sendMessage("§c/Tokens Deposit, /Tokens withdraw, /Tokens Balance");
			}
			if (args.length > 0) {

				if (args[0].equalsIgnoreCase("add") && sender.hasPermission("Tokens.add"))
					if (args.length < 3)
						sender.sendMessage("§cPlease use the correct format");
					
				    else if (((args.length == 3) &&
				      (isNumber(args[2]))))  {


						// Finds an online player by name; for an offline name this gives null,
						// which fails the instanceof check, so nothing happens.
						final Player target = Bukkit.getPlayer(args[1]);
						if (target instanceof Player) {

							// This parse cannot throw because isNumber already accepted args[2];
							// for example /Tokens add Steve 5 adds 5 on top of the current
							// balance.
							int amount = Integer.parseInt(args[2]);
							TokensManager.addTokens(this, target, amount);
							saveConfig();
							target.sendMessage("§a» §8" + amount + " §aTokens have "
									+ "been added to your account!");
						}
					}
				if (args[0].equalsIgnoreCase("set") && sender.hasPermission("Tokens.set")) {
					if (args.length < 3)  {
						sender.sendMessage("§cPlease use the correct format");
					}
					if (((args.length == 3) &&
						      (isNumber(args[2]))))  {


							final Player target = Bukkit.getPlayer(args[1]);
							if (target instanceof Player) {

								// /Tokens set Steve 20 replaces the balance with 20 regardless of
								// the old value.
								int amount = Integer.parseInt(args[2]);
								TokensManager.setTokens(this, target, amount);
								saveConfig();
								target.sendMessage("§8» §aYour tokens have been set to §8" + amount);
							}
					}
				}
				if (args[0].equalsIgnoreCase("get") && sender.hasPermission("Tokens.get")) {
					if (args.length < 2)
						sender.sendMessage("§cPlease use the correct format");
					
					// The target name must not parse as a number, so /Tokens get 123 does nothing.
					if (((args.length == 2) &&
						      (!isNumber(args[1]))))  {

						final Player target = Bukkit.getPlayer(args[1]);
						if (target instanceof Player) {
							final int result = TokensManager.getTokens(this, target);
							sender.sendMessage("§8» §a" + target.getName() + " §ahas §8" + result + " §atokens");
						}
					}
				}
				// Needs no permission, only a player sender and exactly one argument.
				if (args[0].equalsIgnoreCase("balance") && sender instanceof Player) {
					if (args.length ==  1) {
						final Player target = (Player) sender;
						final int result = TokensManager.getTokens(this, target);
						sender.sendMessage("§8» §aYou have §8" + result + " §atokens");
					}
					
				}
				if (args[0].equalsIgnoreCase("withdraw") && sender.hasPermission("Tokens.withdraw")
						&& sender instanceof Player) {
					if (args.length < 2)
						sender.sendMessage("§cPlease use the correct format");
					
					if (((args.length == 2) &&
						      (isNumber(args[1])))) {
						// For /Tokens withdraw 10, amount is 10; "abc" never reaches this line
						// because isNumber rejects it.
						int amount = Integer.parseInt(args[1]);

						// a non-positive amount would credit tokens instead of withdrawing them
						if (amount <= 0) {
							sender.sendMessage("§cPlease use the correct format");
						} else if (TokensManager.getTokens(this, (Player) sender) < amount) {
							sender.sendMessage("§8» §aYou don't have enough tokens");
			
						}else if (TokensManager.getTokens(this, (Player) sender) == amount
								|| TokensManager.getTokens(this, (Player) sender) > amount) {
							// Withdrawing 10 gives a stack of 10 nether stars and lowers the
							// balance by as many as the inventory takes.
							final ItemStack token = new ItemStack(Material.NETHER_STAR, amount);
							final ItemMeta meta = token.getItemMeta();
							meta.setDisplayName("§6§lTokens");
							token.setItemMeta(meta);
							// addItem returns the stacks it could not place, so with room for only
							// 6 of 10 stars, amount drops to 6.
							for (ItemStack left : ((Player) sender).getInventory().addItem(token).values())
								amount -= left.getAmount();
							// Deducts after the items are placed, using the count actually handed
							// out.
							TokensManager.minusTokens(this, (Player) sender, amount);
							sender.sendMessage("§8» §aYou withdrew §8" + amount + " §atokens");
							saveConfig();
						}
					}
				}
			}
		}
		return false;
	}
}
