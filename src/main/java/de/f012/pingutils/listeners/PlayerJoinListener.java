/*
 * Records each joining player's UUID under their IP address, so that later server-list pings from
 * that address can be matched to a known player.
 */
package de.f012.pingutils.listeners;

import de.f012.pingutils.PingUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

	private PingUtils		instance;

	public PlayerJoinListener(final PingUtils instance) {
		this.instance = instance;
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerJoin(final PlayerJoinEvent event) {
		// Only the bare host address string is stored; the port is not included.
		this.instance.getDataStorageManager().storeUUIDAndIP(event.getPlayer().getAddress().getAddress().getHostAddress(), event.getPlayer().getUniqueId());
	}

}
