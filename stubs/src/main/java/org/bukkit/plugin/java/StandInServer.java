// Stand-in for a game server running Bukkit: it loads one plug-in jar (or classes folder), then takes
// lines from standard input until "stop": a line that starts with '/' is typed by the one player, any
// other by the console. Console lines "hold MATERIAL", "perm NODE", "unperm NODE" and "hand" set the scene.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInServer {
	private final PrintStream out;
	private final Player player;
	private final CommandSender console;
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public StandInServer(File pluginFile, File folder, PrintStream out) throws Exception {
		this.out = out;
		player = new Player(out);
		console = message -> out.println("[Console] " + message);
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginFile.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = JavaPlugin.load(loader.findResource("plugin.yml"));
		String name = (String) description.get("name");
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(folder, "plugins/" + name), loader.findResource("config.yml"));
		plugin.onEnable();
	}

	/** Runs one typed line; false once the line is "stop". */
	public boolean handle(String line) {
		if (line.isBlank()) {
			return true;
		} else if (line.trim().equals("stop")) {
			return false;
		}
		String[] words = line.trim().split(" ");
		boolean typed = words[0].startsWith("/");
		String label = typed ? words[0].substring(1) : words[0];
		String name = label.toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		try {
			if (!typed && label.equals("hold")) {
				player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(args[0].toUpperCase())));
			} else if (!typed && (label.equals("perm") || label.equals("unperm"))) {
				player.setPermission(args[0], label.equals("perm"));
			} else if (!typed && label.equals("hand")) {
				ItemStack item = player.getInventory().getItemInMainHand();
				ItemMeta meta = item.getItemMeta();
				out.println("[Server] " + item.getType() + (meta == null ? "" : ", name: " + meta.getDisplayName() + ", lore: " + meta.getLore()));
			} else if (commands.containsKey(name)) {
				// Aliases and plugin.yml permission keys are ignored here, unlike Bukkit, which
				// resolves aliases and refuses a sender lacking the command's permission before
				// onCommand runs.
				Object entry = commands.get(name);
				Object usage = entry instanceof Map ? ((Map<?, ?>) entry).get("usage") : null;
				Command command = new Command(name, usage == null ? "/<command>" : usage.toString());
				if (!plugin.onCommand(typed ? player : console, command, label, args)) {
					// Bukkit sends the usage to the sender instead, without this prefix.
					out.println("[Server] Usage: " + command.getUsage().replace("<command>", label));
				}
			} else {
				out.println("[Server] Unknown command: " + label);
			}
		} catch (Exception e) {
			// Bukkit instead tells the sender that an internal error occurred and logs the
			// exception.
			out.println("[Server] Error on \"" + line + "\": " + e);
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		StandInServer server = new StandInServer(new File(args[0]), new File("."), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.handle(line)) {
		}
		server.plugin.onDisable();
	}
}
