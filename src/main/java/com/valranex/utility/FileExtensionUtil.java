package com.valranex.utility;

public class FileExtensionUtil {
	/**
	 * The text after the last dot of name, or "" when it has none.
	 */
	public static String getExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
