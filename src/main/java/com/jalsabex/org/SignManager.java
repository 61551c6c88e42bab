package com.jalsabex.org;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class SignManager implements Listener {
	/**
	 * Enchant names accepted on shop signs; contains compares them case-sensitively, so a sign
	 * must use this exact capitalisation.
	 */
	public static ArrayList<String> enchants = new ArrayList();

	protected static Main plugin;

	public SignManager(Main main) {
		plugin = main;
	}

	/**
	 * Appends on every call, so each call adds the seven names again.
	 */
	public static void loadEnchants() {
		enchants.add("Fortune");
		enchants.add("Efficiency");
		enchants.add("Unbreaking");
		enchants.add("Haste");
		enchants.add("Speed");
		enchants.add("Explosive");
		enchants.add("Nightvision");
	}

	@EventHandler
	public void onSignClick(PlayerInteractEvent e) {
		// && binds tighter than ||, so this reads as a right-click on a block while holding any of
		// the five pickaxe types or a gold nugget.
		if ((e.getAction() == Action.RIGHT_CLICK_BLOCK)
				&& (e.getPlayer().getItemInHand().getType() == Material.DIAMOND_PICKAXE)
				|| (e.getAction() == Action.RIGHT_CLICK_BLOCK)
				&& (e.getPlayer().getItemInHand().getType() == Material.GOLD_PICKAXE)
				|| (e.getAction() == Action.RIGHT_CLICK_BLOCK)
				&& (e.getPlayer().getItemInHand().getType() == Material.IRON_PICKAXE)
				|| (e.getAction() == Action.RIGHT_CLICK_BLOCK)
				&& (e.getPlayer().getItemInHand().getType() == Material.STONE_PICKAXE)
				|| (e.getAction() == Action.RIGHT_CLICK_BLOCK)
				&& (e.getPlayer().getItemInHand().getType() == Material.WOOD_PICKAXE)
				|| (e.getAction() == Action.RIGHT_CLICK_BLOCK)
				&& (e.getPlayer().getItemInHand().getType() == Material.GOLD_NUGGET)) {
			Player p = e.getPlayer();
			// The state type is checked before the cast; clicks on other blocks fall through
			// untouched.
			if ((e.getClickedBlock().getState() instanceof Sign)) {
				Sign s = (Sign) e.getClickedBlock().getState();
				if (s.getLine(0).equalsIgnoreCase("§4»Enchant«")) {
					// A shop sign whose enchant is not in the list cancels the interaction and
					// stops.
					if (!enchants.contains(ChatColor.stripColor(s.getLine(1)))) {
						e.setCancelled(true);
						return;
					}
					// "§6§l50 §6§lTokens" strips to "50 Tokens" and ends as "50". Any non-numeric
					// text makes Integer.parseInt throw.
					String price = ChatColor.stripColor(s.getLine(3)).trim().replace(" Tokens", "").replace(" ", "");

					int cost = Integer.parseInt(price);

					// An exact balance passes the check: 50 tokens buys a 50-token level.
					if (TokensManager.getTokens(plugin, p) < cost) {
						p.sendMessage("§8» §aYou do not have enough tokens for this enchantment!");
						return;
					}
					// These four names are lore-based custom enchants; every other listed name is
					// handled as a vanilla enchantment below.
					if ((ChatColor.stripColor(s.getLine(1)).equals("Haste"))
							|| (ChatColor.stripColor(s.getLine(1)).equals("Speed"))
							|| (ChatColor.stripColor(s.getLine(1)).equals("Explosive"))
							|| (ChatColor.stripColor(s.getLine(1)).equals("Nightvision"))) {
						
						// An item without lore gets a new lore holding only "§7Name 1", for
						// example "§7Haste 1".
						if (p.getItemInHand().getItemMeta().getLore() == null) {
							List lore = new ArrayList();
							lore.add(ChatColor.GRAY + ChatColor.stripColor(s.getLine(1)) + " " + 1);
							p.sendMessage("§8» §a+1 " + s.getLine(1));
							ItemStack is = p.getItemInHand();
							ItemMeta im = is.getItemMeta();
							im.setLore(lore);
							// The price is taken only after the balance check has passed.
							TokensManager.setTokens(plugin, p, TokensManager.getTokens(plugin, p) - cost);
							is.setItemMeta(im);
							// Spawns a green-to-blue burst firework at the player as feedback for
							// the purchase.
							Firework f = e.getPlayer().getWorld().spawn(e.getPlayer().getLocation(),
									Firework.class);
							FireworkMeta fm = f.getFireworkMeta();
							fm.addEffect(FireworkEffect.builder().flicker(false).trail(true)
									.with(FireworkEffect.Type.BURST).withColor(Color.GREEN).withFade(Color.BLUE)
									.build());
							fm.setPower(1);
							f.setFireworkMeta(fm);
							// Writes the edited stack back into the held slot.
							p.getInventory().setItemInHand(is);
						} else {
							int level = 0;
							// Scans every lore line, and a later matching line overrides an
							// earlier one; lore without this enchant leaves level at 0.
							for (String line : p.getItemInHand().getItemMeta().getLore()) {
								String[] args = line.split(" ");
								if (ChatColor.stripColor(args[0]).equalsIgnoreCase(
										ChatColor.stripColor(s.getLine(1)))) {
									level = Integer.parseInt(args[1]);
								}
							}

							if (!ChatColor.stripColor(s.getLine(1)).equals("Explosive")) {
								if (level + 1 > 5000) {
									p.sendMessage(
											ChatColor.GRAY + "Your pickaxe is already maxed out on this enchantment.");
								}
							} else if (level + 1 > 5000) {
								p.sendMessage(
										ChatColor.GRAY + "Your pickaxe is already maxed out on this enchantment.");
								return;
							}

							List lore = p.getInventory().getItemInHand().getItemMeta().getLore();

							p.sendMessage("§8» §a+1 " + s.getLine(1));
							TokensManager.setTokens(plugin, p, TokensManager.getTokens(plugin, p) - cost);
							Firework firework = e.getPlayer().getWorld().spawn(e.getPlayer().getLocation(),
									Firework.class);
							FireworkMeta fm = firework.getFireworkMeta();
							fm.addEffect(
									FireworkEffect.builder().flicker(false).trail(true).with(FireworkEffect.Type.BURST)
											.withColor(Color.GREEN).withFade(Color.BLUE).build());
							fm.setPower(1);
							firework.setFireworkMeta(fm);
							// ChatColor.GRAY prints as §7, so this removes "§7Haste 4" and the
							// next line adds "§7Haste 5"; at level 0 nothing matches and "§7Haste
							// 1" is appended.
							lore.remove(
									"§7" + ChatColor.stripColor(s.getLine(1)) + " " + level);
							lore.add(ChatColor.GRAY + ChatColor.stripColor(s.getLine(1)) + " "
									+ (level + 1));

							ItemStack is = p.getItemInHand();
							ItemMeta meta = is.getItemMeta();
							meta.setLore(lore);
							is.setItemMeta(meta);

							p.getInventory().setItemInHand(is);
						}
					} else {
						// Maps the sign name to a vanilla enchantment, for example Fortune to
						// LOOT_BONUS_BLOCKS.
						Enchantment enchantment = getEnchant(ChatColor.stripColor(s.getLine(1)));
						if (p.getInventory().getItemInHand().containsEnchantment(enchantment)) {
							int level = p.getInventory().getItemInHand().getEnchantmentLevel(enchantment);
							// Vanilla enchant levels here stop at 1000: level 999 becomes 1000,
							// while level 1000 is refused.
							if (level + 1 > 1000) {
								p.sendMessage(ChatColor.GRAY + "Your pickaxe is already maxed out on this enchantment.");
								return;
							} else {
								TokensManager.setTokens(plugin, p, TokensManager.getTokens(plugin, p) - cost);
								p.sendMessage("§8» §a+1 " + s.getLine(1));

								// addUnsafeEnchantment bypasses the vanilla level and item-type
								// limits, which is what allows levels far above the normal maxima.
								p.getInventory().getItemInHand().addUnsafeEnchantment(enchantment, level + 1);

								Firework f = e.getPlayer().getWorld().spawn(e.getPlayer().getLocation(),
										Firework.class);
								FireworkMeta fm = f.getFireworkMeta();
								fm.addEffect(FireworkEffect.builder().flicker(false).trail(true)
										.with(FireworkEffect.Type.BURST).withColor(Color.GREEN).withFade(Color.BLUE)
										.build());
								fm.setPower(1);
								f.setFireworkMeta(fm);
							}
						} else {
							// An item without the enchantment starts at level 1, and no firework
							// is spawned.
							p.sendMessage("§8» §a+1 " + s.getLine(1));
							TokensManager.setTokens(plugin, p, TokensManager.getTokens(plugin, p) - cost);
							p.getInventory().getItemInHand().addUnsafeEnchantment(enchantment, 1);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the level from the first lore line whose first word, colors stripped, equals the
	 * enchant name, ignoring case, or 0 when none matches.
	 */
	public int getCustomEnchantLevel(ItemStack is, String enchant) {
		if (is.getItemMeta().getLore().isEmpty()) {
			return 0;
		}
		for (Iterator iterator = is.getItemMeta().getLore().iterator(); iterator.hasNext();) {
			String s = (String) iterator.next();
			// Splits on spaces, so "§7Haste 3" gives "§7Haste" and "3", and 3 is returned.
			String[] args = s.split(" ");
			if (ChatColor.stripColor(args[0]).equalsIgnoreCase(ChatColor.stripColor(enchant)))
				return Integer.parseInt(args[1]);
		}
		return 0;
	}

	/**
	 * Resolves names and aliases, ignoring case, to vanilla enchantments; any other name,
	 * including the four lore-based ones, yields null.
	 */
	public static Enchantment getEnchant(String enchant) {
		if ((enchant.equalsIgnoreCase("digspeed")) || (enchant.equalsIgnoreCase("efficiency"))) {
			return Enchantment.DIG_SPEED;
		}

		if ((enchant.equalsIgnoreCase("durability")) || (enchant.equalsIgnoreCase("dura"))
				|| (enchant.equalsIgnoreCase("unbreaking"))) {
			return Enchantment.DURABILITY;
		}

		if ((enchant.equalsIgnoreCase("blockslootbonus")) || (enchant.equalsIgnoreCase("fortune"))) {
			return Enchantment.LOOT_BONUS_BLOCKS;
		}

		if (enchant.equalsIgnoreCase("silktouch")) {
			return Enchantment.SILK_TOUCH;
		}

		return null;
	}
}
