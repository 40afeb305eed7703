package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the OperationTree table: a operation type of a view tree. Deleting a row takes its
 * RoleOperationTree rows with it (ON DELETE CASCADE in the schema).
 */
public class OperationTree {
	private String operationtreeid;
	private String viewtreeid;
	private String name;
	private String description;
	private boolean enable;

	/**
	 * Inserts this operation type as a new row and gives it the next free id.
	 */
	public void store(Connection c) throws SQLException {
		operationtreeid = String.valueOf(BeanUtils.nextId(c, "OperationTree", "OperationTreeId"));
		PreparedStatement ps = c.prepareStatement("insert into OperationTree (OperationTreeId, ViewTreeId, Name, Description, Enable) values (?, ?, ?, ?, ?)");
		try {
			ps.setLong(1, Long.parseLong(operationtreeid));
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
	 * Writes every field but the id to the row with this operation type's id.
	 */
	public void update(Connection c) throws SQLException {
		PreparedStatement ps = c.prepareStatement("update OperationTree set ViewTreeId = ?, Name = ?, Description = ?, Enable = ? where OperationTreeId = ?");
		try {
			ps.setLong(1, Long.parseLong(viewtreeid));
			ps.setString(2, name);
			ps.setString(3, description);
			ps.setInt(4, enable ? 1 : 0);
			ps.setLong(5, Long.parseLong(operationtreeid));
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Deletes the row with this operation type's id, and by cascade its role links.
	 */
	public void delete(Connection c) throws SQLException {
		BeanUtils.deleteById(c, "OperationTree", "OperationTreeId", operationtreeid);
	}

	/**
	 * The operation types of a view tree ordered by name; null when there is none.
	 */
	public static OperationTree[] findByViewtreeid(Connection c, String viewtreeid) throws SQLException {
		List<OperationTree> list = new ArrayList<OperationTree>();
		PreparedStatement ps = c.prepareStatement("select OperationTreeId, ViewTreeId, Name, Description, Enable from OperationTree where ViewTreeId = ? order by Name");
		try {
			ps.setLong(1, Long.parseLong(viewtreeid));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				OperationTree t = new OperationTree();
				t.operationtreeid = String.valueOf(rs.getLong(1));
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
		return list.isEmpty() ? null : list.toArray(new OperationTree[list.size()]);
	}

	public String getOperationtreeid() {
		return operationtreeid;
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
