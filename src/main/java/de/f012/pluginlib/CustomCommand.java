package de.f012.pluginlib;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Represents an custom command */
public abstract class CustomCommand extends Command {

	/**
	 * This is the new Command class to
	 * handle arguments/run-methods
	 * etc.
	 */
	private de.f012.pluginlib.utils.Command command;

	/**
	 * Create a Command with the given
	 * name
	 * 
	 * @param instance
	 *            The Instance in which
	 *            the command is getting
	 *            executed
	 * 
	 * @param name
	 *            The name of the
	 *            Command
	 */
	protected CustomCommand(CustomJavaPlugin instance, String name) {
		// Passes a null permission, so no Bukkit permission is set and the handler skips its own
		// permission check.
		this(instance, name, null);
	}

	/**
	 * Create a Command with the given
	 * name and permission
	 * 
	 * @param instance
	 *            The Instance in which
	 *            the command is getting
	 *            executed
	 * 
	 * @param name
	 *            The name of the
	 *            Command
	 * 
	 * @param permission
	 *            The permission of the
	 *            Command, set null for no
	 *            permission
	 */
	protected CustomCommand(CustomJavaPlugin instance, String name,
			String permission) {

		super(name);

		// A null permission leaves the Bukkit default untouched instead of storing null.
		if (permission != null) {
			super.setPermission(permission);
		}

		// This constructor takes no description, so help output shows the fixed text "No
		// Description".
		this.command = new de.f012.pluginlib.utils.Command(instance, name,
				permission, "No Description");
	}

	/**
	 * Create a Command with the given
	 * name, permission and aliases
	 * 
	 * @param instance
	 *            The Instance in which
	 *            the command is getting
	 *            executed
	 * @param name
	 *            The name of the
	 *            Command
	 * @param permission
	 *            The permission of the
	 *            Command, set null for no
	 *            permission
	 * @param aliases
	 *            A array containing the aliases of the Command
	 */
	protected CustomCommand(CustomJavaPlugin instance, String name,
			String permission, String... aliases) {
		// Delegates with description "No Description" and an empty usage message. The aliases are
		// passed as varargs.
		this(instance, name, "No Description", permission, "", aliases);

		// The delegated constructor only hands the permission to the handler, so it is set on the
		// Bukkit side here.
		if (permission != null) {
			super.setPermission(permission);
		}
	}

	/**
	 * Create a Command with the given
	 * values
	 * 
	 * @param instance
	 *            The Instance in which
	 *            the command is getting
	 *            executed
	 * @param name
	 *            The name of the
	 *            Command
	 * @param description
	 *            The Description of the
	 *            Command
	 * @param usageMessage
	 *            The usage message of the
	 *            Command
	 * @param aliases
	 *            A list containing the
	 *            aliases of the command
	 */
	protected CustomCommand(CustomJavaPlugin instance, String name,
			String description, String usageMessage, List<String> aliases) {
		// No permission is passed to the handler, so this constructor never applies a permission
		// check in handle.
		super(name, description, usageMessage, aliases);

		this.command = new de.f012.pluginlib.utils.Command(instance, name, null,
				description);
	}

	/**
	 * Create a Command with the given
	 * values
	 * 
	 * @param instance
	 *            The Instance in which
	 *            the command is getting
	 *            executed
	 * @param name
	 *            The name of the
	 *            Command
	 * @param description
	 *            The Description of the
	 *            Command
	 * @param permission
	 *            The permission of the
	 *            Command, set null for no
	 *            permission
	 * @param usageMessage
	 *            The usage message of the
	 *            Command
	 * @param aliases
	 *            The aliases of the
	 *            command
	 */
	protected CustomCommand(CustomJavaPlugin instance, String name,
			String description, String permission, String usageMessage,
			String... aliases) {
		// This constructor sets no Bukkit permission; the permission only reaches the handler and
		// the help guide.
		super(name, description, usageMessage, Arrays.asList(aliases));

		this.command = new de.f012.pluginlib.utils.Command(instance, name,
				permission, description);
	}

	/**
	 * Always returns true, so Bukkit never prints the usage message. All feedback, including help
	 * and errors, comes from handle.
	 */
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		command.handle(sender, args);
		return true;
	}

	/**
	 * Checks if the sender is an player
	 * 
	 * @param sender
	 *            The command sender
	 * @return the sender as player, or null if it is no player
	 */
	protected Player checkPlayer(CommandSender sender) {
		// Console and other non-player senders yield null, so callers must check before using the
		// result as a player.
		if (sender instanceof Player) {
			return (Player) sender;
		} else {
			return null;
		}
	}

	/**
	 * @return the command
	 */
	protected de.f012.pluginlib.utils.Command getCommand() {
		return command;
	}
}
