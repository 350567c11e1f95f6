/*
 * Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): a configuration with dotted paths and
 * defaults, saved as YAML (by SnakeYAML) under its header.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

	private final Map<Object, Object> values = new LinkedHashMap<>();
	private final Map<Object, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		// A value that is present but not a Boolean gives false here, whereas Bukkit falls back to
		// the default's value.
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	/** A new list of the strings at path, empty when there is no list. */
	public List<String> getStringList(String path) {
		// Every non-null element is turned into a string here, whereas Bukkit keeps only strings
		// and primitive wrappers.
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object element : (List<?>) value) {
				if (element != null) {
					list.add(element.toString());
				}
			}
		}
		return list;
	}

	public void set(String path, Object value) {
		put(values, path, value);
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public Options options() {
		return options;
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			copyMissing(defaults, values);
		}
		StringBuilder text = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n")) {
				text.append("# ").append(line).append('\n');
			}
		}
		if (!values.isEmpty()) {
			DumperOptions dumper = new DumperOptions();
			dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
			text.append(new Yaml(dumper).dump(values));
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Reads the file's values and takes its leading comment lines as the header. */
	protected void load(File file) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		List<String> header = new ArrayList<>();
		for (String line : text.split("\r?\n")) {
			if (!line.startsWith("#")) {
				break;
			}
			header.add(line.replaceFirst("^# ?", ""));
		}
		if (!header.isEmpty()) {
			options.header(String.join("\n", header));
		}
		Map<?, ?> map = new Yaml().load(text);
		if (map != null) {
			values.putAll(map);
		}
	}

	private static Object find(Map<?, ?> map, String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<Object, Object> map, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) {
				map.put(keys[i], new LinkedHashMap<>());
			}
			map = (Map<Object, Object>) map.get(keys[i]);
		}
		if (value == null) {
			map.remove(keys[keys.length - 1]);
		} else {
			map.put(keys[keys.length - 1], value instanceof Object[] ? new ArrayList<>(Arrays.asList((Object[]) value)) : value);
		}
	}

	/** Copies into values each default they lack; never overwrites. */
	@SuppressWarnings("unchecked")
	private static void copyMissing(Map<Object, Object> from, Map<Object, Object> into) {
		for (Map.Entry<Object, Object> entry : from.entrySet()) {
			Object present = into.get(entry.getKey());
			if (entry.getValue() instanceof Map) {
				if (present == null) {
					present = new LinkedHashMap<>();
					into.put(entry.getKey(), present);
				}
				if (present instanceof Map) {
					copyMissing((Map<Object, Object>) entry.getValue(), (Map<Object, Object>) present);
				}
			} else if (present == null) {
				into.put(entry.getKey(), entry.getValue() instanceof List ? new ArrayList<>((List<?>) entry.getValue()) : entry.getValue());
			}
		}
	}

	public static class Options {

		private String header;
		private boolean copyDefaults;

		public Options header(String header) {
			this.header = header;
			return this;
		}

		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}
}
