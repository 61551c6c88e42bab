// Stand-in of the Bukkit API, not the real one.
package org.bukkit.enchantments;

public enum Enchantment {
	DIG_SPEED, DURABILITY, LOOT_BONUS_BLOCKS, SILK_TOUCH
}
