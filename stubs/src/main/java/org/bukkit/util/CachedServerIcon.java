/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): an icon the server can send in the server list. */
package org.bukkit.util;

public interface CachedServerIcon {

	/** The icon as the data:image/png;base64 URI the server sends. */
	String getData();
}
