/*
 * Reads and changes token balances in the plugin's in-memory config under Players.<name>.Tokens,
 * keyed by player name; it never saves, which Main does.
 */
package com.jalsabex.org;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class TokensManager implements Listener {

	public TokensManager(Main main) {
	}

	//adding tokens to the player
	public static void addTokens(Main plugin, Player p, int amount) {
		plugin.getConfig().set("Players." + p.getName() + ".Tokens", getTokens(plugin, p) + amount);
	}

	// set tokens to the player
	public static void setTokens(Main plugin, Player p, int amount) {
		plugin.getConfig().set("Players." + p.getName() + ".Tokens", amount);
	}

	// getting player tokens from the config
	public static int getTokens(Main plugin, Player p) {
		// The cast gives null for a missing entry, and unboxing that throws; Main stores 0 on join
		// first.
		return (Integer) plugin.getConfig().get("Players." + p.getName() + ".Tokens");
	}

	public static void minusTokens(Main plugin, Player p, int amount) {
		plugin.getConfig().set("Players." + p.getName() + ".Tokens", getTokens(plugin, p) - amount);
	}
}
