// Stand-in of the Bukkit API, not the real one.
package org.bukkit;

public enum ChatColor {
	RED('c'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}

	public static String stripColor(String input) {
		return input.replaceAll("(?i)§[0-9a-fk-or]", "");
	}
}
