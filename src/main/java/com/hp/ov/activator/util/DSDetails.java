package com.hp.ov.activator.util;

/**
 * The settings of one database connection, as DBUtils.getDBConnection takes them.
 */
public class DSDetails {
	/** JDBC driver class name. */
	public String driver;
	public String databaseHost;
	public String port;
	/** Database instance (SID). */
	public String instance;
	public String username;
	public String password;
}
