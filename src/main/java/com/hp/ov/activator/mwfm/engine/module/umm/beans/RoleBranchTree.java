package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.SQLException;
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
		List<String> names = BeanUtils.roleNames(c, "RoleBranchTree", "BranchTreeId", branchtreeid);
		if (names.isEmpty()) {
			return null;
		}
		RoleBranchTree[] links = new RoleBranchTree[names.size()];
		for (int i = 0; i < links.length; i++) {
			links[i] = new RoleBranchTree();
			links[i].rolename = names.get(i);
			links[i].branchtreeid = branchtreeid;
		}
		return links;
	}
}
