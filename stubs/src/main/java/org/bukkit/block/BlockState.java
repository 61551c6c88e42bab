// Stand-in of the Bukkit API, not the real one.
package org.bukkit.block;

public interface BlockState {
}
