/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): a player the server has seen. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();

	boolean isBanned();

	long getLastPlayed();
}
