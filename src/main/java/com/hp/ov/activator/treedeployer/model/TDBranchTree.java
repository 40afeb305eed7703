/*
 * Wraps a branch-tree bean together with the role links attached to it, so branch trees can be
 * gathered in hash sets and printed. Two wrappers count as the same branch when their names and
 * view-tree ids match, and because every instance returns the same hash code, set membership is
 * decided by equals alone.
 */
package com.hp.ov.activator.treedeployer.model;

import com.hp.ov.activator.mwfm.engine.module.umm.beans.BranchTree;
import com.hp.ov.activator.mwfm.engine.module.umm.beans.RoleBranchTree;

import java.util.HashSet;
import java.util.Set;

public class TDBranchTree{
	private BranchTree branchTree;
	/**
	 * Starts empty and stays non-null unless replaced through the setter.
	 */
	private Set<RoleBranchTree> roleBranchTrees = new HashSet<RoleBranchTree>();
	
	public TDBranchTree(BranchTree branchTree){
		this.branchTree = branchTree;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String temp = " name: " + this.branchTree.getName() + ", description: " + this.branchTree.getDescription() + 
		", viewTreeId: " + this.branchTree.getViewtreeid() + "\n";
		return temp;
	}

	public boolean equals(Object other) {
		if(other == null || !(other instanceof TDBranchTree)){
			return false;
		}else{
			TDBranchTree that = (TDBranchTree)other;
			// Matches only when the other's name and view-tree id are non-null and equal this
			// wrapper's, so description plays no part.
			if(that.getBranchTree() != null && that.getBranchTree().getName() != null
					&& that.getBranchTree().getViewtreeid() != null && that.getBranchTree().getViewtreeid().equals(this.getBranchTree().getViewtreeid()) 
					&& that.getBranchTree().getName().equals(this.getBranchTree().getName()))
				return true;			
			else 
				return false;
		}
	}

	public int hashCode() {
		return 1;
	}

	public BranchTree getBranchTree() {
		return branchTree;
	}

	public void setBranchTree(BranchTree branchTree) {
		this.branchTree = branchTree;
	}

	public Set<RoleBranchTree> getRoleBranchTrees() {
		return roleBranchTrees;
	}

	public void setRoleBranchTrees(Set<RoleBranchTree> roleBranchTrees) {
		this.roleBranchTrees = roleBranchTrees;
	}



}
