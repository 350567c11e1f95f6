package de.f012.pluginlib.utils;

import de.f012.pluginlib.CustomJavaPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;

/** Represents an custom command */
public class Command {

	private CustomJavaPlugin instance;
	private String commandName;
	private String permission;

	private CommandGuide guide;

	/**
	 * Checked in registration order. The first name that matches case-insensitively wins, so
	 * duplicate names are never reached.
	 */
	private ArrayList<ExecutiveArgument> arguments = new ArrayList<>();
	/**
	 * Stays null until setPlainExecutable is called. In that case handle falls back to the help
	 * text.
	 */
	private CommandGuide.ValueArgumentInfo[] plainArgumentInfo;
	private CommandRunnable plainRunnable;

	public Command(CustomJavaPlugin instance, String name, String permission,
			String description) {
		this.instance = instance;
		this.commandName = name;
		this.permission = permission;

		// The same permission, possibly null, goes to the guide. A null permission makes the hover
		// text omit its permission section.
		guide = new CommandGuide(name, description, permission);
	}

	public void generateHTMLHelp() {
		// The file name is fixed, so each call overwrites the previous help file in the plugin
		// data folder.
		File f = new File(instance.getDataFolder(), "commandhelp.html");
		guide.buildHTMLHelp(f);
	}

	/**
	 * Set the runnable of a argument
	 * when typed as the first value of
	 * an command, example: {@code /report random} would run the runnable set
	 * with the values name=random and
	 * info=new ExecutiveArgumentInfo(...)
	 * 
	 * @param name
	 *            The name of the Argument
	 * @param runnable
	 *            The runnable that should
	 *            get executed
	 * @param info
	 *            The Information about the
	 *            Argument and sub-arguments
	 */
	public Command addExecutiveArgument(String name, CommandRunnable runnable,
			CommandGuide.ExecutiveArgumentInfo info) {
		arguments.add(new ExecutiveArgument(name, runnable, info));
		guide.addExecArgumentInfo(info);
		return this;
	}

	/**
	 * Set a runnable for the command
	 * that runs when no executive
	 * argument matches
	 */
	public Command setPlainExecutable(CommandRunnable runnable,
			CommandGuide.ValueArgumentInfo... info) {
		// Calling this again replaces the runnable and info. The guide keeps the value arguments
		// added earlier, because they are only appended.
		this.plainRunnable = runnable;
		this.plainArgumentInfo = info;

		for (CommandGuide.ValueArgumentInfo arg : info) {
			guide.addValArgumentInfo(arg);
		}
		return this;
	}

	/**
	 * Handles an Command
	 * 
	 * @param sender
	 *            The command sender
	 * @param args
	 *            The arguments of the command
	 */
	public void handle(CommandSender sender, String[] args) {

		// A null or empty permission means the command itself needs none.
		if (this.permission != null && !this.permission.isEmpty()) {
			if (!sender.hasPermission(this.permission)) {
				sender.sendMessage(instance.prefix + "§cNo Permission!");
				return;
			}
		}

		// An empty argument list always shows help, even when a plain runnable needs no values.
		if (args.length == 0) {
			guide.generateHelp(sender);
			return;
		}

		// Handle Execute arguments
		for (ExecutiveArgument exArg : arguments) {
			if (args[0].equalsIgnoreCase(exArg.name)) {

				// This is checked in addition to the command permission above.
				if (!sender.hasPermission(exArg.info.getPermission())) {
					sender.sendMessage(instance.prefix + "§cNo Permission!");
					return;
				}

				// Drops the argument name so the runnable only sees the following values. For
				// example, /report random Bob becomes {"Bob"}.
				List<String> argsList = Arrays.asList(args);
				ArrayList<String> argsArrayList = new ArrayList<String>(
						argsList);
				argsArrayList.remove(0);
				args = argsArrayList.toArray(new String[argsArrayList.size()]);

				// Only required arguments count, including required children of required ones.
				// Optional values may be left out.
				if (args.length >= exArg.info.getRequiredCount()) {
					exArg.runnable.run(sender, args);
					return;
				}

				sender.sendMessage(instance.prefix
						+ "§cMissing Arguments! Run §e/" + commandName);
				return;
			}
		}

		// Handle the command values

		if (plainArgumentInfo == null || args.length < plainArgumentInfo.length) {
			// The count includes optional plain arguments. With two declared values, one typed
			// value shows help instead of running.
			guide.generateHelp(sender);
			return;
		}

		// Unlike the executive path, args still start with the first typed value.
		this.plainRunnable.run(sender, args);
	}

	/**
	 * The class used to store all the
	 * argument information
	 */
	private class ExecutiveArgument {

		private String name;
		private CommandRunnable runnable;

		private CommandGuide.ExecutiveArgumentInfo info;

		private ExecutiveArgument(String name, CommandRunnable runnable,
				CommandGuide.ExecutiveArgumentInfo info) {
			this.name = name;
			this.runnable = runnable;
			this.info = info;
		}
	}

	// Executable

	/**
	 * The class dedicated to executing
	 * a runnables from commands
	 */
	public static abstract class CommandRunnable {

		/**
		 * Run's the Command, here should
		 * be the code
		 * 
		 * @param sender
		 *            The command sender
		 * @param args
		 *            The arguments of the command
		 */
		public abstract void run(CommandSender sender, String[] args);
	}
}
