// Stand-in of the Bukkit API, not the real one.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** The console is an operator; every message is printed and kept. */
public class CommandSender {
	public final String name;
	public boolean op;
	public final List<String> messages = new ArrayList<String>();

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/** No permission is declared in plugin.yml, so each belongs to operators. */
	public boolean hasPermission(String permission) {
		return op;
	}
}
