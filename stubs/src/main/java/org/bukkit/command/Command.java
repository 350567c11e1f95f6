/* Stand-in for the Bukkit API of the Minecraft 1.8 server (stubs/): a command the command map runs. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {

	private final String name;
	private final List<String> aliases;
	private String permission;

	protected Command(String name) {
		this(name, "", "/" + name, new ArrayList<String>());
	}

	/**
	 * Description and usage are dropped here; Bukkit's Command keeps them.
	 */
	protected Command(String name, String description, String usageMessage, List<String> aliases) {
		this.name = name;
		this.aliases = aliases;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}
}
