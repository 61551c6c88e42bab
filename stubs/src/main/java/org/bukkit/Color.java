// Stand-in of the Bukkit API, not the real one.
package org.bukkit;

public enum Color {
	GREEN, BLUE
}
