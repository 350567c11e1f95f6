/*
 * Expands %...% placeholders in MOTD and icon URL text, then translates & colour codes into chat
 * colour codes. Server placeholders are always replaced. Player placeholders are replaced only
 * when a player is given; otherwise they remain literal.
 */
package de.f012.pingutils.managers;

import de.f012.pingutils.PingUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class PlaceholderManager {

	private PingUtils	instance;

	public PlaceholderManager(final PingUtils instance) {
		this.instance = instance;
	}

	public String replace(final String s) {
		return this.replace(s, null);
	}

	public String replace(final String s, final OfflinePlayer player) {
		String replaced = s;

		// Counts are read from the live server on each call, so every ping shows current values.
		replaced = replaced.replace("%real_max_online%", Integer.toString(this.instance.getServer().getMaxPlayers()));
		replaced = replaced.replace("%real_curr_online%", Integer.toString(this.instance.getServer().getOnlinePlayers().size()));
		replaced = replaced.replace("%newline%", "\n");

		if (player != null) {
			final SimpleDateFormat sdf = new SimpleDateFormat();
			// The pattern is read from config on each call, so a changed date format applies to
			// the next ping.
			sdf.applyPattern(this.instance.getConfigManager().getDateFormat());

			replaced = replaced.replace("%player_name%", player.getName());
			replaced = replaced.replace("%player_is_banned%", Boolean.toString(player.isBanned()));
			replaced = replaced.replace("%player_last_played%",
					sdf.format(new Date(player.getLastPlayed())));
		}

		replaced = ChatColor.translateAlternateColorCodes('&', replaced);

		return replaced;
	}


}
