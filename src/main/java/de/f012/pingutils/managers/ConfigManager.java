/*
 * Wraps the plugin's YAML configuration under the PingUtils2 section. It offers typed getters and
 * setters for the MOTD, icon, fake max-player and fake online-count settings, data clearing, the
 * date pattern and the head image URL. Construction adds defaults for missing keys, writes the
 * file and reloads it. Every setter writes its value and saves at once. Getters read the cached
 * FileConfiguration, which reloadConfig refreshes from the plugin.
 */
package de.f012.pingutils.managers;

import de.f012.pingutils.PingUtils;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {

	private PingUtils				instance;

	/**
	 * Must be the same object the plugin currently holds, because saveConfig writes the plugin's
	 * object; reloadConfig reassigns it for that reason.
	 */
	private FileConfiguration	config;

	private final String root = "PingUtils2";

	/**
	 * Dotted section paths that each key appends a suffix to; for example, motd + ".list" gives
	 * PingUtils2.motd.list.
	 */
	private final String motd			= this.root + ".motd";
	private final String icon			= this.root + ".icon";
	private final String fakelimit	= this.root + ".fakelimit";
	private final String fakeonline	= this.root + ".fakeonline";

	public ConfigManager(final PingUtils instance) {
		this.instance = instance;
		this.config = this.instance.getConfig();

		this.initConfig();
	}

	/**
	 * Creates default config (if not exist)
	 */
	private void initConfig() {
		this.config.options().header("PingUtils2 by ExampleAuthor. Visit my website: http://author.example");

		// The %newline% and & colour codes in these entries are resolved later by
		// PlaceholderManager.
		this.config.addDefault(this.motd + ".list", new String[] {"Hello", "Join my Server",
				"My server is &a&lAWESOME", "Multiline%newline%Feature"});
		this.config.addDefault(this.motd + ".enabled", true);

		this.config.addDefault(this.motd + ".knownList", new String[] {"Hello %player_name%"});
		this.config.addDefault(this.motd + ".knownEnabled", true);

		this.config.addDefault(this.icon + ".list", new String[] {"https://minotar.net/helm/Steve/64"});
		this.config.addDefault(this.icon + ".enabled", true);

		// %player_head% is not expanded by PlaceholderManager; ServerListPingListener replaces the
		// whole entry with the headAPI URL.
		this.config.addDefault(this.icon + ".knownList", new String[] {"%player_head%"});
		this.config.addDefault(this.icon + ".knownEnabled", true);

		this.config.addDefault(this.fakelimit + ".enabled", true);
		this.config.addDefault(this.fakelimit + ".limit", 1000);

		this.config.addDefault(this.fakeonline + ".enabled", false);
		// ProtocolLibManager needs min <= max, because it passes max + 1 - min to nextInt, which
		// rejects bounds of zero or less.
		this.config.addDefault(this.fakeonline + ".max", 100);
		this.config.addDefault(this.fakeonline + ".min", 10);
		// Number of seconds a drawn fake count is kept before a new one is drawn.
		this.config.addDefault(this.fakeonline + ".staySeconds", 10);

		// Read by DataStorageManager at construction; when true, data.yml is deleted, which drops
		// all stored IP-to-UUID pairs.
		this.config.addDefault(this.root + ".clearDataOnRestart", true);

		// SimpleDateFormat pattern used for %player_last_played%.
		this.config.addDefault(this.root + ".dateFormat", "MM-dd-yy hh:mm a");

		this.config.addDefault(this.root + ".headAPI",
				"https://minotar.net/helm/%player_name%/64");

		// copyDefaults makes the added defaults part of the saved output, so the save below writes
		// any missing keys with their default values.
		this.config.options().copyDefaults(true);

		// Reloading afterwards replaces this.config with the plugin's freshly loaded object.
		this.saveConfig();
		this.reloadConfig();
	}

	public boolean getRandomMotdEnabled() {
		return this.config.getBoolean(this.motd + ".enabled");
	}

	/**
	 * Each setter changes the cached config and saves the whole file immediately, so several
	 * setter calls mean one save per call.
	 */
	public void setRandomMotdEnabled(final boolean enabled) {
		this.config.set(this.motd + ".enabled", enabled);

		this.saveConfig();
	}

	public List<String> getRandomMotds() {
		return this.config.getStringList(this.motd + ".list");
	}

	public void setRandomMotds(final List<String> motds) {
		this.config.set(this.motd + ".list", motds);

		this.saveConfig();
	}

	public boolean getRandomIconsEnabled() {
		return this.config.getBoolean(this.icon + ".enabled");
	}

	public void setRandomIconsEnabled(final boolean enabled) {
		this.config.set(this.icon + ".enabled", enabled);

		this.saveConfig();
	}

	public List<String> getRandomIcons() {
		return this.config.getStringList(this.icon + ".list");
	}

	public void setRandomIcons(final List<String> icons) {
		this.config.set(this.icon + ".list", icons);

		this.saveConfig();
	}

	public boolean getRandomKnownMotdEnabled() {
		return this.config.getBoolean(this.motd + ".knownEnabled");
	}

	public void setRandomKnownMotdEnabled(final boolean enabled) {
		this.config.set(this.motd + ".knownEnabled", enabled);

		this.saveConfig();
	}

	public List<String> getRandomKnownMotds() {
		return this.config.getStringList(this.motd + ".knownList");
	}

	public void setRandomKnownMotds(final List<String> motds) {
		this.config.set(this.motd + ".knownList", motds);

		this.saveConfig();
	}

	public boolean getRandomKnownIconsEnabled() {
		return this.config.getBoolean(this.icon + ".knownEnabled");
	}

	public void setRandomKnownIconsEnabled(final boolean enabled) {
		this.config.set(this.icon + ".knownEnabled", enabled);

		this.saveConfig();
	}

	public List<String> getRandomKnownIcons() {
		return this.config.getStringList(this.icon + ".knownList");
	}

	public void setRandomKnownIcons(final List<String> icons) {
		this.config.set(this.icon + ".knownList", icons);

		this.saveConfig();
	}

	public boolean getFakeLimitEnabled() {
		return this.config.getBoolean(this.fakelimit + ".enabled");
	}

	public void setFakeLimitEnabled(final boolean enabled) {
		this.config.set(this.fakelimit + ".enabled", enabled);

		this.saveConfig();
	}

	public int getFakeLimit() {
		return this.config.getInt(this.fakelimit + ".limit");
	}

	public void setFakeLimit(final int fakeLimit) {
		this.config.set(this.fakelimit + ".limit", fakeLimit);

		this.saveConfig();
	}

	public boolean getFakeOnlineEnabled() {
		return this.config.getBoolean(this.fakeonline + ".enabled");
	}

	public void setFakeOnlineEnabled(final boolean enabled) {
		this.config.set(this.fakeonline + ".enabled", enabled);

		this.saveConfig();
	}

	public int getFakeOnlineMax() {
		return this.config.getInt(this.fakeonline + ".max");
	}

	public void setFakeOnlineMax(final int fakeOnlineMax) {
		this.config.set(this.fakeonline + ".max", fakeOnlineMax);

		this.saveConfig();
	}

	public int getFakeOnlineMin() {
		return this.config.getInt(this.fakeonline + ".min");
	}

	public int getFakeOnlineStaySeconds() {
		return this.config.getInt(this.fakeonline + ".staySeconds");
	}

	public void setFakeOnlineStaySeconds(final int seconds) {
		this.config.set(this.fakeonline + ".staySeconds", seconds);

		this.saveConfig();
	}

	public void setFakeOnlineMin(final int fakeOnlineMin) {
		this.config.set(this.fakeonline + ".min", fakeOnlineMin);

		this.saveConfig();
	}

	public boolean getClearDataOnRestart() {
		return this.config.getBoolean(this.root + ".clearDataOnRestart");
	}

	public void setClearDataOnRestart(final boolean enabled) {
		this.config.set(this.root + ".clearDataOnRestart", enabled);
		this.saveConfig();
	}

	public String getDateFormat() {
		return this.config.getString(this.root + ".dateFormat");
	}

	public void setDateFormat(final String pattern) {
		this.config.set(this.root + ".dateFormat", pattern);

		this.saveConfig();
	}

	public String getPlayerHeadAPI() {
		return this.config.getString(this.root + ".headAPI");
	}

	public void setPlayerHeadAPI(final String url) {
		this.config.set(this.root + ".headAPI", url);

		this.saveConfig();
	}

	/**
	 * Delegates to the plugin, which writes its own current config object.
	 */
	private void saveConfig() {
		this.instance.saveConfig();
	}

	/**
	 * Reassigning after the plugin reloads is required; otherwise the getters would keep reading
	 * the pre-reload object.
	 */
	public void reloadConfig() {
		this.instance.reloadConfig();
		this.config = this.instance.getConfig();
	}

}
