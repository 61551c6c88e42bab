package com.jalsabex.org;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * Turns a sign written as "ECH" / enchant name / price into an enchant sign that SignManager reads
 * on click.
 */
public class SignCreate implements Listener {
	protected static Main plugin;

	public SignCreate(Main main) {
		plugin = main;
	}

	@EventHandler()
	public void onSignChange(SignChangeEvent e) {
		if (e.getLine(0).equalsIgnoreCase("ECH")) {
				
			// Without the permission the sign keeps the text the player typed.
			if (!e.getPlayer().hasPermission("CustomEnchants.Signs.Enchant"))
				return;
			
			e.setLine(0, "§4»Enchant«"); // Header of the Enchantment Sign
			// The list check uses equals, so the name must match case exactly. Otherwise the sign
			// is broken and dropped.
			if (!SignManager.enchants.contains(e.getLine(1))) {
				e.getBlock().breakNaturally();
				e.getPlayer().sendMessage(ChatColor.RED + "That is not a valid enchant.");
				return;
			} else if (!e.getLine(2).matches("[0-9]{1,9}")) {
				e.getBlock().breakNaturally();
				e.getPlayer().sendMessage(ChatColor.RED + "That is not a valid price.");
				return;
			} else {
				
				// Line 2 is read here before it is overwritten with "+1", so this order matters.
				// For example, "ECH", "Fortune", "50" becomes the header, "§8§lFortune", "§c§l+1"
				// and "§6§l50 §6§lTokens".
				e.setLine(3, "§6§l" + e.getLine(2) + " §6§lTokens");
				e.setLine(2, "§c§l+1");
				e.setLine(1, "§8§l" + e.getLine(1));
			}
		}
	}
}
