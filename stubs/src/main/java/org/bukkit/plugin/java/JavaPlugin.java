//Stand-in for the Bukkit API (no registry here serves it): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private String name;
	private File dataFolder;
	private FileConfiguration config;

	//Called by the server that loads the plug-in, before onEnable.
	public final void init(Server server, String name, File dataFolder){
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
	}
	public Server getServer(){
		return server;
	}
	public Logger getLogger(){
		return Logger.getLogger(name);
	}
	//The data folder's config.yml, with the jar's config.yml as defaults.
	public FileConfiguration getConfig(){
		if(config == null){
			config = new FileConfiguration();
			try(InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")){
				if(defaults != null)
					config.addAll(new Yaml().load(defaults));
				File file = new File(dataFolder, "config.yml");
				if(file.exists())
					try(InputStream in = new FileInputStream(file)){
						config.addAll(new Yaml().load(in));
					}
			}catch(IOException e){
				getLogger().warning("Cannot read config.yml: " + e);
			}
		}
		return config;
	}
	public void onEnable(){
	}
	public void onDisable(){
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
}
