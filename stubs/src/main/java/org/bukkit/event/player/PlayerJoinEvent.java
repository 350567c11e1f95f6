/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): fired when a player joins. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {

	private final Player player;

	public PlayerJoinEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
