package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * One row of the RoleOperationTree table: a role's link to an operation type. The rows go when the
 * operation type is deleted (ON DELETE CASCADE in the schema).
 */
public class RoleOperationTree {
	private String rolename;
	private String operationtreeid;

	/**
	 * The role links of an operation type; null when there is none.
	 */
	public static RoleOperationTree[] findByOperationtreeid(Connection c, String operationtreeid) throws SQLException {
		List<String> names = BeanUtils.roleNames(c, "RoleOperationTree", "OperationTreeId", operationtreeid);
		if (names.isEmpty()) {
			return null;
		}
		RoleOperationTree[] links = new RoleOperationTree[names.size()];
		for (int i = 0; i < links.length; i++) {
			links[i] = new RoleOperationTree();
			links[i].rolename = names.get(i);
			links[i].operationtreeid = operationtreeid;
		}
		return links;
	}
}
