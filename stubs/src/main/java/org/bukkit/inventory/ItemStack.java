// Stand-in of the Bukkit API, not the real one.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private ItemMeta meta = new ItemMeta();
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	/**
	 * Returns nothing here; Bukkit's setItemMeta returns whether the meta could be applied.
	 */
	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	public boolean containsEnchantment(Enchantment enchantment) {
		return enchantments.containsKey(enchantment);
	}

	public int getEnchantmentLevel(Enchantment enchantment) {
		Integer level = enchantments.get(enchantment);
		return level == null ? 0 : level;
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.meta = meta.clone();
		copy.enchantments.putAll(enchantments);
		return copy;
	}

	/** Equal but for the amount. */
	public boolean isSimilar(ItemStack o) {
		return o != null && type == o.type && meta.equals(o.meta) && enchantments.equals(o.enchantments);
	}

	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
	}

	public int hashCode() {
		return Objects.hash(type, amount, meta, enchantments);
	}

	/**
	 * Tests compare against this short form, which differs from Bukkit's ItemStack{...} text.
	 */
	public String toString() {
		return type + " x" + amount + meta + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
