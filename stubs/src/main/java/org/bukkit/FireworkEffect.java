// Stand-in of the Bukkit API, not the real one.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class FireworkEffect {
	public enum Type {
		BURST
	}

	public boolean flicker, trail;
	public Type type;
	public final List<Color> colors = new ArrayList<Color>(), fades = new ArrayList<Color>();

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private final FireworkEffect effect = new FireworkEffect();

		public Builder flicker(boolean flicker) {
			effect.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			effect.trail = trail;
			return this;
		}

		public Builder with(Type type) {
			effect.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			effect.colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			effect.fades.add(color);
			return this;
		}

		/**
		 * Returns the same effect this builder keeps editing; Bukkit builds a new, immutable
		 * effect on each call.
		 */
		public FireworkEffect build() {
			return effect;
		}
	}
}
