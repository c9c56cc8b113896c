/*
 * Removes ASCII and full-width punctuation along with ordinary, full-width and no-break spaces,
 * then trims and drops line feeds and carriage returns, so Hi, there! becomes Hithere. Null is
 * returned unchanged.
 */
package app.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringCleaner {

	public static String cleanText(String original) {

		if (original == null) {
			return original;
		}

		String regEx = "[ ,\\.?!\uff0c\u3002\uff01\uff1f\u3000'\":;\u00a0]"; // 含全角空格与不换行空格

		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(original);

		String filtered = m.replaceAll("").trim();
		String cleaned = filtered.replaceAll("\u3000", "");
		cleaned = cleaned.replaceAll("\n", "");
		cleaned = cleaned.replaceAll("\r", "");

		return cleaned;
	}
}
