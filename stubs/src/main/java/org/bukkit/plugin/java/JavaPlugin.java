/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): the base of a plugin's main class. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server's loader before onLoad. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger = Logger.getAnonymousLogger();
		this.logger.setUseParentHandlers(false);
		this.logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(System.out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	public final Server getServer() {
		return server;
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	public final PluginLoader getPluginLoader() {
		return server.getPluginManager();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, this takes no defaults from the config.yml inside the plugin jar, so an
		// unset key gives null instead of the bundled value.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config.yml", e);
		}
	}
}
