/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): handlers run in this order. */
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
