/*
 * Looks up localized messages by key and falls back to the caller's default text. The bundle is
 * loaded once, on the first call, and is skipped entirely when the default locale's language is
 * English.
 */
package com.hp.ov.activator.treedeployerNLS;

import java.util.Locale;
import java.util.ResourceBundle;

public class MsgHandler{

	private static boolean initialized = false;
	private static ResourceBundle rb;

	public static String getString(String key, String defaultMsg) {

		if (!initialized) {
			Object msgHandler = null;
			Locale loc = Locale.getDefault();
			if (!loc.getLanguage().equals("en")) // Load only if not English
			{
				try {
					rb = ResourceBundle.getBundle("treedeployerRB", loc);
				} catch (Exception e) {
					rb = null;
				}
			} else
				rb = null;
			initialized = true;
		}
		if (rb == null) // No Resource File
			return defaultMsg;

		// A key missing from the bundle also yields the default message.
		try {
			return rb.getString(key);
		} catch (Exception e) {
			return defaultMsg;
		}
	}
}
