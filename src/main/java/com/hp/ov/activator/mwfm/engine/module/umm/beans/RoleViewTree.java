package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the RoleViewTree table: a role's link to a view tree. The rows go when the
 * view tree is deleted (ON DELETE CASCADE in the schema).
 */
public class RoleViewTree {
	private String rolename;
	private String viewtreeid;

	/**
	 * The role links of a view tree; null when there is none.
	 */
	public static RoleViewTree[] findByViewtreeid(Connection c, String viewtreeid) throws SQLException {
		List<RoleViewTree> list = new ArrayList<RoleViewTree>();
		PreparedStatement ps = c.prepareStatement("select RoleName, ViewTreeId from RoleViewTree where ViewTreeId = ? order by RoleName");
		try {
			ps.setLong(1, Long.parseLong(viewtreeid));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				RoleViewTree r = new RoleViewTree();
				r.rolename = rs.getString(1);
				r.viewtreeid = String.valueOf(rs.getLong(2));
				list.add(r);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return list.isEmpty() ? null : list.toArray(new RoleViewTree[list.size()]);
	}
}
