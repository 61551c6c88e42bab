// Stand-in of the Bukkit API, not the real one.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender implements HumanEntity {
	public boolean online;
	private final World world;
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, World world) {
		// Starts as a non-operator, unlike Bukkit, where the server's operator list decides.
		super(name, false);
		this.world = world;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world);
	}
}
