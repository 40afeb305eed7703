package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the RoleBranchTree table: a role's link to a branch type. The rows go when the
 * branch type is deleted (ON DELETE CASCADE in the schema).
 */
public class RoleBranchTree {
	private String rolename;
	private String branchtreeid;

	/**
	 * The role links of a branch type; null when there is none.
	 */
	public static RoleBranchTree[] findByBranchtreeid(Connection c, String branchtreeid) throws SQLException {
		List<RoleBranchTree> list = new ArrayList<RoleBranchTree>();
		PreparedStatement ps = c.prepareStatement("select RoleName, BranchTreeId from RoleBranchTree where BranchTreeId = ? order by RoleName");
		try {
			ps.setLong(1, Long.parseLong(branchtreeid));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				RoleBranchTree r = new RoleBranchTree();
				r.rolename = rs.getString(1);
				r.branchtreeid = String.valueOf(rs.getLong(2));
				list.add(r);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return list.isEmpty() ? null : list.toArray(new RoleBranchTree[list.size()]);
	}
}
