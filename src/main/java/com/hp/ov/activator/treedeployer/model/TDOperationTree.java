/*
 * Wraps an operation-tree bean with its role links and defines identity by name and view-tree id,
 * in the same way as the branch wrapper. All instances share one constant hash code, so a HashSet
 * of these keeps one entry per name and view-tree pair, judged solely by equals, and every lookup
 * compares against each entry.
 */
package com.hp.ov.activator.treedeployer.model;

import com.hp.ov.activator.mwfm.engine.module.umm.beans.OperationTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.RoleOperationTree;

import java.util.HashSet;
import java.util.Set;

public class TDOperationTree{
	/**
	 * Package-private, so classes in this package can reach the bean without going through the
	 * getter.
	 */
	OperationTree operationTree;
	private Set<RoleOperationTree> tdRoleOperationTrees = new HashSet<RoleOperationTree>();

	public TDOperationTree(OperationTree operationTree){
		this.operationTree = operationTree;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "\nOperation type information: name: " + this.operationTree.getName() + 
		", description: " + this.operationTree.getDescription() + ", viewTreeId: " + this.operationTree.getViewtreeid() + "\n";
	}

	public boolean equals(Object other) {
		if(other == null || !(other instanceof TDOperationTree)){
			return false;
		}else{
			TDOperationTree that = (TDOperationTree)other;
			// A null name or view-tree id on the other side never matches, and fields such as
			// description are not compared.
			if(that.getOperationTree() != null && that.getOperationTree().getName() != null
					&& that.getOperationTree().getViewtreeid() != null && that.getOperationTree().getViewtreeid().equals(this.getOperationTree().getViewtreeid()) 
					&& that.getOperationTree().getName().equals(this.getOperationTree().getName()))
				return true;			
			else 
				return false;
		}
	}

	public int hashCode() {
		return 1;
	}

	public OperationTree getOperationTree() {
		return operationTree;
	}

	public void setOperationTree(OperationTree operationTree) {
		this.operationTree = operationTree;
	}

	public Set<RoleOperationTree> getRoleOperationTrees() {
		return tdRoleOperationTrees;
	}

	public void setRoleOperationTrees(Set<RoleOperationTree> tdRoleOperationTrees) {
		this.tdRoleOperationTrees = tdRoleOperationTrees;
	}
}
