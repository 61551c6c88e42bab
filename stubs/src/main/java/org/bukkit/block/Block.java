// Stand-in of the Bukkit API, not the real one.
package org.bukkit.block;

/** A block whose state is null once broken. */
public class Block {
	private BlockState state;

	public Block(BlockState state) {
		this.state = state;
	}

	public BlockState getState() {
		return state;
	}

	public boolean breakNaturally() {
		boolean stood = state != null;
		state = null;
		return stood;
	}
}
