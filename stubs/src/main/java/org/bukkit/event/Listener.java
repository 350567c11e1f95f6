/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): a class with @EventHandler methods. */
package org.bukkit.event;

public interface Listener {
}
