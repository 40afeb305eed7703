package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the RoleOperationTree table: a role's link to a operation type. The rows go when the
 * operation type is deleted (ON DELETE CASCADE in the schema).
 */
public class RoleOperationTree {
	private String rolename;
	private String operationtreeid;

	/**
	 * The role links of a operation type; null when there is none.
	 */
	public static RoleOperationTree[] findByOperationtreeid(Connection c, String operationtreeid) throws SQLException {
		List<RoleOperationTree> list = new ArrayList<RoleOperationTree>();
		PreparedStatement ps = c.prepareStatement("select RoleName, OperationTreeId from RoleOperationTree where OperationTreeId = ? order by RoleName");
		try {
			ps.setLong(1, Long.parseLong(operationtreeid));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				RoleOperationTree r = new RoleOperationTree();
				r.rolename = rs.getString(1);
				r.operationtreeid = String.valueOf(rs.getLong(2));
				list.add(r);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return list.isEmpty() ? null : list.toArray(new RoleOperationTree[list.size()]);
	}
}
