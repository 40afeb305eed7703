package com.hp.ov.activator.mwfm.engine.module.umm.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the ViewTree table: a deployed tree definition with its file bytes. Deleting a row
 * takes its BranchTree, OperationTree and role rows with it (ON DELETE CASCADE in the schema).
 */
public class ViewTree {
	private static final String COLUMNS = "ViewTreeId, Name, Solution, SolutionLabel, SolutionSequenceNumber, TreeSequenceNumber, "
			+ "Description, FileName, FileHostName, FileTimeStamp, DeploymentTime, Checksum, TDData";

	private String viewtreeid;
	private String name;
	private String solution;
	private String solutionlabel;
	private long solutionsequencenumber;
	private long treesequencenumber;
	private String description;
	private String filename;
	private String filehostname;
	private long filetimestamp;
	private long deploymenttime;
	private int checksum;
	private byte[] tddata;

	/**
	 * Inserts this tree as a new row and gives it the next free id.
	 */
	public void store(Connection c) throws SQLException {
		viewtreeid = String.valueOf(BeanUtils.nextId(c, "ViewTree", "ViewTreeId"));
		PreparedStatement ps = c.prepareStatement("insert into ViewTree (" + COLUMNS + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		try {
			ps.setLong(1, Long.parseLong(viewtreeid));
			setValues(ps, 2);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Writes every field but the id to the row with this tree's id.
	 */
	public void update(Connection c) throws SQLException {
		PreparedStatement ps = c.prepareStatement("update ViewTree set Name = ?, Solution = ?, SolutionLabel = ?, SolutionSequenceNumber = ?, "
				+ "TreeSequenceNumber = ?, Description = ?, FileName = ?, FileHostName = ?, FileTimeStamp = ?, DeploymentTime = ?, "
				+ "Checksum = ?, TDData = ? where ViewTreeId = ?");
		try {
			setValues(ps, 1);
			ps.setLong(13, Long.parseLong(viewtreeid));
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Deletes the row with this tree's id; the schema's cascades delete its branch types,
	 * operation types and role links.
	 */
	public void delete(Connection c) throws SQLException {
		BeanUtils.deleteById(c, "ViewTree", "ViewTreeId", viewtreeid);
	}

	/**
	 * Every tree ordered by solution sequence number, then solution, tree sequence number and name;
	 * null when there is none.
	 */
	public static ViewTree[] findAllOrderBySequence(Connection c) throws SQLException {
		PreparedStatement ps = c.prepareStatement("select " + COLUMNS + " from ViewTree "
				+ "order by SolutionSequenceNumber, Solution, TreeSequenceNumber, Name");
		return find(ps);
	}

	/**
	 * The trees of a solution, or, for a null or empty solution, the trees without one; null when
	 * there is none.
	 */
	public static ViewTree[] findBySolution(Connection c, String solution) throws SQLException {
		boolean noSolution = solution == null || solution.equals("");
		PreparedStatement ps = c.prepareStatement("select " + COLUMNS + " from ViewTree where "
				+ (noSolution ? "Solution is null" : "Solution = ?") + " order by TreeSequenceNumber, Name");
		if (!noSolution) {
			ps.setString(1, solution);
		}
		return find(ps);
	}

	/**
	 * The tree with this name in this solution (a null or empty solution matches a tree without
	 * one), or null.
	 */
	public static ViewTree findByNameAndSolution(Connection c, String name, String solution) throws SQLException {
		boolean noSolution = solution == null || solution.equals("");
		PreparedStatement ps = c.prepareStatement("select " + COLUMNS + " from ViewTree where Name = ? and "
				+ (noSolution ? "Solution is null" : "Solution = ?"));
		ps.setString(1, name);
		if (!noSolution) {
			ps.setString(2, solution);
		}
		ViewTree[] trees = find(ps);
		return trees == null ? null : trees[0];
	}

	/**
	 * Runs the query and closes the statement; null when it returns no rows.
	 */
	private static ViewTree[] find(PreparedStatement ps) throws SQLException {
		List<ViewTree> list = new ArrayList<ViewTree>();
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ViewTree v = new ViewTree();
				v.viewtreeid = String.valueOf(rs.getLong(1));
				v.name = rs.getString(2);
				v.solution = rs.getString(3);
				v.solutionlabel = rs.getString(4);
				v.solutionsequencenumber = rs.getLong(5);
				v.treesequencenumber = rs.getLong(6);
				v.description = rs.getString(7);
				v.filename = rs.getString(8);
				v.filehostname = rs.getString(9);
				v.filetimestamp = rs.getLong(10);
				v.deploymenttime = rs.getLong(11);
				v.checksum = rs.getInt(12);
				v.tddata = rs.getBytes(13);
				list.add(v);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return list.isEmpty() ? null : list.toArray(new ViewTree[list.size()]);
	}

	/**
	 * Binds every column but the id, starting at parameter index first.
	 */
	private void setValues(PreparedStatement ps, int first) throws SQLException {
		ps.setString(first, name);
		ps.setString(first + 1, solution);
		ps.setString(first + 2, solutionlabel);
		ps.setLong(first + 3, solutionsequencenumber);
		ps.setLong(first + 4, treesequencenumber);
		ps.setString(first + 5, description);
		ps.setString(first + 6, filename);
		ps.setString(first + 7, filehostname);
		ps.setLong(first + 8, filetimestamp);
		ps.setLong(first + 9, deploymenttime);
		ps.setInt(first + 10, checksum);
		ps.setBytes(first + 11, tddata);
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

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String getSolutionlabel() {
		return solutionlabel;
	}

	public void setSolutionlabel(String solutionlabel) {
		this.solutionlabel = solutionlabel;
	}

	public long getSolutionsequencenumber() {
		return solutionsequencenumber;
	}

	public void setSolutionsequencenumber(long solutionsequencenumber) {
		this.solutionsequencenumber = solutionsequencenumber;
	}

	public long getTreesequencenumber() {
		return treesequencenumber;
	}

	public void setTreesequencenumber(long treesequencenumber) {
		this.treesequencenumber = treesequencenumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilehostname() {
		return filehostname;
	}

	public void setFilehostname(String filehostname) {
		this.filehostname = filehostname;
	}

	public long getFiletimestamp() {
		return filetimestamp;
	}

	public void setFiletimestamp(long filetimestamp) {
		this.filetimestamp = filetimestamp;
	}

	public long getDeploymenttime() {
		return deploymenttime;
	}

	public void setDeploymenttime(long deploymenttime) {
		this.deploymenttime = deploymenttime;
	}

	public int getChecksum() {
		return checksum;
	}

	public void setChecksum(int checksum) {
		this.checksum = checksum;
	}

	public byte[] getTddata() {
		return tddata;
	}

	public void setTddata(byte[] tddata) {
		this.tddata = tddata;
	}
}
