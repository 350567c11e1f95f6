/*
 * Customises each server-list ping response. It first looks up whether the pinging IP belongs to a
 * player who joined before. It then optionally overrides the displayed max player count, picks a
 * random MOTD and picks a random icon. Each random value comes from a config list, and a separate
 * list is used when the address maps to a known player; placeholders are filled by
 * PlaceholderManager. Icons are downloaded from their URLs on every ping, so the handler blocks on
 * those reads before the response goes out.
 */
package de.f012.pingutils.listeners;

import de.f012.pingutils.PingUtils;
import de.f012.pingutils.managers.ConfigManager;
import de.f012.pingutils.managers.PlaceholderManager;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.util.CachedServerIcon;

public class ServerListPingListener implements Listener {

	private PingUtils	instance;

	private Random		rand;

	public ServerListPingListener(final PingUtils instance) {
		this.instance = instance;

		this.rand = new Random();
	}

	@EventHandler
	public void onServerPing(final ServerListPingEvent event) {
		final ConfigManager config = this.instance.getConfigManager();

		// A null UUID means the address was never stored or its stored value did not parse;
		// oPlayer then stays null, and only the generic lists apply.
		final UUID uuid = this.instance.getDataStorageManager().getUUIDFromIP(event.getAddress().getHostAddress());
		OfflinePlayer oPlayer = null;
		if (uuid != null) {
			oPlayer = this.instance.getServer().getOfflinePlayer(uuid);
		}

		if (config.getFakeLimitEnabled()) {
			event.setMaxPlayers(config.getFakeLimit());
		}

		this.setRandomMotd(event, config, oPlayer);

		this.setRandomIcon(event, config, oPlayer);

	}

	/**
	 * Sets the Server Icon randomly
	 */
	private void setRandomIcon(final ServerListPingEvent event,
			final ConfigManager config, final OfflinePlayer oPlayer) {
		if (!config.getRandomIconsEnabled()) {
			return;
		}

		// Known-player path: on success it returns. On any exception, such as a bad URL, an
		// unreadable image or a rejected icon, it logs and falls through to the generic icon list
		// below. An empty known list, however, returns without any fallback.
		if (oPlayer != null && config.getRandomKnownIconsEnabled()) {
			final List<String> knownIconURLs = config.getRandomKnownIcons();
			if (knownIconURLs == null || knownIconURLs.size() < 1) {
				this.instance.getLogger().warning(
						"Random Icons (for known Players) enabled but no URL provided!");
				return;
			}
			// nextInt(size) yields an index from 0 to size-1; for example, three URLs give 0, 1 or
			// 2.
			String iconURL = knownIconURLs.get(this.rand
					.nextInt(knownIconURLs.size()));
			// A literal %player_head% entry, matched case-insensitively, is swapped for the
			// configured head URL template, whose player placeholders are then filled by the
			// replace call.
			if (iconURL.equalsIgnoreCase("%player_head%")) {
				iconURL = config.getPlayerHeadAPI();
			}

			try {
				final URL url = new URL(new PlaceholderManager(
						this.instance).replace(iconURL, oPlayer));
				final BufferedImage icon = ImageIO.read(url);
				final CachedServerIcon cachedIcon = this.instance.getServer()
						.loadServerIcon(icon);

				event.setServerIcon(cachedIcon);
				return;
			} catch (final Exception e) {
				e.printStackTrace();
				this.instance
				.getLogger()
				.severe("Error while loading random Icon (for known Players): "
						+ iconURL);
			}
		}

		final List<String> iconURLs = config.getRandomIcons();
		if (iconURLs == null || iconURLs.size() < 1) {
			this.instance.getLogger().warning(
					"Random Icons enabled but no URL provided!");
			return;
		}
		final String iconURL = iconURLs
				.get(this.rand.nextInt(iconURLs.size()));


		try {
			// The generic path uses the player-less replace, so player placeholders such as
			// %player_name% stay literal in these URLs.
			final URL url = new URL(new PlaceholderManager(
					this.instance).replace(iconURL));
			final BufferedImage icon = ImageIO.read(url);
			final CachedServerIcon cachedIcon = this.instance.getServer()
					.loadServerIcon(icon);

			event.setServerIcon(cachedIcon);
		} catch (final Exception e) {
			e.printStackTrace();
			this.instance.getLogger().severe(
					"Error while loading random Icon: " + iconURL);
		}
	}

	/**
	 * Sets the MOTD randomly
	 */
	private void setRandomMotd(final ServerListPingEvent event, final ConfigManager config,
			final OfflinePlayer oPlayer) {
		if (!config.getRandomMotdEnabled()) {
			return;
		}

		// An empty known list returns here without falling back to the generic list, leaving the
		// server's own MOTD in the response.
		if ((oPlayer != null) && config.getRandomKnownMotdEnabled()) {
			final List<String> knownMotds = config.getRandomKnownMotds();
			if (knownMotds == null || knownMotds.size() < 1) {
				this.instance
				.getLogger()
				.warning(
						"Random MOTDs (for known Players) enabled but no MOTD provided!");
				return;
			}

			final String motdRaw = knownMotds.get(this.rand.nextInt(knownMotds
					.size()));

			final String motd = new PlaceholderManager(this.instance)
			.replace(motdRaw, oPlayer);

			event.setMotd(motd);
			return;
		}

		final List<String> motds = config.getRandomMotds();
		if (motds == null || motds.size() < 1) {
			this.instance.getLogger().warning("Random MOTDs enabled but no MOTD provided!");
			return;
		}

		final String motdRaw = motds.get(this.rand.nextInt(motds.size()));
		final String motd = new PlaceholderManager(this.instance).replace(motdRaw);

		event.setMotd(motd);
		return;
	}

}
