package com.hp.ov.activator.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the database user and password from a properties file holding username=... and
 * password=... lines.
 */
public class DBAccessFileReader {
	private String dbUsername;
	private String dbPassword;

	private DBAccessFileReader() {
	}

	/**
	 * Reads the given file. A key that is missing gives null.
	 */
	public static DBAccessFileReader getDBAccessCredentials(String path) throws Exception {
		Properties p = new Properties();
		InputStream in = new FileInputStream(path);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		DBAccessFileReader r = new DBAccessFileReader();
		r.dbUsername = p.getProperty("username");
		r.dbPassword = p.getProperty("password");
		return r;
	}

	public String getDbUsername() {
		return dbUsername;
	}

	public String getDbPassword() {
		return dbPassword;
	}
}
