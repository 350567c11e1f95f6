/*
 * Collects help metadata for one command (its name, description and permission, plus executive and
 * value argument descriptors) and renders it two ways: as clickable chat lines sent to a player,
 * and as an HTML table file. Command feeds it through addExecArgumentInfo and addValArgumentInfo
 * as arguments are registered, then calls generateHelp or buildHTMLHelp. Value arguments nest
 * through their additional arrays, so buildArgs, appendArgsJson and getRequiredCount each walk
 * that tree recursively. Usage text marks required arguments with angle brackets and optional ones
 * with square brackets.
 */
package de.f012.pluginlib.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandGuide {

	/**
	 * Display values only; the permission here is shown in help text and is not checked by this
	 * class.
	 */
	private String commandName;
	private String commandPermission;
	private String commandDescription;

	/**
	 * Filled in registration order, which is also the order the help lines and HTML rows appear
	 * in.
	 */
	private ArrayList<ExecutiveArgumentInfo> execArgs = new ArrayList<>();
	/**
	 * Value arguments of the plain form of the command; each top-level entry becomes one tag after
	 * the command name.
	 */
	private ArrayList<ValueArgumentInfo> valArgs = new ArrayList<>();

	public CommandGuide(String name) {
		this(name, "No Description");
	}

	public CommandGuide(String name, String description) {
		// The default is a human-readable label, so help output shows it where a permission node
		// would go.
		this(name, description, "No Permission needed");
	}

	// /report - Reporte einen Spieler - perms.report.use
	public CommandGuide(String name, String description, String permission) {
		this.commandName = name;
		this.commandDescription = description;
		this.commandPermission = permission;
	}

	public CommandGuide addExecArgumentInfo(ExecutiveArgumentInfo arg) {
		this.execArgs.add(arg);
		return this;
	}

	public CommandGuide addValArgumentInfo(ValueArgumentInfo arg) {
		this.valArgs.add(arg);
		return this;
	}

	/**
	 * Only a Player receives output; any other sender, such as the console, gets no lines at all.
	 * Each clickable line is a tellraw JSON array built by TellrawBuilder and handed to
	 * RawSender.sendRaw.
	 */
	public void generateHelp(CommandSender sender) {

		final String command = "/" + commandName;

		if (sender instanceof Player) {
			Player player = (Player) sender;

			player.sendMessage("§b§l==================== §e§lHelp §b§l====================");
			player.sendMessage("§a-> §eClick §b onto a command to paste it into your chatbar.");
			player.sendMessage("§a-> §eHover §b over a command or an argument to get more information about it.");
			player.sendMessage("§aCommands:");

			// The plain form gets one line only when value arguments exist; its click suggests
			// e.g. '/report <player> [reason]', built from buildArgs, which is non-null here
			// because valArgs is non-empty.
			if (valArgs.size() > 0) {
				TellrawBuilder tb = new TellrawBuilder("§e/" + commandName);
				tb.onHover(new TellrawBuilder.HoverEvent(
						TellrawBuilder.HoverAction.show_text,
						generateHoverText(commandDescription, "No Example",
								commandPermission)));
				tb.onClick(new TellrawBuilder.ClickEvent(
						TellrawBuilder.ClickAction.suggest_command, command
								+ buildArgs()));

				RawSender.sendRaw(player, tb.create());
			}

			if (execArgs.size() > 0) {

				for (ExecutiveArgumentInfo arg : execArgs) {
					TellrawBuilder tb = new TellrawBuilder("§e/" + commandName);
					tb.onHover(new TellrawBuilder.HoverEvent(
							TellrawBuilder.HoverAction.show_text,
							generateHoverText(commandDescription,
									"No Example", commandPermission)));
					// onHover targets the element most recently appended, so the '/name' part
					// keeps the command's hover text while the argument name gets its own
					// description, example and permission.
					tb.append(" §e" + arg.name);
					tb.onHover(new TellrawBuilder.HoverEvent(
							TellrawBuilder.HoverAction.show_text,
							generateHoverText(arg.description, arg.example,
									arg.permission)));
					// Adds one element per value tag, each with its own hover, after the argument
					// name.
					tb = arg.appendArgsJson(tb);

					String args = arg.buildArgs();
					// Set last so that every element of the line, tags included, suggests the same
					// full command when clicked; buildArgs returns null for an argument without
					// value arguments, hence the empty-string fallback.
					tb.onClickAll(new TellrawBuilder.ClickEvent(
							TellrawBuilder.ClickAction.suggest_command,
							command + " " + arg.name
									+ (args == null ? "" : args)));

					RawSender.sendRaw(player, tb.create());
				}

			}
		}
	}

	/**
	 * Creates the file if it is missing and then overwrites it; if creation fails the stack trace
	 * is printed and nothing is written. Rows are the bare command, the plain form when value
	 * arguments exist, then one row per executive argument.
	 */
	public void buildHTMLHelp(File file) {
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				return;
			}
		}

		// The try-with-resources block closes the writer, and with it the stream, even when a
		// write throws.
		try (Writer writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file.getAbsolutePath()), "utf-8"))) {

			writer.write("<html>");

			writer.write("<head>");
			writer.write("<title>" + this.commandName + " Command Help</title>");
			writer.write("<link rel=\"stylesheet\" href=\"https://maxcdn.bootstrapcdn.com/bootstrap/3.3.4/css/bootstrap.min.css\">");
			writer.write("</head>");

			writer.write("<body>");
			writer.write("<div class=\"container\">");
			writer.write("<table class=\"table table-striped\">");
			writer.write("<thead>");
			writer.write("<tr>");
			writer.write("<th>Command</th>");
			writer.write("<th>Permission</th>");
			writer.write("<th>Description</th>");
			writer.write("<th>Example</th>");
			writer.write("</tr>");
			writer.write("</thead>");
			writer.write("<tbody>");
			writer.write("<tr>");
			writer.write("<td>/" + this.commandName + "</td>");
			writer.write("<td>" + this.commandPermission + "</td>");
			writer.write("<td>" + this.commandDescription + "</td>");
			writer.write("<td>No Example</td>");
			writer.write("</tr>");

			if (valArgs.size() > 0) {
				writer.write("<tr>");
				writer.write("<td>/" + this.commandName + buildArgs() + "</td>");
				writer.write("<td>" + this.commandPermission + "</td>");
				writer.write("<td>" + this.commandDescription + "</td>");
				writer.write("<td>No Example</td>");
				writer.write("</tr>");
			}

			for (ExecutiveArgumentInfo arg : execArgs) {
				String args = arg.buildArgs();
				writer.write("<tr>");
				writer.write("<td>/" + this.commandName + " " + arg.name
						+ (args == null ? "" : args) + "</td>");
				writer.write("<td>" + arg.permission + "</td>");
				writer.write("<td>" + arg.description + "</td>");
				writer.write("<td>" + arg.example + "</td>");
				writer.write("</tr>");
			}

			writer.write("</tbody>");
			writer.write("</table>");
			writer.write("</div>");
			writer.write("</body>");
			writer.write("</html>");

			writer.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when there are no value arguments, so callers check before concatenating.
	 * Example: a required 'player' and an optional 'reason' give ' <player> [reason]'; a child
	 * list is placed inside its parent's brackets after the name.
	 */
	private String buildArgs() {
		if (valArgs.size() == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (ValueArgumentInfo arg : valArgs) {
			String tag = arg.required ? " <%name%>" : " [%name%]";

			String additional = arg.buildArgs();
			if (additional == null) {
				sb.append(tag.replace("%name%", arg.name));
			} else {
				sb.append(tag.replace("%name%", arg.name + " " + additional));
			}
		}
		return sb.toString();
	}

	/**
	 * Passing a null permission drops the whole Permission section, which is how value-argument
	 * hovers omit it.
	 */
	private static String generateHoverText(String description, String example,
			String permission) {
		StringBuilder sb = new StringBuilder();
		sb.append("§3Description:");
		sb.append("\n");
		sb.append("§b" + description);
		sb.append("\n\n");
		sb.append("§3Example:");
		sb.append("\n");
		sb.append("§b" + example);
		if (permission != null) {
			sb.append("\n\n");
			sb.append("§3Permission:");
			sb.append("\n");
			sb.append("§b" + permission);
		}
		return sb.toString();
	}

	// additonal argument class
	public static class ExecutiveArgumentInfo {

		/**
		 * Describes a named subcommand word such as the 'random' in '/report random', with its own
		 * permission and value arguments.
		 */
		private String name;
		private String description;
		private String example;
		private String permission;
		/**
		 * Top-level value tags that follow the argument name; empty when none were passed to the
		 * varargs constructor.
		 */
		private ValueArgumentInfo[] valArgs;

		public ExecutiveArgumentInfo(String name, String permission,
				ValueArgumentInfo... valArgs) {
			this(name, "No Description", "No Example", permission, valArgs);
		}

		public ExecutiveArgumentInfo(String name, String description,
				String example, String permission,
				ValueArgumentInfo... valArgs) {
			this.name = name;
			this.description = description;
			// A null example falls back to the same placeholder the shorter constructor uses.
			this.example = example == null ? "No Example" : example;
			this.permission = permission;
			this.valArgs = valArgs;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getExample() {
			return example;
		}

		public String getPermission() {
			return permission;
		}

		public ValueArgumentInfo[] getValArgs() {
			return valArgs;
		}

		/**
		 * Appends to tb and returns it. A value argument with children becomes an opening element
		 * '<name ', the recursively appended children, and a separate closing element, both
		 * carrying that argument's hover so the whole span shows one description; a leaf becomes a
		 * single '<name>' element.
		 */
		public TellrawBuilder appendArgsJson(TellrawBuilder tb) {
			if (valArgs.length == 0) {
				return tb;
			}
			for (ValueArgumentInfo arg : valArgs) {

				String tagOpen = arg.required ? " §e<%name%" : " §e[%name%";
				String tagClose = arg.required ? "§e>" : "§e]";

				TellrawBuilder.HoverEvent hover = new TellrawBuilder.HoverEvent(
						TellrawBuilder.HoverAction.show_text,
						generateHoverText(arg.description, arg.example, null));

				if (arg.additional.length > 0) {
					tb.append(tagOpen.replace("%name%", arg.name + " "));
					tb.onHover(hover);
					tb = arg.appendArgsJson(tb); // Recursion
					tb.append(tagClose);
					tb.onHover(hover);
				} else {
					tb.append(tagOpen.replace("%name%", arg.name + tagClose));
					tb.onHover(hover);
				}
			}
			return tb;
		}

		/**
		 * Same rendering as CommandGuide.buildArgs but over this argument's own value arguments;
		 * the result is appended after the argument name, and null means there is nothing to
		 * append.
		 */
		public String buildArgs() {
			if (valArgs.length == 0) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (ValueArgumentInfo arg : valArgs) {
				String tag = arg.required ? " <%name%>" : " [%name%]";

				String additional = arg.buildArgs();
				if (additional == null) {
					sb.append(tag.replace("%name%", arg.name));
				} else {
					sb.append(tag.replace("%name%", arg.name + " " + additional));
				}
			}
			return sb.toString();
		}

		/**
		 * Counts required value arguments, descending only into required ones. Example: required
		 * 'player' with a required child 'reason' and an optional child 'time' gives 1 + 1 = 2.
		 * Command.handle compares this with the number of words left after the argument name.
		 */
		public int getRequiredCount() {
			int out = 0;
			for (ValueArgumentInfo arg : this.valArgs) {
				if (arg.isRequired()) {
					out++;
					out += arg.getRequiredCount();
				}
			}
			return out;
		}

		/**
		 * Equality and hash use only name, so two infos with the same name count as equal whatever
		 * their other fields hold.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ExecutiveArgumentInfo other = (ExecutiveArgumentInfo) obj;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			return true;
		}
	}

	// additonal argument class
	public static class ValueArgumentInfo {

		/**
		 * One value slot in a usage line; its additional array holds slots shown nested inside its
		 * own brackets.
		 */
		private String name;
		private boolean required;
		private String description;
		private String example;

		private ValueArgumentInfo[] additional;

		public ValueArgumentInfo(String name, boolean required,
				ValueArgumentInfo... additional) {
			this(name, "No Description", required, additional);
		}

		public ValueArgumentInfo(String name, String description,
				boolean required, ValueArgumentInfo... additional) {
			this(name, description, "No Example", required, additional);
		}

		public ValueArgumentInfo(String name, String description,
				String example, boolean required,
				ValueArgumentInfo... additional) {
			this.name = name;
			this.description = description;
			this.example = example;
			this.required = required;
			this.additional = additional;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getExample() {
			return example;
		}

		public boolean isRequired() {
			return required;
		}

		public ValueArgumentInfo[] getAdditional() {
			return additional;
		}

		/**
		 * Renders only the children, not this argument itself; the caller has already appended
		 * this argument's opening tag and appends the closing one after this returns.
		 */
		public TellrawBuilder appendArgsJson(TellrawBuilder tb) {
			if (additional.length == 0) {
				return tb;
			}

			for (ValueArgumentInfo arg : additional) {
				String tagOpen = arg.required ? " §e<%name%" : " §e[%name%";
				String tagClose = arg.required ? "§e>" : "§e]";

				TellrawBuilder.HoverEvent hover = new TellrawBuilder.HoverEvent(
						TellrawBuilder.HoverAction.show_text,
						generateHoverText(arg.description, arg.example, null));

				if (arg.additional.length > 0) {
					tb.append(tagOpen.replace("%name%", arg.name + " "));
					tb.onHover(hover);
					tb = arg.appendArgsJson(tb); // Recursion
					tb.append(tagClose);
					tb.onHover(hover);
				} else {
					tb.append(tagOpen.replace("%name%", arg.name + tagClose));
					tb.onHover(hover);
				}
			}
			return tb;
		}

		/**
		 * Renders the children of this argument, or null for a leaf; the null return is what stops
		 * the recursion in the callers.
		 */
		public String buildArgs() {
			if (this.additional.length == 0) {
				return null;
			}

			StringBuilder sb = new StringBuilder();
			for (ValueArgumentInfo arg : this.additional) {
				String tag = arg.required ? " <%name%>" : " [%name%]";

				String additional = arg.buildArgs();
				if (additional == null) {
					sb.append(tag.replace("%name%", arg.name));
				} else {
					sb.append(tag.replace("%name%", arg.name + " " + additional));
				}
			}
			return sb.toString();
		}

		/**
		 * Counts required children and, recursively, their required children; optional children
		 * and everything beneath them add nothing.
		 */
		public int getRequiredCount() {
			int out = 0;
			for (ValueArgumentInfo arg : this.additional) {
				if (arg.isRequired()) {
					out++;
					out += arg.getRequiredCount();
				}
			}
			return out;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ValueArgumentInfo other = (ValueArgumentInfo) obj;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			return true;
		}
	}
}
