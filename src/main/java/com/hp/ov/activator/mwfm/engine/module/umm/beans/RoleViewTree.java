package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.SQLException;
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
		List<String> names = BeanUtils.roleNames(c, "RoleViewTree", "ViewTreeId", viewtreeid);
		if (names.isEmpty()) {
			return null;
		}
		RoleViewTree[] links = new RoleViewTree[names.size()];
		for (int i = 0; i < links.length; i++) {
			links[i] = new RoleViewTree();
			links[i].rolename = names.get(i);
			links[i].viewtreeid = viewtreeid;
		}
		return links;
	}
}
