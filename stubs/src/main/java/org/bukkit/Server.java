/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): the members PingUtils calls. */
package org.bukkit;

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.util.CachedServerIcon;

public interface Server {

	PluginManager getPluginManager();

	int getMaxPlayers();

	Collection<? extends Player> getOnlinePlayers();

	OfflinePlayer getOfflinePlayer(UUID id);

	CachedServerIcon loadServerIcon(BufferedImage image) throws Exception;

	boolean dispatchCommand(CommandSender sender, String commandLine);

	CommandSender getConsoleSender();
}
