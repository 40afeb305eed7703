package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the BranchTree table: a branch type of a view tree. Deleting a row takes its
 * RoleBranchTree rows with it (ON DELETE CASCADE in the schema).
 */
public class BranchTree {
	private String branchtreeid;
	private String viewtreeid;
	private String name;
	private String description;
	private boolean enable;

	/**
	 * Inserts this branch type as a new row and gives it the next free id.
	 */
	public void store(Connection c) throws SQLException {
		branchtreeid = String.valueOf(BeanUtils.nextId(c, "BranchTree", "BranchTreeId"));
		PreparedStatement ps = c.prepareStatement("insert into BranchTree (BranchTreeId, ViewTreeId, Name, Description, Enable) values (?, ?, ?, ?, ?)");
		try {
			ps.setLong(1, Long.parseLong(branchtreeid));
			ps.setLong(2, Long.parseLong(viewtreeid));
			ps.setString(3, name);
			ps.setString(4, description);
			ps.setInt(5, enable ? 1 : 0);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Writes every field but the id to the row with this branch type's id.
	 */
	public void update(Connection c) throws SQLException {
		PreparedStatement ps = c.prepareStatement("update BranchTree set ViewTreeId = ?, Name = ?, Description = ?, Enable = ? where BranchTreeId = ?");
		try {
			ps.setLong(1, Long.parseLong(viewtreeid));
			ps.setString(2, name);
			ps.setString(3, description);
			ps.setInt(4, enable ? 1 : 0);
			ps.setLong(5, Long.parseLong(branchtreeid));
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Deletes the row with this branch type's id, and by cascade its role links.
	 */
	public void delete(Connection c) throws SQLException {
		BeanUtils.deleteById(c, "BranchTree", "BranchTreeId", branchtreeid);
	}

	/**
	 * The branch types of a view tree ordered by name; null when there is none.
	 */
	public static BranchTree[] findByViewtreeid(Connection c, String viewtreeid) throws SQLException {
		List<BranchTree> list = new ArrayList<BranchTree>();
		PreparedStatement ps = c.prepareStatement("select BranchTreeId, ViewTreeId, Name, Description, Enable from BranchTree where ViewTreeId = ? order by Name");
		try {
			ps.setLong(1, Long.parseLong(viewtreeid));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				BranchTree t = new BranchTree();
				t.branchtreeid = String.valueOf(rs.getLong(1));
				t.viewtreeid = String.valueOf(rs.getLong(2));
				t.name = rs.getString(3);
				t.description = rs.getString(4);
				t.enable = rs.getInt(5) != 0;
				list.add(t);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return list.isEmpty() ? null : list.toArray(new BranchTree[list.size()]);
	}

	public String getBranchtreeid() {
		return branchtreeid;
	}

	public String getViewtreeid() {
		return viewtreeid;
	}

	public void setViewtreeid(String viewtreeid) {
		this.viewtreeid = viewtreeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
