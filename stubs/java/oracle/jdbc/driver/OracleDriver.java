// Stand-in for Oracle's JDBC thin driver (class oracle.jdbc.driver.OracleDriver), which only talks
// to an Oracle server. This one takes the same URLs and hands the connection on to PostgreSQL's
// JDBC driver, so the tool runs against the PostgreSQL database that stubs/db.sh starts.
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Accepts jdbc:oracle:thin:@host:port:sid and connects to jdbc:postgresql://host:port/sid.
 */
public class OracleDriver implements Driver {
	private static final String PREFIX = "jdbc:oracle:thin:@";

	private final Driver postgres = new org.postgresql.Driver();

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		return postgres.connect(toPostgresUrl(url), info);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return postgres.getPropertyInfo(toPostgresUrl(url), info);
	}

	public int getMajorVersion() {
		return postgres.getMajorVersion();
	}

	public int getMinorVersion() {
		return postgres.getMinorVersion();
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * jdbc:oracle:thin:@host:port:sid to jdbc:postgresql://host:port/sid.
	 */
	private static String toPostgresUrl(String url) throws SQLException {
		String[] parts = url.substring(PREFIX.length()).split(":");
		if (parts.length != 3) {
			throw new SQLException("Not of the form " + PREFIX + "host:port:sid: " + url);
		}
		return "jdbc:postgresql://" + parts[0] + ":" + parts[1] + "/" + parts[2];
	}
}
