/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): what loaded a plugin, and can disable it. */
package org.bukkit.plugin;

public interface PluginLoader {

	void disablePlugin(Plugin plugin);
}
