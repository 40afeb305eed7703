/*
 * Gathers a view-tree bean with its operation-tree wrappers, branch-tree wrappers and role links,
 * and renders the whole definition as an indented text report. Callers fill the three sets through
 * the getters or setters. toString then reads the bean's basic fields and walks the operation set
 * and then the branch set. Because the wrappers share one hash code and compare by name and
 * view-tree id, adding a second wrapper with the same pair leaves a set unchanged.
 */
package com.hp.ov.activator.treedeployer.model;

import com.hp.ov.activator.mwfm.engine.module.umm.beans.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.RoleViewTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.ViewTree;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TDViewTree{
	private ViewTree viewTree;
	private Set<TDOperationTree> tdOperationTrees = new HashSet<TDOperationTree>();
	private Set<TDBranchTree> tdBranchTree = new HashSet<TDBranchTree>();
	private Set<RoleViewTree> tdRoleViewTrees = new HashSet<RoleViewTree>();
	
	public TDViewTree (ViewTree viewTree) {
		this.viewTree = viewTree;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The formatter uses the default locale's date and time style, so the report text varies
		// with the JVM's locale.
		DateFormat df1 = DateFormat.getDateTimeInstance();
		String deploymentTime = df1.format(new Date(this.viewTree.getDeploymenttime()));
		String timeStamp = df1.format(new Date(this.viewTree.getFiletimestamp()));
		// Nullable text fields print as empty strings rather than "null", while name and checksum
		// are concatenated as they are.
		StringBuffer temp = new StringBuffer("TreeDefinition:\n"
				+ "\tBasic information:\n"
				+ "\t\tsolution name	:	" + (this.viewTree.getSolution() == null ? "" : this.viewTree.getSolution()) + "\n"
						+ "\t\ttree name	:	" + this.viewTree.getName() + "\n" 
						+ "\t\tdescription	:	" + (this.viewTree.getDescription() == null ? "" : this.viewTree.getDescription()) + "\n" 
								+ "\t\tfile name	:	" + (this.viewTree.getFilename() == null ? "" : this.viewTree.getFilename()) + "\n" 
										+ "\t\tchecksum	:	" + this.viewTree.getChecksum() + "\n"
										+ "\t\tdeployment time	:	" + deploymentTime + "\n" 
										+ "\t\tfile time stamp	:	" + timeStamp + "\n"
										+ "\t\tfile host name	:	" + (this.viewTree.getFilehostname() == null ? "" : this.viewTree.getFilehostname()) + "\n"
		+ "\tOperation types: \n");

		//operation tree
		Iterator oprIterator = tdOperationTrees.iterator();
		// The counter starts at 0 and is incremented before use, so entries are numbered from 1.
		// For example, two operation trees print as [1] and [2], following the set's iteration
		// order rather than any sort.
		int operationTreeNum = 0;
		while(oprIterator.hasNext()){
			operationTreeNum++;
			TDOperationTree tdoprTree = (TDOperationTree)oprIterator.next();
			OperationTree oprTree = tdoprTree.getOperationTree();
			temp.append("\t\t[" + operationTreeNum + "]" + " name	:	" + oprTree.getName() + "\n");
		}
		//branch tree
		temp.append("\tBranch types:\n");
		Iterator bIterator = this.tdBranchTree.iterator();
		// Branch numbering restarts at 1, independent of how many operation types were listed.
		int branchTreeNum = 0;
		while(bIterator.hasNext()){
			branchTreeNum++;
			TDBranchTree tdbranchTree = (TDBranchTree)bIterator.next();
			BranchTree branch = tdbranchTree.getBranchTree();
			temp.append("\t\t[" + branchTreeNum + "]" + " name	:	" + branch.getName() + "\n");
		}
		return temp.toString();
	}

	public Set<TDBranchTree> getTdBranchTree() {
		return tdBranchTree;
	}

	public void setTdBranchTree(Set<TDBranchTree> tdBranchTree) {
		this.tdBranchTree = tdBranchTree;
	}

	public Set<TDOperationTree> getTdOperationTrees() {
		return tdOperationTrees;
	}

	public void setTdOperationTrees(Set<TDOperationTree> tdOperationTrees) {
		this.tdOperationTrees = tdOperationTrees;
	}

	public Set<RoleViewTree> getRoleViewTrees() {
		return tdRoleViewTrees;
	}

	public void setRoleViewTrees(Set<RoleViewTree> tdRoleViewTrees) {
		this.tdRoleViewTrees = tdRoleViewTrees;
	}

	public ViewTree getViewTree() {
		return viewTree;
	}

	public void setViewTree(ViewTree viewTree) {
		this.viewTree = viewTree;
	}
}
