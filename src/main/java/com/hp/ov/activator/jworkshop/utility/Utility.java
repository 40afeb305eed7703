package com.hp.ov.activator.jworkshop.utility;

/**
 * Small string helpers shared by the tree definition classes.
 */
public class Utility {

	/**
	 * Tells whether a string is null or empty.
	 * @param str the string to check
	 * @param trim when true, a string made only of whitespace counts as empty too
	 */
	public static boolean isStringEmpty(String str, boolean trim) {
		if (str == null)
			return true;
		return (trim ? str.trim() : str).length() == 0;
	}
}
