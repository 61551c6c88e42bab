// Stand-in of the Bukkit API, not the real one.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity {
	PlayerInventory getInventory();
}
