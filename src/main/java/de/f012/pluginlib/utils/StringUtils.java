package de.f012.pluginlib.utils;

import java.util.List;

public class StringUtils {

	/**
	 * 
	 * Returns a List in Human readable form
	 * 
	 * For Example: {@code X, Y and Z}
	 * 
	 * @param strings
	 *            List of strings to translate
	 * @return Translated List
	 */
	public static String getHumanList(List<String> strings) {
		// Example: ["X", "Y", "Z"] gives "X, Y and Z". A single item gives "X", and an empty list
		// gives "".
		StringBuilder sb = new StringBuilder();

		int i = 0;
		for (String s : strings) {
			sb.append(s);
			// " and " goes only after the second-to-last item, ", " after earlier ones, and
			// nothing after the last.
			if (i + 2 == strings.size()) {
				sb.append(" and ");
			} else if ((i + 1) < strings.size()) {
				sb.append(", ");
			}
			i++;
		}

		return sb.toString();
	}
}
