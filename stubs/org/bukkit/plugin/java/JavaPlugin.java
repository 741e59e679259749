// Stand-in for Bukkit's JavaPlugin: a plugin, with its server, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin{
	private Server server;
	private Path configFile;
	private FileConfiguration config;

	public void init(Server server, File dataFolder){
		this.server = server;
		configFile = dataFolder.toPath().resolve("config.yml");
	}

	public Server getServer(){ return server; }
	public Logger getLogger(){ return Logger.getLogger(getClass().getSimpleName()); }
	public void onEnable(){}
	public void onDisable(){}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){ return false; }

	public void saveDefaultConfig(){
		if(!Files.exists(configFile)) try(InputStream in = getClass().getResourceAsStream("/config.yml")){
			Files.createDirectories(configFile.getParent());
			Files.copy(in, configFile);
		}
		catch(IOException e){ throw new UncheckedIOException(e); }
	}

	public FileConfiguration getConfig(){
		if(config == null) try{
			// Reads the file without the bundled config.yml as defaults, and a missing file
			// throws; Bukkit returns an empty config backed by those defaults.
			config = new FileConfiguration(new String(Files.readAllBytes(configFile)));
		}
		catch(IOException e){ throw new UncheckedIOException(e); }
		return config;
	}

	public void saveConfig(){
		try{
			Files.write(configFile, getConfig().saveToString().getBytes());
		}
		catch(IOException e){ throw new UncheckedIOException(e); }
	}
}
