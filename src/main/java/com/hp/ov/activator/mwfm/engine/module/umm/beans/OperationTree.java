package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * One row of the OperationTree table: a operation type of a view tree. Deleting a row takes its
 * RoleOperationTree rows with it (ON DELETE CASCADE in the schema).
 */
public class OperationTree extends TypeTree {

	String table() {
		return "OperationTree";
	}

	/**
	 * The operation types of a view tree ordered by name; null when there is none.
	 */
	public static OperationTree[] findByViewtreeid(Connection c, String viewtreeid) throws SQLException {
		List<OperationTree> list = find(c, "OperationTree", viewtreeid, OperationTree::new);
		return list.isEmpty() ? null : list.toArray(new OperationTree[list.size()]);
	}

	public String getOperationtreeid() {
		return id;
	}
}
