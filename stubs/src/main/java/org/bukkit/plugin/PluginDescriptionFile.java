/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): a plugin's plugin.yml. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	/**
	 * Checks nothing, while Bukkit throws InvalidDescriptionException when name, main or version
	 * is missing.
	 */
	public PluginDescriptionFile(InputStream stream) {
		this.yml = new Yaml().load(stream);
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getWebsite() {
		return (String) yml.get("website");
	}

	public List<String> getAuthors() {
		return list("authors");
	}

	public List<String> getSoftDepend() {
		return list("softdepend");
	}

	@SuppressWarnings("unchecked")
	private List<String> list(String key) {
		return yml.containsKey(key) ? (List<String>) yml.get(key) : new ArrayList<String>();
	}
}
