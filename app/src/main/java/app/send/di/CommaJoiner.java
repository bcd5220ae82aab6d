/*
 * Joins the non-empty strings of a list with commas, stopping at the first value whose addition
 * would bring the text to 256 characters.
 */
package app.send.di;

import java.util.List;

public class CommaJoiner {

	public String join(List<String> values) throws JoinException
	{
		String t = "";
		boolean f = true;
		for (String v : values)
		{
			if (v.length() == 0) continue;
			// stop once the joined text would reach 256 characters
			if (t.length() + (f ? 0 : 1) + v.length() >= 256)
				break;
			if (f) f = false;
			else t = t + ",";
			t = t + v;
		}

		return t;
	}

	public static final class JoinException extends Exception {}
}
