// Stand-in for Bukkit's Server, a Minecraft server: loads the plugin of plugin.yml and runs console lines.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server{
	private final PrintStream out;
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private JavaPlugin plugin;

	public Server(PrintStream out, File pluginsFolder){ this.out = out; this.pluginsFolder = pluginsFolder; }

	public static void main(String[] args) throws Exception{
		new Server(System.out, new File("plugins")).run(new Scanner(System.in));
	}

	public PluginManager getPluginManager(){ return pluginManager; }
	public void broadcastMessage(String message){ out.println(message); }
	public Server getScheduler(){ return this; }
	/**
	 * Runs the task at once on the calling thread, unlike Bukkit's scheduler, which runs it on a
	 * later server tick.
	 */
	public void runTask(JavaPlugin plugin, Runnable task){ task.run(); }

	public void run(Scanner in) throws Exception{
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin)Class.forName((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String)description.get("name")));
		plugin.onEnable();
		for(String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");){
			String[] words = line.split(" ", 3);
			Player player = players.get(words.length > 1 ? words[1] : "");
			if(words[0].equals("join") && words.length == 2){
				players.put(words[1], player = new Player(words[1], out, players));
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
			else if(!words[0].equals("chat") || words.length < 3) command(out::println, line);
			else if(player == null) out.println(words[1] + " is not online");
			else if(words[2].startsWith("/")) command(player, words[2].substring(1));
			else {
				// Fired synchronously on the console loop, whereas Bukkit usually fires this event
				// off the main thread.
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, words[2]);
				pluginManager.callEvent(event);
				if(!event.isCancelled()) out.println("<" + words[1] + "> " + event.getMessage());
			}
		}
		plugin.onDisable();
	}

	private void command(CommandSender sender, String line){
		String[] words = line.split(" ");
		if(!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) out.println("Unknown command: " + words[0]);
	}
}
