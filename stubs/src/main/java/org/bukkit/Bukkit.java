// Stand-in of the Bukkit API, not the real one.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/** Holds what the stand-in server sets up: its plugin manager and its players by lower-case name. */
public class Bukkit {
	static PluginManager pluginManager;
	static final Map<String, Player> players = new HashMap<String, Player>();

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Online players only. */
	public static Player getPlayer(String name) {
		Player p = players.get(name.toLowerCase());
		return p != null && p.online ? p : null;
	}
}
