/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): chat colour codes. */
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

	private ChatColor() {
	}

	/** Turns altColorChar into § wherever a colour or format code follows it. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Codes keep their case here; Bukkit lowercases them.
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-FK-ORa-fk-or])", "\u00a7");
	}
}
