// Stand-in for Bukkit's Player: a player on the stand-in server.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Map;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender{
	private final String name;
	private final PrintStream out;
	private final Map<String, Player> online;

	public Player(String name, PrintStream out, Map<String, Player> online){ this.name = name; this.out = out; this.online = online; }

	public String getName(){ return name; }
	/**
	 * Prints a tagged console line, where Bukkit sends the text to the player's client.
	 */
	public void sendMessage(String message){ out.println("[to " + name + "] " + message); }

	public void kickPlayer(String message){
		out.println(name + " was kicked: " + message);
		online.remove(name);
	}
}
