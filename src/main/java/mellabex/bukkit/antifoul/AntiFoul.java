/*
 * Filters chat against a configurable list of banned words, bleeping matches, warning the sender
 * and kicking repeat offenders. onEnable loads the words and messages from the config into static
 * fields. The chat handler reads those fields, and the commands edit the word list and write it
 * back to the config. Both the chat handler and the commands lock the plugin instance, so the list
 * never changes while a message is being scanned.
 */
package mellabex.bukkit.antifoul;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A Minecraft Bukkit plugin to prevent foul language
 * 
 * In-game commands include:
 * /bannedwords: see banned words
 * /addword <word>: add banned word
 * /removeword <word>: remove banned word
 */
public class AntiFoul extends JavaPlugin implements Listener{

	/**
	 * Replaced by the config's "words" list in onEnable. It is then kept in sync with the config
	 * by the add and remove commands.
	 */
	public static List<String> bannedWords = new ArrayList<String>();
	/**
	 * Names of players with one warning on record. It is held only in memory, so a restart clears
	 * it, and a kick removes the name.
	 */
	public static List<String> playersWarned = new ArrayList<String>();
	
	//changable string
	public static String joinMessage;
	public static String warningMessage;
	public static String kickMessage;
	public static String bleepWord;
	
	//changable boolean
	public static boolean kickSecondTime;
	public static boolean announceKicked;
	public static boolean logToConsole;
	
	@Override
	public void onEnable(){
		log("=== ENABLE ===");
		
		// Must run before the getConfig reads below so the keys have defaults on first start.
		saveDefaultConfig();
		log("Created default config if needed");
		
		getServer().getPluginManager().registerEvents(this, this);
		log("EventListeners registered.");
		
		bannedWords = getConfig().getStringList("words");
		log("Banned words: " + bannedWords.toString());
		
		joinMessage = getConfig().getString("joinMessage");
		log("Join message: " + joinMessage);
		
		warningMessage = getConfig().getString("warningMessage");
		log("Warning message: " + warningMessage);
		
		kickMessage = getConfig().getString("kickMessage");
		log("Kick message: " + kickMessage);
		
		bleepWord = getConfig().getString("bleepWord");
		log("bleepWord: " + bleepWord);
		
		kickSecondTime = getConfig().getBoolean("kickSecondTime");
		log("kickSecondTime: " + kickSecondTime);
		
		announceKicked = getConfig().getBoolean("announceKicked");
		log("announceKicked: " + announceKicked);
		
		logToConsole = getConfig().getBoolean("logToConsole");
		log("logToConsole: " + logToConsole);
		
		log("AntiFoul - Version 1.0.2");
		log("This plugin is not an open source program; decompilation and modification is prohibited");
		
		log("=== DONE ===");
	}
	
	@Override
	public void onDisable(){
		log("=== DISABLE ==");
		
		log("Game-relying variables disposed");
		
		log("=== DONE ===");
	}
	
	@Override
	public synchronized boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("bannedwords")){
			sender.sendMessage("");
			sender.sendMessage(ChatColor.GOLD + "[AntiFoul] " + ChatColor.YELLOW + "Banned words:");
			sender.sendMessage(ChatColor.YELLOW + bannedWords.toString());
			sender.sendMessage("");
			return true;
		}
		else if(cmd.getName().equalsIgnoreCase("addword")){
			if(args.length < 1){
				sendMessage(sender, ChatColor.RED + "Must give a word!");
				return true;
			}
			
			String word = args[0];
			
			// No duplicate check, so adding the same word twice stores it twice.
			bannedWords.add(word);
			// Writing and saving "words" keeps the change across restarts, since onEnable reloads
			// from that key.
			getConfig().set("words", bannedWords);
			saveConfig();
			
			return true;
		}
		else if(cmd.getName().equalsIgnoreCase("removeword")){
			if(args.length < 1){
				sendMessage(sender, ChatColor.RED + "Must give a word!");
				return true;
			}
			
			String word = args[0];
			
			// Removes only the first exact, case-sensitive match. An absent word changes nothing
			// but still saves.
			bannedWords.remove(word);
			getConfig().set("words", bannedWords);
			saveConfig();
			
			return true;
		}
		else {
			return false;
		}
	}
	
	@EventHandler
	public void normalLogin(PlayerJoinEvent event){
		Player p = event.getPlayer();
		sendMessage(p, joinMessage);
	}
	
	@EventHandler
	public synchronized void sendsChatMessage(AsyncPlayerChatEvent event){
		// Lowercased copy taken before bleeping, so detection below still sees the original words.
		// For example, with "darn" banned, "Darn it" is rewritten but "darn it" still contains
		// "darn".
		String message = event.getMessage().toLowerCase();
		for(String word : bannedWords){
			// Pattern.quote treats the word literally, and quoteReplacement keeps $ or \ in
			// bleepWord from acting as group references. (?iu) matches any case, Unicode-aware.
			event.setMessage(event.getMessage().replaceAll("(?iu)" + Pattern.quote(word), Matcher.quoteReplacement(bleepWord)));
		}
		// one message is one offence, warned or kicked once
		for(String word : bannedWords){
			if(message.contains(word.toLowerCase())){
				
				// The message is cancelled only when the rewritten text lacks the bleep text.
				// Otherwise the bleeped version is sent.
				if(!event.getMessage().contains(bleepWord)){
					event.setCancelled(true);
				}
				
				sendMessage(event.getPlayer(), warningMessage);
				
				// a player who was already warned gets kicked
				for(String p : playersWarned){
					// Without kickSecondTime, a warned player stays listed and is only warned
					// again.
					if(p.equals(event.getPlayer().getName()) && AntiFoul.kickSecondTime == true){
						if(AntiFoul.announceKicked == true)
						getServer().broadcastMessage(ChatColor.GOLD + "[AntiFoul] " + ChatColor.YELLOW + "Player '" + event.getPlayer().getName() + "' was kicked for using foul language again after being warned");
						log("Player '" + event.getPlayer().getName() + "' was kicked for using foul language again after being warned");
							// The loop is left by the return just after, so removing during
							// iteration does not continue it.
							playersWarned.remove(event.getPlayer().getName());
							// Kicking is deferred to the main server thread, because this handler
							// can run off it.
							getServer().getScheduler().runTask(this, () -> {
								event.getPlayer().kickPlayer(kickMessage);
							});
						return;
					}
				}
				
				if(!playersWarned.contains(event.getPlayer().getName()))
				playersWarned.add(event.getPlayer().getName());
				if(logToConsole == true)log("Player '" + event.getPlayer().getName() + "' used foul language and was warned");
				// Stops after the first banned word found, so one message counts once.
				break;
			}
		}
	}

	public void log(String msg){
		getLogger().log(Level.INFO, msg);
	}
	
	public void sendMessage(Player player, String message){
		player.sendMessage(ChatColor.GOLD + "[AntiFoul] " + ChatColor.YELLOW + message);
	}
	
	public void sendMessage(CommandSender sender, String message){
		sender.sendMessage(ChatColor.GOLD + "[AntiFoul] " + ChatColor.YELLOW + message);
	}
}
