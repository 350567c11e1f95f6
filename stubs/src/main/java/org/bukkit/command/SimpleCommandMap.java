/* Stand-in for the CraftBukkit command map of the Minecraft 1.8 server (stubs/): commands by name and alias, any case. */
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap {

	private final Map<String, Command> commands = new HashMap<>();

	public boolean register(String fallbackPrefix, Command command) {
		// Clashes overwrite here; Bukkit keeps the first name.
		commands.put(command.getName().toLowerCase(), command);
		commands.put(fallbackPrefix.toLowerCase() + ":" + command.getName().toLowerCase(), command);
		for (String alias : command.getAliases()) {
			commands.put(alias.toLowerCase(), command);
		}
		return true;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs the command named by the first word with the other words; false when there is none. */
	public boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = getCommand(words[0]);
		if (command == null) {
			return false;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}
}
