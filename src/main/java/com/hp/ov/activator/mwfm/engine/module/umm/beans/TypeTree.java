package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The row a BranchTree and an OperationTree share: a type of a view tree, in a table named by
 * the subclass whose id column is that name followed by "Id". Deleting a row takes its role links
 * with it (ON DELETE CASCADE in the schema).
 */
abstract class TypeTree {
	String id;
	private String viewtreeid;
	private String name;
	private String description;
	private boolean enable;

	/** The table of this type's rows. */
	abstract String table();

	/**
	 * Inserts this type as a new row and gives it the next free id.
	 */
	public void store(Connection c) throws SQLException {
		id = String.valueOf(BeanUtils.nextId(c, table(), table() + "Id"));
		PreparedStatement ps = c.prepareStatement("insert into " + table() + " (" + table() + "Id, ViewTreeId, Name, Description, Enable) values (?, ?, ?, ?, ?)");
		try {
			ps.setLong(1, Long.parseLong(id));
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
	 * Writes every field but the id to the row with this type's id.
	 */
	public void update(Connection c) throws SQLException {
		PreparedStatement ps = c.prepareStatement("update " + table() + " set ViewTreeId = ?, Name = ?, Description = ?, Enable = ? where " + table() + "Id = ?");
		try {
			ps.setLong(1, Long.parseLong(viewtreeid));
			ps.setString(2, name);
			ps.setString(3, description);
			ps.setInt(4, enable ? 1 : 0);
			ps.setLong(5, Long.parseLong(id));
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Deletes the row with this type's id, and by cascade its role links.
	 */
	public void delete(Connection c) throws SQLException {
		BeanUtils.deleteById(c, table(), table() + "Id", id);
	}

	/**
	 * The types of a view tree in the given table ordered by name, each row made by make.
	 */
	static <T extends TypeTree> List<T> find(Connection c, String table, String viewtreeid, Supplier<T> make) throws SQLException {
		List<T> list = new ArrayList<T>();
		PreparedStatement ps = c.prepareStatement("select " + table + "Id, ViewTreeId, Name, Description, Enable from " + table + " where ViewTreeId = ? order by Name");
		try {
			ps.setLong(1, Long.parseLong(viewtreeid));
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				T row = make.get();
				TypeTree t = row;
				t.id = String.valueOf(rs.getLong(1));
				t.viewtreeid = String.valueOf(rs.getLong(2));
				t.name = rs.getString(3);
				t.description = rs.getString(4);
				t.enable = rs.getInt(5) != 0;
				list.add(row);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return list;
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
