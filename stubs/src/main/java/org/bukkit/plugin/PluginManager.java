/*
 * Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): loads plugins from their plugin.yml,
 * after those they softdepend on, and hands events to their listeners.
 */
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager implements PluginLoader {

	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	/** Creates the main class of each jar (or folder), then calls onLoad of all, then onEnable of all. */
	public void loadPlugins(Server server, File dataFolders, File... jars) throws Exception {
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		// All jars share one class loader here, while Bukkit gives each plugin its own loader,
		// linked so that plugins still see each other's classes.
		ClassLoader classes = new URLClassLoader(urls, getClass().getClassLoader());
		for (URL url : urls) {
			PluginDescriptionFile description;
			try (URLClassLoader jar = new URLClassLoader(new URL[] {url}, null)) {
				description = new PluginDescriptionFile(jar.getResourceAsStream("plugin.yml"));
			}
			JavaPlugin plugin = (JavaPlugin) classes.loadClass(description.getMain()).newInstance();
			plugin.init(server, description, new File(dataFolders, description.getName()));
			plugins.add(plugin);
		}
		plugins.sort((a, b) -> a.getDescription().getSoftDepend().contains(b.getDescription().getName()) ? 1
				: b.getDescription().getSoftDepend().contains(a.getDescription().getName()) ? -1 : 0);
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Loading " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
			plugin.onLoad();
		}
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
			try {
				plugin.onEnable();
			} catch (RuntimeException e) {
				plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getName(), e);
			}
		}
	}

	public Plugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found here, while Bukkit also registers the listener class's own
		// non-public @EventHandler methods.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterTypes().length == 1) {
				handlers.add(new Handler(plugin, listener, method, annotation.priority()));
			}
		}
		handlers.sort(Comparator.comparing((Handler handler) -> handler.priority));
	}

	/** Calls each handler whose parameter takes the event, LOWEST priority first. */
	public void callEvent(Object event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					handler.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
							+ " to " + handler.plugin.getDescription().getName(), e.getCause() != null ? e.getCause() : e);
				}
			}
		}
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		handlers.removeIf(handler -> handler.plugin == plugin);
		plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
		plugin.onDisable();
	}

	public void disablePlugins() {
		// Disables plugins in load order, while Bukkit goes in reverse, so that a plugin is
		// disabled before the ones it depends on.
		for (JavaPlugin plugin : plugins) {
			disablePlugin(plugin);
		}
	}

	private static class Handler {

		private final Plugin plugin;
		private final Listener listener;
		private final Method method;
		private final EventPriority priority;

		private Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.priority = priority;
		}
	}
}
