// Stand-in of a Bukkit server, not the real one: it loads one plug-in and drives it from typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	public final World world = new World();
	public final CommandSender console = new CommandSender("console", true);
	public final JavaPlugin plugin;
	private final Map<String, Object> commands;
	public final Map<String, Block> signs = new HashMap<String, Block>();

	/** Reads plugin.yml through the loader, loads its main class and enables it. */
	@SuppressWarnings("unchecked")
	public StandInServer(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Object>) description.get("commands");
		Bukkit.pluginManager = new PluginManager();
		Bukkit.players.clear();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public Player player(String name) {
		Player p = Bukkit.players.get(name.toLowerCase());
		if (p == null) {
			p = new Player(name, world);
			Bukkit.players.put(name.toLowerCase(), p);
		}
		return p;
	}

	/** Carries out one typed line; false for stop. */
	public boolean handle(String line) {
		String[] w = line.trim().split(" +");
		if (w[0].equals("stop"))
			return false;
		if (w.length < 2)
			return true;
		if (w[1].startsWith("/")) {
			command(w[0].equals("console") ? console : player(w[0]), w);
			return true;
		}
		Player p = player(w[1]);
		if (w[0].equals("join")) {
			p.online = true;
			Bukkit.pluginManager.callEvent(new PlayerJoinEvent(p));
		} else if (w[0].equals("quit")) {
			Bukkit.pluginManager.callEvent(new PlayerQuitEvent(p));
			p.online = false;
		} else if (w[0].equals("op")) {
			p.op = true;
		} else if (w[0].equals("give")) {
			String[] g = line.trim().split(" +", 5);
			ItemStack item = new ItemStack(Material.valueOf(g[2]), g.length > 3 ? Integer.parseInt(g[3]) : 1);
			if (g.length > 4) {
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(g[4]);
				item.setItemMeta(meta);
			}
			p.getInventory().setItemInHand(item);
		} else if (w[0].equals("use")) {
			interact(p, Action.RIGHT_CLICK_AIR, null);
		} else if (w[0].equals("sign")) {
			String[] lines = { "", "", "", "" };
			String[] typed = line.trim().split(" +", 3)[2].split("\\|", 4);
			System.arraycopy(typed, 0, lines, 0, typed.length);
			Block block = new Block(new Sign());
			signs.put(p.getName(), block);
			Bukkit.pluginManager.callEvent(new SignChangeEvent(block, p, lines));
			for (int i = 0; i < 4 && block.getState() != null; i++)
				((Sign) block.getState()).setLine(i, lines[i]);
		} else if (w[0].equals("click")) {
			interact(p, Action.RIGHT_CLICK_BLOCK, signs.get(p.getName()));
		} else if (w[0].equals("hand")) {
			System.out.println(p.getItemInHand());
		} else {
			System.out.println("Unknown line: " + line);
		}
		return true;
	}

	private void interact(Player p, Action action, Block block) {
		ItemStack item = p.getItemInHand();
		// Fires even when right-clicking air with an empty hand, passing a null item; Bukkit calls
		// no PlayerInteractEvent for right-clicking air with nothing in hand.
		Bukkit.pluginManager.callEvent(new PlayerInteractEvent(p, action, item.getType() == Material.AIR ? null : item, block));
	}

	/** Runs a command that plugin.yml declares, matched ignoring case. */
	private void command(CommandSender sender, String[] w) {
		String label = w[1].substring(1);
		for (String name : commands.keySet())
			if (name.equalsIgnoreCase(label)) {
				// Neither a permission from plugin.yml is tested nor the boolean result used;
				// Bukkit checks the command's permission first and sends its usage message when
				// onCommand returns false.
				plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(w, 2, w.length));
				return;
			}
		sender.sendMessage("Unknown command");
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Given the plug-in jar: one action a line from standard input until stop or its end. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		URL jar = new File(args[0]).toURI().toURL();
		StandInServer server = new StandInServer(new URLClassLoader(new URL[] { jar }, StandInServer.class.getClassLoader()),
				new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!server.handle(line))
					break;
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
		server.stop();
	}
}
