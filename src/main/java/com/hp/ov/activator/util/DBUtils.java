package com.hp.ov.activator.util;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Database helpers.
 */
public class DBUtils {

	/**
	 * Loads the driver class and connects with the thin URL jdbc:oracle:thin:@host:port:instance.
	 */
	public static Connection getDBConnection(DSDetails details) throws Exception {
		Class.forName(details.driver);
		String url = "jdbc:oracle:thin:@" + details.databaseHost + ":" + details.port + ":" + details.instance;
		return DriverManager.getConnection(url, details.username, details.password);
	}
}
