package com.hp.ov.activator.treedeployer;

import com.hp.ov.activator.mwfm.engine.module.umm.beans.ViewTree;
import com.hp.ov.activator.treedeployer.model.TDBranchTree;
import com.hp.ov.activator.treedeployer.model.TDOperationTree;
import com.hp.ov.activator.treedeployer.model.TDViewTree;
import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Static entry points for deploying, listing, downloading and deleting view tree definitions in
 * the ViewTree table, and for setting their solution sequence numbers. Each one reports progress
 * on standard output and signals failure by throwing Exception.
 */
public class InventoryTreeDeployerAPI implements TreeDeployerConstants {

	public InventoryTreeDeployerAPI() {
	}


	/**
	 * This API deploys tree definitions to database. If tree definition is new item, its definition will be creating in view tree table, 
	 * and if the tree has been found in view tree table, its definition will be updated to database.
	 * <br>Call parser to parse all tree definition files into tree entities thourgh tree definition files.
	 * 
	 * @param c DB connection
	 * @param definitionFileNamesWithPaths tree definition file list with full path
	 * @param verbose debug flag
	 * @throws Exception
	 */
	public static void deployTreeDefinition2DB(Connection c, Vector<String> definitionFileNamesWithPaths, boolean verbose) throws Exception {
		if(c == null) {
			String conMsg = MsgHandler.getString("145", "ERROR: Connection null error");
			System.out.println(conMsg);
			throw new Exception(conMsg);
		}

		// An empty list is rejected. A null list fails with NullPointerException from size().
		if(definitionFileNamesWithPaths.size() == 0){
			String filenameMsg = MsgHandler.getString("146", "ERROR: No tree file need to be deployed!");
			System.out.println(filenameMsg);
			throw new Exception(filenameMsg); 
		}

		// there are no parameter errors, begin retrieve and deploy trees into the data base		
		Iterator iter = definitionFileNamesWithPaths.iterator();
		TDViewTree viewTreeFromFile = null;
		TDViewTree viewTreeFromDB = null;

		// Files are processed in order, and the first failure stops the loop. Trees deployed
		// before that file are not rolled back here.
		while(iter.hasNext()){
			try {
				viewTreeFromFile = TreeDeployerFactory.getTreeFromFile(true, (String)(iter.next()), verbose);
			} catch (Exception e) {
				if (verbose) {
					e.printStackTrace();
				}
				throw e;
			}
			String tmpName = viewTreeFromFile.getViewTree().getName();
			String tmpSolutionName = viewTreeFromFile.getViewTree().getSolution();
			String tmpSolutionLabel = viewTreeFromFile.getViewTree().getSolutionlabel();
			long tmpSolutionSequence = viewTreeFromFile.getViewTree().getSolutionsequencenumber();

			// Finds the other trees of the same solution, excluding this tree's name, so their
			// label and sequence number can be checked against the file.
			String query = "select SolutionLabel, SolutionSequenceNumber from ViewTree where ";

			if(tmpSolutionName == null || tmpSolutionName.equals("")){
				query += " solution is null ";
			}
			else{
				// Single quotes are doubled so the value stays inside the SQL literal, e.g. O'Neil
				// becomes 'O''Neil'. A null or empty solution instead matches rows whose solution
				// is SQL NULL.
				query += " solution = '" + new String(tmpSolutionName + "").replaceAll("'", "''") + "' ";
			}

			query += " and name != '" + new String(tmpName + "").replaceAll("'", "''") + "' ";

			PreparedStatement sta = null;
			ResultSet rs = null;
			String dbSolutionLabel = null;
			long dbSolutionSequence = 0;
			try {
				sta = c.prepareStatement(query);
				rs = sta.executeQuery();
				while(rs.next()){
					try {
						dbSolutionLabel = rs.getString(1);
						dbSolutionSequence = rs.getLong(2);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The file's Solution.Label must equal the label of every other tree already
					// stored for this solution. A null label matches only null.
					if(((tmpSolutionLabel == null && dbSolutionLabel != null) || (tmpSolutionLabel != null && dbSolutionLabel == null) || (tmpSolutionLabel != null && dbSolutionLabel != null && !tmpSolutionLabel.equals(dbSolutionLabel)))){
						String errMsg = MessageFormat.format(MsgHandler.getString("147", "ERROR: Solution.Label are inconsistent between DB (\"{0}\") and tree defintion file (\"{1}\") for the same solution \"{2}\" in differnet tree definitions. Maybe you can delete all trees under this solution from database first and then deploy them again."), dbSolutionLabel==null?"":dbSolutionLabel, tmpSolutionLabel==null?"":tmpSolutionLabel, tmpSolutionName);
						throw new Exception(errMsg);
					}

					// Every tree in a solution must share one sequence number, so the DB value
					// replaces the file's. If the other rows disagree, the last row read wins.
					if(dbSolutionSequence != tmpSolutionSequence){
						viewTreeFromFile.getViewTree().setSolutionsequencenumber(dbSolutionSequence);
					}
				}
			} catch (Exception e) {
				// Every failure here is wrapped, including the label mismatch, so the caller sees
				// the original as the cause.
				throw new Exception(e);
			} finally {
				// Failures while closing are ignored so they cannot hide the outcome of the query.
				try {
					if(rs != null){
						rs.close();
						rs = null;
					}

					if(sta != null){
						sta.close();
						sta = null;
					}
				} catch (SQLException e) {
				}
			}

			// get tree from view tree table
			try {
				// A null result means no tree with this solution and name exists yet, so the tree
				// is inserted rather than updated.
				viewTreeFromDB = TreeDeployerFactory.getTreeFromDB(c, tmpSolutionName, tmpName, verbose);
			} catch (Exception e) {
				if (verbose) {
					e.printStackTrace();
				}
				throw e;
			}
			String logMessage = null;
			if (viewTreeFromDB == null) {
				// tree name and solution combination not find in view tree table
				logMessage = MessageFormat.format(MsgHandler.getString("29", "Start creating tree definition record in db. solution: {0}, tree name: {1} ..."), (tmpSolutionName == null ? "" : tmpSolutionName), tmpName);
				System.out.println(logMessage);

				try {
					TreeDeployerFactory.insertTDViewTree(c, viewTreeFromFile);
				} catch (Exception e) {
					if (verbose) {
						e.printStackTrace();
					}
					throw e;
				}

				logMessage = MessageFormat.format(MsgHandler.getString("148", "End of creating tree definition record in db. solution: {0}, tree name: {1}"), (tmpSolutionName == null ? "" : tmpSolutionName), tmpName); 
				System.out.println(logMessage);
			} else {
				// tree name and solution found
				if (viewTreeFromDB.getViewTree().getChecksum() == viewTreeFromFile.getViewTree().getChecksum()) {
					logMessage = MessageFormat.format(MsgHandler.getString("31", "This tree does not need to be deployed because it has not been changed! solution: {0}, tree name: {1}"), (tmpSolutionName == null ? "" : tmpSolutionName), tmpName);
					System.out.println(logMessage);
				} else {
					logMessage = MessageFormat.format(MsgHandler.getString("32", "Start updating tree. solution: {0}, tree name: {1} ..."), (tmpSolutionName == null ? "" : tmpSolutionName), tmpName);
					System.out.println(logMessage);

					try {
						TreeDeployerFactory.updateTDViewTree(c, viewTreeFromDB, viewTreeFromFile);
					} catch (Exception e) {
						if (verbose) {
							e.printStackTrace();
						}
						throw e;
					}
					logMessage = MessageFormat.format(MsgHandler.getString("33", "End of updating tree. solution: {0}, tree name: {1}"), (tmpSolutionName == null ? "" : tmpSolutionName), tmpName);
					System.out.println(logMessage);
				}
			}
		}
	}


	/**
	 * Writes to standard error. A null array is reported as "no trees", while an empty array
	 * prints "0 view tree(s)".
	 */
	private static void _printTreeDefintions(ViewTree[] trees){
		String deliminator = "======================================================================================";
		String innerDeliminator = "--------------------------------------------------------------------------------------";
		System.err.println(deliminator);
		if(trees == null){
			System.err.println("There are not any view trees in db right now.");
			System.err.println(deliminator);
		}
		else{
			// The count is passed as a string so MessageFormat does not apply number grouping,
			// e.g. 1234 would otherwise print as "1,234".
			String treeCountMsg = MessageFormat.format("{0} view tree(s) have been found: ", trees.length+"");
			System.err.println(treeCountMsg);
			System.err.println(innerDeliminator);
			int i = 0;
			for(; i < trees.length; i++){
				int tmpI = i + 1;
				String solution = "";
				if(trees[i].getSolution() != null && !trees[i].getSolution().equals("")){
					solution = trees[i].getSolution();
				}
				String treeMsg = "";
				if (solution.equals("")) {
					treeMsg = MessageFormat.format("\t*****Tree [{0}]: {1}*****", tmpI+"", trees[i].getName() );
				}
				else{
					treeMsg = MessageFormat.format("\t*****Tree [{0}]: {1}.{2}*****", tmpI+"", solution, trees[i].getName());
				}
				System.err.println(treeMsg);
				// Both times are treated as epoch milliseconds and formatted in the default locale
				// and time zone.
				DateFormat dateFormatter = DateFormat.getDateTimeInstance();
				String deploymentTime = dateFormatter.format(new Date(trees[i].getDeploymenttime()));
				String fileTimeStamp = dateFormatter.format(new Date(trees[i].getFiletimestamp()));
				String viewTreeProperties = "\t\tsolution name\t\t:\t" 
					+ (trees[i].getSolution() ==null?"":trees[i].getSolution()) + "\n"
					+ "\t\tsolution label\t\t:\t" 
					+ (trees[i].getSolutionlabel() ==null?"":trees[i].getSolutionlabel()) + "\n"
					+ "\t\tsolution sequence\t:\t"
					+ trees[i].getSolutionsequencenumber() + "\n"
					+ "\t\ttree name\t\t:\t"
					+ (trees[i].getName() ==null?"":trees[i].getName()) + "\n"
					+ "\t\ttree sequence\t\t:\t"
					+ trees[i].getTreesequencenumber() + "\n"
					+ "\t\tdescription\t\t:\t"
					+ (trees[i].getDescription() ==null?"":trees[i].getDescription()) + "\n"
					+ "\t\tfile name\t\t:\t" 
					+ (trees[i].getFilename()==null?"":trees[i].getFilename()) + "\n"
					+ "\t\tchecksum\t\t:\t"
					+ trees[i].getChecksum() + "\n"
					+ "\t\tdeployment time\t\t:\t"
					+ deploymentTime + "\n"
					+ "\t\tfile time stamp\t\t:\t"
					+ fileTimeStamp + "\n"
					+ "\t\tfile host name\t\t:\t"
					+ (trees[i].getFilehostname()==null?"":trees[i].getFilehostname()) + "\n";
				System.err.println(viewTreeProperties);
			}
			System.err.println(deliminator);
		}
	}

	/**
	 * This API lists all tree definitions in view tree table. 
	 * <br> None parameter required.  
	 * 
	 * @param c DB connection
	 * @param verbose debug flag
	 * @return all defined trees in ViewTree table
	 * @throws Exception
	 */
	public static ViewTree[] listAllTreeDefinitions(Connection c, boolean verbose) throws Exception{
		// Returns whatever the finder returns, which may be null when the table is empty.
		ViewTree[] trees = ViewTree.findAllOrderBySequence(c);
		_printTreeDefintions(trees);

		return trees;
	}

	/**
	 * This API downloads a tree definition from DB to specified tree definition file.
	 * <br>&nbsp;-solution(optional): tree solution name
	 * <br>&nbsp;-name(required): tree name
	 * <br>&nbsp;-outfile(required): target tree definition file name
	 * <br>&nbsp;-verbose(optional): debug flag
	 * 
	 * @param c DB connection
	 * @param solution solution name
	 * @param treeName tree name
	 * @param targetFileName target tree definition file name
	 * @param verbose debug flag
	 * @throws Exception
	 */
	public static void downloadTreeDefinition2File(Connection c, String treeName, String solution, String targetFileName, boolean verbose) throws Exception{
		if(c == null){
			String conMsg = MsgHandler.getString("149", "ERROR: Connection null error.");
			System.out.println(conMsg);
			throw new Exception(conMsg);
		}

		if(treeName == null) {
			String nameMsg = MsgHandler.getString("150", "ERROR: Please input tree name!");
			System.out.println(nameMsg);
			throw new Exception(nameMsg);
		}
		if(targetFileName == null){
			String targetNameMsg = MsgHandler.getString("151", "ERROR: Please input target file name for saving the downloaded tree definition!");
			System.out.println(targetNameMsg);
			throw new Exception(targetNameMsg);
		}

		// An empty solution is treated as "no solution", so the lookup matches trees whose
		// solution is null.
		if(solution != null && solution.equals("")){
			solution = null;
		}
		ViewTree v = null;
		try {
			v = TreeDeployerFactory.getViewTreeByNameAndSolution(c, solution, treeName);
		} catch (SQLException e) {
			if (verbose) {
				e.printStackTrace();
			}
			throw e;
		}

		if (v == null) {
			String logMsg = MessageFormat.format(MsgHandler.getString("152", "ERROR: The given tree does not exist! solution: {0}, tree name: {1}"), (solution == null ? "" : solution), treeName);
			System.out.println(logMsg);
			throw new Exception(logMsg);

		}

		String tmpLogMsg = MessageFormat.format(MsgHandler.getString("153", "Start downloading tree definition to file! solution: {0}, tree name: {1}, targetfile name: {2} ..."), (solution == null ? "" : solution), treeName, targetFileName);
		System.out.println(tmpLogMsg);

		File targetFile = new File(targetFileName);
		// An existing file is never overwritten. This check runs only after the tree has been
		// found in the DB.
		if (targetFile.exists()) {
			String tmpMsg = MessageFormat.format(MsgHandler.getString("154", "ERROR: The specified target file already exists in local file system: {0}"), targetFileName);
			throw new Exception(tmpMsg);
		}

		try{
			byte[] tddata = v.getTddata();
			OutputStream fos = new FileOutputStream(targetFile);
			try {
				fos.write(tddata);
			} finally {
				fos.close();
			}

			String logMsg = MessageFormat.format(MsgHandler.getString("40", "End of downloading tree definition to file! solution: {0}, tree name: {1}, targetfile name: {2}"), (solution == null ? "" : solution), treeName, targetFileName);
			System.out.println(logMsg);
		}
		catch(Exception e){
			// Any write error, including a null tddata, is rethrown with only its message. The
			// original stack trace is not kept, nor is the partly written file.
			targetFile.delete();
			String errMsg = MessageFormat.format(MsgHandler.getString("155", "ERROR occured while writting data to file: {0}"), e.getMessage());
			System.out.println(errMsg);
			throw new Exception(errMsg);
		}
	}


	/**
	 * This API deletes the specified tree which belongs to given solution. 
	 * <br>&nbsp;-solution(optional): tree solution name
	 * <br>&nbsp;-name(required): tree name
	 * <br>&nbsp;-force(optional): force flag
	 * <br>&nbsp;-verbose(optional): debug flag.
	 * 
	 * @param c DB connection
	 * @param treeName tree name
	 * @param solution solution name
	 * @param force force flag
	 * @param verbose debug flag
	 * @throws Exception
	 */
	public static void deleteTreeDefinitionFromDB(Connection c, String treeName, String solution, boolean force, boolean verbose) throws Exception{
		if(c == null){
			String conMsg = MsgHandler.getString("149", "ERROR: Connection null error.");
			System.out.println(conMsg);
			throw new Exception(conMsg);
		}

		if(treeName == null) {
			String nameMsg = MsgHandler.getString("150", "ERROR: Please input tree name!");
			System.out.println(nameMsg);
			throw new Exception(nameMsg);
		}

		if(solution != null && solution.equals("")){
			solution = null;
		}
		// Tree existence and all role assignments are read before anything is deleted.
		TDViewTree v = TreeDeployerFactory.getTreeFromDB(c, solution, treeName, verbose);

		//check whether this tree has been assigned to any roles, including branches and operations
		if(v != null && v.getViewTree() != null){
			boolean containsRoleAssignment = false;
			// Three kinds of assignment are checked: roles on the tree itself, roles on any of its
			// branch types, and roles on any of its operation types.
			if(v.getRoleViewTrees() != null && v.getRoleViewTrees().size() > 0){
				containsRoleAssignment = true;
			}

			boolean branchContainsRoleAssignment = false;
			TDBranchTree branchTree;
			if(v.getTdBranchTree()!= null && v.getTdBranchTree().size() > 0){
				Iterator it = v.getTdBranchTree().iterator();
				while(it.hasNext()){
					branchTree = (TDBranchTree)it.next();
					if(branchTree.getRoleBranchTrees()!= null && branchTree.getRoleBranchTrees().size() > 0){
						branchContainsRoleAssignment = true;
						break;
					}
				}
			}

			boolean operationContainsRoleAssignment = false;
			TDOperationTree operationTree;
			if(v.getTdOperationTrees()!= null && v.getTdOperationTrees().size() > 0){
				Iterator it = v.getTdOperationTrees().iterator();
				while(it.hasNext()){
					operationTree = (TDOperationTree)it.next();
					if(operationTree.getRoleOperationTrees()!= null && operationTree.getRoleOperationTrees().size() > 0){
						operationContainsRoleAssignment = true;
						break;
					}
				}
			}

			// Without force, any assignment aborts before deletion. The order of these checks
			// decides which message the caller sees.
			if(!force){
				if(containsRoleAssignment){
					String err = MessageFormat.format(MsgHandler.getString("156", "ERROR: The given tree has been assigned to role(s)! solution: {0}, tree name: {1}.\n Please specify {2} option to delete this tree."), (solution ==null?"":solution), treeName, "-force");
					System.out.println(err);
					throw new Exception(err);
				}
				if(branchContainsRoleAssignment){
					String err = MessageFormat.format(MsgHandler.getString("157", "ERROR: The branch type in given tree has been assigned to role(s)! solution: {0}, tree name: {1}.\n Please specify {2} option to delete this tree."), (solution ==null?"":solution), treeName, "-force");
					System.out.println(err);
					throw new Exception(err);
				}
				if(operationContainsRoleAssignment){
					String err = MessageFormat.format(MsgHandler.getString("158", "ERROR: The operation type in given tree has been assigned to role(s)! solution: {0}, tree name: {1}.\n Please specify {2} option to delete this tree."), (solution ==null?"":solution), treeName, "-force");
					System.out.println(err);
					throw new Exception(err);
				}
			}

			// With force, assigned trees are still deleted, and a warning is printed first.
			if(containsRoleAssignment || branchContainsRoleAssignment || operationContainsRoleAssignment){
				String err = MessageFormat.format(MsgHandler.getString("159", "The given tree or operation type or branch type has been assigned to role(s) and it will be deleted by force! solution: {0}, tree name: {1}"), (solution ==null?"":solution), treeName);
				System.out.println(err);
			}

			String logMsg = MessageFormat.format(MsgHandler.getString("44", "Start single deleting view tree. solution: {0}, tree name: {1}"), (solution==null?"":solution), treeName);
			System.out.println(logMsg);

			try {
				// Only the ViewTree record's delete is called here. Whatever related rows go with
				// it is decided by that method.
				v.getViewTree().delete(c);
			} catch (SQLException e) {
				if (verbose) {
					e.printStackTrace();
				}
				throw e;
			}
			logMsg = MessageFormat.format(MsgHandler.getString("45", "End of single deleting view tree. solution: {0}, tree name: {1}"), (solution==null?"":solution), treeName);
			System.out.println(logMsg);

		}
		else{
			String logMessage = MessageFormat.format(MsgHandler.getString("43", "The given tree does not exist! solution: {0}, tree name: {1}"), (solution==null?"":solution), treeName);
			System.out.println(logMessage);
		}

	}


	/**
	 * This API deletes all trees which belong to the given solution.
	 * <br>It will call various API to delete the related role assignment, role assignment, tree structures if those relative settings exist in db.
	 * <br>After all tree related data have been deleted, this API will delete the tree record itself from view tree table.    
	 * @param c DB connection
	 * @param solution solution name
	 * @param force force flag
	 * @param verbose debug flag
	 * @throws Exception
	 */
	public static void deleteTreeDefinitionFromDB(Connection c, String solution, boolean force, boolean verbose) throws Exception{
		if(c == null){
			String conMsg = MsgHandler.getString("149", "ERROR: Connection null error.");
			System.out.println(conMsg);
			throw new Exception(conMsg);
		}

		if(solution != null && solution.equals("")){
			solution = null;
		}
		// An empty solution has already been turned into null, so trees without a solution are
		// selected.
		ViewTree[] tmpVts = ViewTree.findBySolution(c, solution);

		String message = MessageFormat.format(MsgHandler.getString("160", "Start batch deleting tree definitions in db under the given solution: {0} ..."), (solution==null?"":solution));
		System.out.println(message);

		if(tmpVts != null && tmpVts.length != 0){
			for(int i=0; i<tmpVts.length; i++){
				// Each tree goes through the single-tree delete. Without force, the first assigned
				// tree throws and stops the batch, and trees deleted before it stay deleted.
				deleteTreeDefinitionFromDB(c, tmpVts[i].getName(), solution, force, verbose);
			}
		}
		else{
			String logMessage = MessageFormat.format(MsgHandler.getString("47", "No tree definition found in db with solution: {0}"), (solution==null?"":solution));
			System.out.println(logMessage);
		}

		message = MessageFormat.format(MsgHandler.getString("161", "End of batch deleting tree definitions in db under the given solution: {0}"), (solution==null?"":solution));
		System.out.println(message);
	}


	/**
	 * This API set solution sequence number for the given solution in ViewTree table.
	 * <br> -solution(optional): solution name
	 * <br> -value(required)   : sequence number
	 * 
	 * @param c DB connection
	 * @param solution solution name
	 * @param solutionSequenceVal sequence number
	 * @param verbose debug flag
	 * @throws Exception
	 */
	public static void setSolutionSequence(Connection c, String solution, long solutionSequenceVal, boolean verbose) throws Exception{
		if(c == null){
			String conMsg = MsgHandler.getString("149", "ERROR: Connection null error.");
			System.out.println(conMsg);
			throw new Exception(conMsg);
		}

		String message = MessageFormat.format(MsgHandler.getString("162", "Start batch setting tree definition solution sequence number to {0} in VIEWTREE table which solution is \"{1}\""), solutionSequenceVal, (solution==null?"":solution));
		System.out.println(message);

		// Unlike the delete methods, an empty solution is passed to the finder as is. The update
		// below treats null and empty the same way.
		ViewTree[] tmpVts = ViewTree.findBySolution(c, solution);

		if(tmpVts != null && tmpVts.length != 0){
			// Printed before the update, so the listing shows the old sequence numbers.
			_printTreeDefintions(tmpVts);

			String sql = null;
			String whereClause = null;
			if(solution == null || solution.equals("")){
				whereClause = " solution is null ";
			}
			else{
				whereClause = " solution = '" + new String(solution + "").replaceAll("'","''") + "' ";
			}
			// The value is a long, so it is concatenated without quoting.
			sql = "update VIEWTREE set SolutionSequenceNumber = " + solutionSequenceVal + " where " + whereClause;

			PreparedStatement sta = null;
			try {
				sta = c.prepareStatement(sql);
				// One UPDATE sets every tree of the solution, keeping the single shared number
				// that deployment copies from the DB.
				sta.executeUpdate();
			} finally{
				if(sta != null){
					sta.close();
				}
			}
		}
		else{
			String logMessage = MessageFormat.format(MsgHandler.getString("163", "No tree definitions found in VIEWTREE table under the given solution: {0}"), (solution==null?"":solution));
			// Nothing is updated and no exception is thrown when the solution has no trees.
			System.err.println(logMessage);
		}

		message = MessageFormat.format(MsgHandler.getString("164", "End of batch setting tree definition solution sequence number to {0} in VIEWTREE table which solution is \"{1}\""), solutionSequenceVal, (solution==null?"":solution));
		System.out.println(message);

	}
}
