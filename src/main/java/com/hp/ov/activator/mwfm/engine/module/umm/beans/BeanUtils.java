package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * SQL shared by the beans of this package.
 */
class BeanUtils {

	/**
	 * One more than the highest id in the table, 1 for an empty table. Table and column are
	 * constants of the calling bean.
	 */
	static long nextId(Connection c, String table, String idColumn) throws SQLException {
		PreparedStatement ps = c.prepareStatement("select coalesce(max(" + idColumn + "), 0) + 1 from " + table);
		try {
			ResultSet rs = ps.executeQuery();
			rs.next();
			long id = rs.getLong(1);
			rs.close();
			return id;
		} finally {
			ps.close();
		}
	}

	/**
	 * Deletes the row whose id column holds id.
	 */
	static void deleteById(Connection c, String table, String idColumn, String id) throws SQLException {
		PreparedStatement ps = c.prepareStatement("delete from " + table + " where " + idColumn + " = ?");
		try {
			ps.setLong(1, Long.parseLong(id));
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
