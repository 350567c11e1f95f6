/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): a player who is online. */
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {

	InetSocketAddress getAddress();
}
