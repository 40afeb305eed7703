package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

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

	/**
	 * The role names linked in a role table to the row whose id column holds id, ordered by name.
	 */
	static List<String> roleNames(Connection c, String table, String idColumn, String id) throws SQLException {
		List<String> names = new ArrayList<String>();
		PreparedStatement ps = c.prepareStatement("select RoleName from " + table + " where " + idColumn + " = ? order by RoleName");
		try {
			ps.setLong(1, Long.parseLong(id));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				names.add(rs.getString(1));
			}
			rs.close();
		} finally {
			ps.close();
		}
		return names;
	}
}
