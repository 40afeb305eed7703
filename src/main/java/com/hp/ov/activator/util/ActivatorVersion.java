package com.hp.ov.activator.util;

/**
 * The version of this build.
 */
public class ActivatorVersion {

	/**
	 * The Implementation-Version of the jar this class is loaded from, or "unknown" when it is not
	 * loaded from a jar that names one (for example from a classes folder).
	 */
	public static String getVersion() {
		String v = ActivatorVersion.class.getPackage().getImplementationVersion();
		return v == null ? "unknown" : v;
	}
}
