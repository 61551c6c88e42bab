// Stand-in of the Bukkit API, not the real one.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
	public final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	public int power;

	public void addEffect(FireworkEffect effect) {
		effects.add(effect);
	}

	public void setPower(int power) {
		this.power = power;
	}
}
