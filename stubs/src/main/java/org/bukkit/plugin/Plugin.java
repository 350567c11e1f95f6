/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): a plugin the server has loaded. */
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

	PluginDescriptionFile getDescription();

	Logger getLogger();

	void onDisable();
}
