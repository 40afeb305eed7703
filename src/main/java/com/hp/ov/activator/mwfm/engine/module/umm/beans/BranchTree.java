package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * One row of the BranchTree table: a branch type of a view tree. Deleting a row takes its
 * RoleBranchTree rows with it (ON DELETE CASCADE in the schema).
 */
public class BranchTree extends TypeTree {

	String table() {
		return "BranchTree";
	}

	/**
	 * The branch types of a view tree ordered by name; null when there is none.
	 */
	public static BranchTree[] findByViewtreeid(Connection c, String viewtreeid) throws SQLException {
		List<BranchTree> list = find(c, "BranchTree", viewtreeid, BranchTree::new);
		return list.isEmpty() ? null : list.toArray(new BranchTree[list.size()]);
	}

	public String getBranchtreeid() {
		return id;
	}
}
