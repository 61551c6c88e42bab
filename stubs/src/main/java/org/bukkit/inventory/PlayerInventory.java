// Stand-in of the Bukkit API, not the real one.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** 36 slots; the hand holds slot 0. */
public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack getItemInHand() {
		return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0];
	}

	public void setItemInHand(ItemStack item) {
		slots[0] = item;
	}

	/** Fills similar stacks up to 64, then empty slots; returns what finds no room, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < items.length; n++) {
			ItemStack item = items[n];
			int left = item.getAmount();
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (slots[i] == null || slots[i].isSimilar(item)) {
					if (slots[i] == null) {
						slots[i] = item.clone();
						slots[i].setAmount(0);
					}
					int moved = Math.min(left, 64 - slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() + moved);
					left -= moved;
				}
			}
			if (left > 0) {
				leftover.put(n, item.clone());
				leftover.get(n).setAmount(left);
			}
		}
		return leftover;
	}

	/** Removes every stack equal to this one. */
	public void remove(ItemStack item) {
		for (int i = 0; i < slots.length; i++)
			if (item.equals(slots[i]))
				slots[i] = null;
	}
}
