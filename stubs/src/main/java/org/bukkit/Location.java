// Stand-in of the Bukkit API, not the real one.
package org.bukkit;

/** Players have no coordinates here: a location is its world. */
public class Location {
	public final World world;

	public Location(World world) {
		this.world = world;
	}
}
