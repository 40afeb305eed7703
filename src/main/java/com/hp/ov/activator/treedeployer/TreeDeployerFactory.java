package com.hp.ov.activator.treedeployer;

import com.hp.ov.activator.mwfm.engine.module.umm.beans.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.RoleBranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.RoleOperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.RoleViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.ViewTree;
import com.hp.ov.activator.treedeployer.inventory.inventorytree.definition.TreeDefinition;
import com.hp.ov.activator.treedeployer.model.TDBranchTree;
import com.hp.ov.activator.treedeployer.model.TDOperationTree;
import com.hp.ov.activator.treedeployer.model.TDViewTree;
import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Supply some support functions for Tree Deployer.
 */
public class TreeDeployerFactory implements TreeDeployerConstants {

	/**
	 * Creating the view tree object read from tree definition xml
	 * 
	 * @param validateXml
	 *            whether the tree definition xml whether validate with the dtd
	 * @param targetFilename
	 *            filename of the tree definition xml
	 * @param debug
	 *            indicates whether print verbose tree informations
	 * @return the <code>TDViewTree</code> object that acts as the object view
	 *         tree read from the xml
	 * @throws Exception
	 *             when any exception occurs during the building of view tree
	 */
	public static TDViewTree getTreeFromFile(boolean validateXml,
			String targetFilename, boolean debug) throws Exception {
		// Steps run in a fixed order: check the file, locate the DTD, parse, fill the view tree
		// from the definition and the file, then add one operation tree and one branch tree per
		// type. Nothing is written to the database here.
		TDViewTree tdViewTree = null;
		TreeDefinition treeDefinition = null;
		File targetFile = new File(targetFilename);
		// check whether targetFile does exist
		if (!targetFile.exists()) {
			String errString = MessageFormat.format(MsgHandler
					.getString("165", "ERROR: File does not exist: {0}"),
					targetFilename);
			System.out.println();
			throw new Exception(errString);
		}

		// check dtd file path
		String dtdPath = System.getProperty("ACTIVATOR_ETC");
		if (dtdPath == null || dtdPath.trim().equals("")) {
			String errString = MsgHandler.getString("166",
					"ERROR: Unable to get system property: \"ACTIVATOR_ETC\".");
			throw new Exception(errString);
		} else {
			dtdPath = dtdPath + File.separatorChar + "config"
					+ File.separatorChar + "inventoryTree.dtd";
			// A missing DTD file is not an error; getConfiguration then receives a null path.
			if (!(new File(dtdPath)).exists()) {
				dtdPath = null;
			} else {
				String msg = MessageFormat
						.format(MsgHandler
								.getString("53",
										"Using system provided inventoryTree.dtd to validate xml file: {0}."),
								dtdPath);
				System.out.println(msg);
			}
		}

		// get TreeDefinition from the given file
		try {
			treeDefinition = TreeDefinition.getConfiguration(validateXml,
					targetFile, dtdPath);
			if (treeDefinition == null) {
				String errString = MessageFormat.format(MsgHandler.getString(
						"167", "ERROR: Get null TreeDefinition from file {0}."),
						targetFilename);
				System.out.println(errString);
				throw new Exception(errString);
			}

		} catch (Exception e) {
			String errString = MessageFormat.format(MsgHandler.getString("168",
					"ERROR occured while parsing file {0}: {1}"),
					targetFilename, e.getMessage());
			System.out.println(errString);
			if (debug) {
				e.printStackTrace();
			}
			throw new Exception(errString);
		}

		// create the basic TDViewTree view object
		tdViewTree = new TDViewTree(new ViewTree());
		// A value of -1 here means the file could not be read for the checksum.
		tdViewTree.getViewTree().setChecksum(
				TreeDeployerUtils.getChecksum(targetFilename));
		// This is the time of parsing in epoch milliseconds, not the time of storing.
		tdViewTree.getViewTree().setDeploymenttime(
				System.currentTimeMillis());
		if (treeDefinition.description != null) {
			tdViewTree.getViewTree().setDescription(
					treeDefinition.description);
		}
		// Null when the local host name cannot be resolved.
		tdViewTree.getViewTree().setFilehostname(
				TreeDeployerUtils.getHostName());
		tdViewTree.getViewTree().setFilename(
				targetFilename);
		tdViewTree.getViewTree().setFiletimestamp(
				targetFile.lastModified());
		tdViewTree.getViewTree().setName(
				treeDefinition.treeName);
		if (treeDefinition.solutionName != null) {
			tdViewTree.getViewTree().setSolution(
					treeDefinition.solutionName);
		}
		if (treeDefinition.solutionLabel != null) {
			tdViewTree.getViewTree().setSolutionlabel(
					treeDefinition.solutionLabel.getFullLocalizedText());
		}
		tdViewTree.getViewTree().setTreesequencenumber(
				treeDefinition.treeSequenceNumber);
		tdViewTree.getViewTree().setSolutionsequencenumber(
				treeDefinition.solutionSequenceNumber);

		// Extract byte[] from file, if error creating stream, throw exception
		FileInputStream fis = null;
		byte[] tddata = null;
		// The whole file is kept as bytes in tddata alongside the parsed fields.
		tddata = new byte[new Long(targetFile.length()).intValue()];
		try {
			fis = new FileInputStream(targetFile);
			fis.read(tddata);
		} catch (Exception e) {
			if (debug) {
				e.printStackTrace();
			}
			String errString = MessageFormat.format(MsgHandler.getString("169",
					"ERROR occured while reading file {0} to stream: {1}"),
					targetFilename, e.getMessage());
			System.out.println(errString);
			throw new Exception(errString);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				if (debug) {
					e.printStackTrace();
				}
			}
		}
		tdViewTree.getViewTree().setTddata(tddata);

		// operation tree
		Map<String, String> operationTypeDes = treeDefinition.OperationTypeDescriptions;
		// Creates one enabled operation tree per operation type, in the map's key iteration order.
		// No view tree id is set yet; insertTDViewTree or updateTDViewTree assigns it.
		if (operationTypeDes != null) {
			String operationTypeName = null;
			String operationTypeDescription = null;
			Iterator<String> keyIt = operationTypeDes.keySet().iterator();
			while (keyIt.hasNext()) {
				operationTypeName = keyIt.next();
				operationTypeDescription = operationTypeDes
						.get(operationTypeName);
				// build a default description if there is no description
				// available.
				if (operationTypeDescription == null
						|| operationTypeDescription.equals("")) {
					// Example: solution "sol", tree "tree" and type "edit" give "sol.tree.edit".
					// With no solution name the description is empty.
					operationTypeDescription = treeDefinition.solutionName == null ? ""
							: (treeDefinition.solutionName + "." + treeDefinition.treeName + "." + operationTypeName);
				}
				TDOperationTree operationTree = new TDOperationTree(
						new OperationTree());
				operationTree.getOperationTree().setName(
						operationTypeName);
				operationTree.getOperationTree().setDescription(
						operationTypeDescription);
				operationTree.getOperationTree().setEnable(true);
				tdViewTree.getTdOperationTrees().add(operationTree);
			}
		}
		// branch tree
		Map<String, String> branchTypeDes = treeDefinition.branchTypeDescriptions;
		// Branch types follow the same rule as operation types: one enabled branch tree per type,
		// with a default description built from the solution, tree and type names, or empty when
		// there is no solution name.
		if (branchTypeDes != null) {
			String branchTypeName = null;
			String branchTypeDescription = null;
			Iterator<String> keyIt = branchTypeDes.keySet().iterator();
			while (keyIt.hasNext()) {
				branchTypeName = keyIt.next();
				branchTypeDescription = branchTypeDes
						.get(branchTypeName);
				// build a default description if there is no description
				// available.
				if (branchTypeDescription == null
						|| branchTypeDescription.equals("")) {
					branchTypeDescription = treeDefinition.solutionName == null ? ""
							: (treeDefinition.solutionName + "." + treeDefinition.treeName + "." + branchTypeName);
				}
				TDBranchTree branchTree = new TDBranchTree(
						new BranchTree());
				branchTree.getBranchTree().setName(
						branchTypeName);
				branchTree.getBranchTree().setDescription(
						branchTypeDescription);
				branchTree.getBranchTree().setEnable(true);
				tdViewTree.getTdBranchTree().add(branchTree);
			}
		}

		if (debug) {
			_printViewTree(tdViewTree.getViewTree());
		}

		return tdViewTree;
	}

	/**
	 * Getting all tree objects from db and building the view tree hierarchy
	 * 
	 * @param connection
	 *            db connection
	 * @param solutionName
	 *            soluction name of the tree
	 * @param treeName
	 *            tree name
	 * @param debug
	 *            indicates whether print verbose tree informations
	 * @return <code>TDViewTree</code> object that acts as the view tree getting
	 *         from db
	 * @throws Exception
	 *             when any exception occurs during building the from db
	 */
	public static TDViewTree getTreeFromDB(Connection connection,
			String solutionName, String treeName, boolean debug)
			throws Exception {

		// Returns null, not an exception, when no view tree matches, so callers must check. Each
		// branch and operation tree triggers one more query for its role entries.
		TDViewTree tdViewTree = null;
		ViewTree viewTree = null;

		// Getting ViewTree object from DB
		viewTree = getViewTreeByNameAndSolution(connection, solutionName,
				treeName);
		if (viewTree == null) {
			return null;
		}
		tdViewTree = new TDViewTree(viewTree);
		String viewtreeid = viewTree.getViewtreeid();

		// get BranchTree
		BranchTree[] branchTrees = BranchTree.findByViewtreeid(connection,
				viewtreeid);
		BranchTree branchTree = null;
		TDBranchTree tdBranchTree = null;
		if (branchTrees != null && branchTrees.length > 0) {
			for (int i = 0; i < branchTrees.length; i++) {
				branchTree = branchTrees[i];
				// Null array entries are skipped.
				if (branchTree != null) {
					tdBranchTree = new TDBranchTree(branchTree);
					tdViewTree.getTdBranchTree().add(tdBranchTree);
					// get RoleBranchTrees associated with the branch tree
					RoleBranchTree[] roleBranchTrees = RoleBranchTree
							.findByBranchtreeid(connection, branchTree
									.getBranchtreeid());
					if (roleBranchTrees != null) {
						for (int j = 0; j < roleBranchTrees.length; j++) {
							tdBranchTree.getRoleBranchTrees().add(
									roleBranchTrees[j]);
						}
					}
				}
			}
		}

		// get OperationTree
		OperationTree[] operationTrees = OperationTree.findByViewtreeid(
				connection, viewtreeid);
		OperationTree operationTree = null;
		TDOperationTree tdOperationTree = null;
		if (operationTrees != null && operationTrees.length > 0) {
			for (int i = 0; i < operationTrees.length; i++) {
				operationTree = operationTrees[i];
				if (operationTree != null) {
					tdOperationTree = new TDOperationTree(
							operationTree);
					tdViewTree.getTdOperationTrees().add(
							tdOperationTree);
					// get RoleOperationTrees associated with the operation tree
					RoleOperationTree[] roleOperationTrees = RoleOperationTree
							.findByOperationtreeid(connection,
									operationTree.getOperationtreeid());
					if (roleOperationTrees != null) {
						for (int j = 0; j < roleOperationTrees.length; j++) {
							tdOperationTree.getRoleOperationTrees().add(
									roleOperationTrees[j]);
						}
					}
				}
			}
		}
		// get RoleViewTree associated with the view tree
		RoleViewTree[] roleViewTrees = RoleViewTree
				.findByViewtreeid(connection, viewtreeid);
		if (roleViewTrees != null) {
			for (int i = 0; i < roleViewTrees.length; i++) {
				tdViewTree.getRoleViewTrees().add(roleViewTrees[i]);
			}
		}
		// print out view tree
		if (debug) {
			_printViewTree(viewTree);
		}
		return tdViewTree;
	}

	/**
	 * Storing view tree into db.
	 * 
	 * @param connection
	 *            db connection
	 * @param tdViewTree
	 *            tree to insert into db
	 * @return the id of the tree
	 * @throws Exception
	 *             when any exception occurs during inserting the tree into db
	 */
	public static String insertTDViewTree(Connection connection,
			TDViewTree tdViewTree) throws Exception {
		// Children are stored after the view tree because they take the viewtreeid it holds after
		// store. Role entries in the wrappers are not written here.
		if (tdViewTree == null) {
			String errString = MsgHandler.getString("170",
					"ERROR: Input value (tdViewTree) null error.");
			System.out.println(errString);
			throw new Exception(errString);
		}
		ViewTree viewTree = tdViewTree.getViewTree();
		if (viewTree == null) {
			String errString = MsgHandler.getString("171",
					"ERROR: Input value (tdViewTree.getViewTree()) null error.");
			System.out.println(errString);
			throw new Exception(errString);
		}

		// store View Tree
		viewTree.store(connection);
		String viewtreeid = viewTree.getViewtreeid();
		// store Operation Trees
		for (TDOperationTree operationTree : tdViewTree.getTdOperationTrees()) {
			OperationTree opT = operationTree.getOperationTree();
			opT.setViewtreeid(viewtreeid);
			opT.store(connection);
		}
		// store Branch Trees
		for (TDBranchTree branchTree : tdViewTree.getTdBranchTree()) {
			BranchTree brT = branchTree.getBranchTree();
			brT.setViewtreeid(viewtreeid);
			brT.store(connection);
		}
		return viewtreeid;
	}

	/**
	 * Update the db view tree with the view tree getting from file
	 * 
	 * @param connection
	 *            db connection
	 * @param dbViewTree
	 *            view tree getting from db
	 * @param fileViewTree
	 *            view tree getting from file
	 * @throws Exception
	 *             when any exception occurs during updating the view tree from
	 *             db
	 */
	public static void updateTDViewTree(Connection connection,
			TDViewTree dbViewTree, TDViewTree fileViewTree) throws Exception {
		// Reconciles the database tree with the file tree. Which entries count as added, removed
		// or kept depends on equals and hashCode of TDBranchTree and TDOperationTree. The view
		// tree row is updated last from the file tree's values.
		if (dbViewTree == null || fileViewTree == null) {
			String errString = MsgHandler.getString("172",
					"ERROR: Input value (dbViewTree or fileViewTree) null error.");
			System.out.println(errString);
			throw new Exception(errString);
		}
		Set<TDBranchTree> removed_branches_db = new HashSet<TDBranchTree>();
		Set<TDBranchTree> added_branches_db = new HashSet<TDBranchTree>();
		Set<TDBranchTree> keepBranches_db = new HashSet<TDBranchTree>();
		Set<TDOperationTree> removed_operations_db = new HashSet<TDOperationTree>();
		Set<TDOperationTree> added_operations_db = new HashSet<TDOperationTree>();
		Set<TDOperationTree> keepOperations_db = new HashSet<TDOperationTree>();

		// Set the viewtree id of fileViewTree to the viewtreeid of dbViewTree
		fileViewTree.getViewTree().setViewtreeid(
				dbViewTree.getViewTree().getViewtreeid());
		// Set view tree id of the operation trees of fileViewTree
		for (TDOperationTree tdOperationTree : fileViewTree
				.getTdOperationTrees()) {
			// The file tree's children take the database id, so new ones are stored under the
			// existing view tree and the final update targets the existing row.
			tdOperationTree.getOperationTree().setViewtreeid(
					dbViewTree.getViewTree().getViewtreeid());
		}
		// Set view tree id of the branch trees of fileViewTree
		for (TDBranchTree tdBranchTree : fileViewTree.getTdBranchTree()) {
			tdBranchTree.getBranchTree().setViewtreeid(
					dbViewTree.getViewTree().getViewtreeid());
		}

		// branch types in dbViewTree do not exist in fileViewTree
		removed_branches_db.addAll(dbViewTree.getTdBranchTree());
		// The removed and kept sets are filled from the database side, so deletes and updates act
		// on objects that carry database ids.
		removed_branches_db.removeAll(fileViewTree.getTdBranchTree());

		// branch types in fileViewTree do not exist in dbViewTree
		added_branches_db.addAll(fileViewTree.getTdBranchTree());
		added_branches_db.removeAll(dbViewTree.getTdBranchTree());

		// branch types exist in both dbViewTree and fileViewTree
		keepBranches_db.addAll(dbViewTree.getTdBranchTree());
		// The database entries minus the removed ones, that is, the entries present in both trees.
		keepBranches_db.removeAll(removed_branches_db);

		// operation types in dbViewTree do not exist in fileViewTree
		removed_operations_db.addAll(dbViewTree.getTdOperationTrees());
		removed_operations_db.removeAll(fileViewTree.getTdOperationTrees());

		// operation types in fileViewTree do not exist in dbViewTree
		added_operations_db.addAll(fileViewTree.getTdOperationTrees());
		added_operations_db.removeAll(dbViewTree.getTdOperationTrees());

		// operation types exist in both dbViewTree and fileViewTree
		keepOperations_db.addAll(dbViewTree.getTdOperationTrees());
		keepOperations_db.removeAll(removed_operations_db);

		// insert added operation trees into db
		for (TDOperationTree opTree : added_operations_db) {
			// Added entries are file objects that were already given the database viewtreeid
			// above.
			opTree.getOperationTree().store(connection);
		}
		// insert added branch trees into db
		for (TDBranchTree brTree : added_branches_db) {
			brTree.getBranchTree().store(connection);
		}
		// delete operation trees that need to be removed in db
		for (TDOperationTree opTree : removed_operations_db) {
			opTree.getOperationTree().delete(connection);
		}
		// delete branch trees that need to be removed in db
		for (TDBranchTree brTree : removed_branches_db) {
			brTree.getBranchTree().delete(connection);
		}
		// update non-key field value of operation trees and branch trees which
		// exist in both file and db content
		for (TDBranchTree brTree : keepBranches_db) {
			// Kept database rows take only the description from the matching file entry. Their ids
			// and other fields stay as stored.
			for (TDBranchTree brTreeFromFIle : fileViewTree.getTdBranchTree()) {
				if (brTreeFromFIle.equals(brTree)) {
					brTree.getBranchTree().setDescription(
							brTreeFromFIle.getBranchTree().getDescription());
					brTree.getBranchTree().update(connection);
					break;
				}
			}
		}
		for (TDOperationTree opTree : keepOperations_db) {
			for (TDOperationTree opTreeFromFIle : fileViewTree
					.getTdOperationTrees()) {
				if (opTreeFromFIle.equals(opTree)) {
					opTree.getOperationTree().setDescription(
							opTreeFromFIle.getOperationTree().getDescription());
					opTree.getOperationTree().update(connection);
					break;
				}
			}
		}
		// update view tree
		fileViewTree.getViewTree().update(connection);

		return;
	}

	/**
	 * Retrieve one view tree from DB by tree name and solution name
	 * 
	 * @param connection
	 *            db connection
	 * @param solutionName
	 *            solution name of the tree
	 * @param treeName
	 *            tree name
	 * @return the view tree found in db
	 * @throws Exception
	 *             when treeName is null or the lookup fails
	 */
	public static ViewTree getViewTreeByNameAndSolution(Connection connection,
			String solutionName, String treeName) throws Exception {
		ViewTree viewTree = null;
		// treeName is required. solutionName may be null and is passed unchanged to the lookup.
		if (treeName == null) {
			String errString = MsgHandler.getString("173",
					"ERROR: Input value (treeName) null error.");
			System.out.println(errString);
			throw new Exception(errString);
		}
		viewTree = ViewTree.findByNameAndSolution(connection, treeName,
				solutionName);
		return viewTree;
	}

	// Print the tree's basic informations
	private static void _printViewTree(ViewTree viewTree) {
		// Prints to standard error, with dates in the default locale's date-time format. Null text
		// fields print as empty.
		DateFormat df = DateFormat.getDateTimeInstance();
		String deploymentTime = df.format(new Date(viewTree.getDeploymenttime()));
		String fileTimeStamp = df.format(new Date(viewTree.getFiletimestamp()));
		String treeInfo = "\nView tree information:\n";
		treeInfo += "\tsolution name\t:\t"
				+ (viewTree.getSolution() == null ? "" : viewTree.getSolution())
				+ "\n";
		treeInfo += "\ttree name\t:\t"
				+ (viewTree.getName() == null ? "" : viewTree.getName()) + "\n";
		treeInfo += "\tdescription\t:\t"
				+ (viewTree.getDescription() == null ? "" : viewTree
						.getDescription()) + "\n";
		treeInfo += "\tfile name\t:\t"
				+ (viewTree.getFilename() == null ? "" : viewTree.getFilename())
				+ "\n";
		treeInfo += "\tchecksum\t:\t" + viewTree.getChecksum() + "\n";
		treeInfo += "\tdeployment time\t:\t" + deploymentTime + "\n";
		treeInfo += "\tfile time stamp\t:\t" + fileTimeStamp + "\n";
		treeInfo += "\tfile host name\t:\t"
				+ (viewTree.getFilehostname() == null ? "" : viewTree
						.getFilehostname()) + "\n";
		System.err.print(treeInfo);
	}

}
