// Stand-in of the Bukkit API, not the real one.
package org.bukkit;

public enum Material {
	AIR, NETHER_STAR, GOLD_NUGGET, DIAMOND_PICKAXE, GOLD_PICKAXE, IRON_PICKAXE, STONE_PICKAXE, WOOD_PICKAXE
}
