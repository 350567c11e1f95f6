package de.f012.pluginlib.utils;

import org.bukkit.entity.Player;

public class RawSender {

	/**
	 * Sends a raw JSON message, such as one of
	 * {@link TellrawBuilder#create()}, to the player
	 * through the vanilla tellraw command
	 * 
	 * @param player
	 *            The receiver
	 * @param json
	 *            The JSON message
	 */
	public static void sendRaw(Player player, String json) {
		// Dispatched as the console, so the player needs no tellraw permission.
		player.getServer().dispatchCommand(player.getServer().getConsoleSender(),
				"tellraw " + player.getName() + " " + json);
	}
}
