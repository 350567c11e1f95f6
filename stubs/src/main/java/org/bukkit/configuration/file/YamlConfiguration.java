/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): a configuration read from a YAML file. */
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {

	/** The file's configuration; empty when the file is missing or can't be read. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				config.load(file);
			} catch (Exception e) {
				// Prints to standard output, where Bukkit logs through its server logger.
				System.out.println("[SEVERE] Cannot load " + file + ": " + e);
			}
		}
		return config;
	}
}
