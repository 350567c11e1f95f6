/*
 * Keeps a persistent map from client IP address to player UUID in data.yml inside the plugin
 * folder. The map is written on every join and read on every server-list ping. Dots in the address
 * become dashes before it is used as a key, because the configuration API treats dots as path
 * separators.
 */
package de.f012.pingutils.managers;

import de.f012.pingutils.PingUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataStorageManager {

	private PingUtils			instance;

	private File				dataYML;
	private FileConfiguration	data;

	public DataStorageManager(final PingUtils instance) {
		this.instance = instance;
		this.dataYML = new File(this.instance.getDataFolder(), "data.yml");

		// Requires the ConfigManager to exist already; with clearing on, the file is deleted here
		// and recreated empty below.
		if (this.instance.getConfigManager().getClearDataOnRestart() && this.dataYML.exists()) {
			this.dataYML.delete();
		}

		if (!this.dataYML.exists()) {
			try {
				this.dataYML.createNewFile();
			} catch (final IOException e) {
				e.printStackTrace();
				this.instance.getLogger().severe("Error while creating Data Store File.");
				// On failure, the plugin is disabled and data is never loaded.
				this.instance.disablePlugin(this.instance);
				return;
			}
		}

		this.data = YamlConfiguration.loadConfiguration(this.dataYML);
	}

	public UUID getUUIDFromIP(String ip) {
		ip = ip.replace('.', '-');

		final String uuidStr = this.data.getString(ip);
		if (uuidStr == null) {
			return null;
		} else {
			try {
				// A malformed stored value is treated as an unknown address instead of throwing.
				return UUID.fromString(uuidStr);
			} catch (final IllegalArgumentException e) {
				return null;
			}
		}

	}

	public void storeUUIDAndIP(String ip, final UUID uuid) {
		ip = ip.replace('.', '-');

		this.data.set(ip, uuid.toString());

		try {
			this.data.save(this.dataYML);
		} catch (final IOException e) {
			e.printStackTrace();
			this.instance.getLogger().severe("Error while saving Data file.");
		}
	}

}
