/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): the console or a player. */
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);

	Server getServer();

	String getName();
}
