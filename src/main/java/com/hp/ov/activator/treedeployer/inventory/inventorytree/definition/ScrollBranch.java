package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import java.util.HashMap;

/**
 * Paging state for one tree branch. All values live in one map under fixed keys, and the
 * constructor sets every key.
 */
public class ScrollBranch {

	private HashMap<String, Object>	scrollData	= new HashMap<String, Object>();

	public ScrollBranch(String brType, int currentScroll, int scroll, String type, String name, int numberOfChildren, String filtertext) {
		setBranchType(brType);
		setCurrentScroll(currentScroll);
		setScroll(scroll);
		setType(type);
		setName(name);
		setNumberOfChildren(numberOfChildren);
		setFiltertext(filtertext);
	}

	public void setBranchType(String brType) {
		scrollData.put("BRTYPE", brType);
	}

	public void setCurrentScroll(int currentScroll) {
		scrollData.put("CSCRL", new Integer(currentScroll));
	}

	public void setScroll(int scroll) {
		scrollData.put("SCRL", new Integer(scroll));
	}

	public void setType(String type) {
		scrollData.put("TYPE", type);
	}

	public void setName(String name) {
		scrollData.put("NAME", name);
	}

	public void setNumberOfChildren(int nchilds) {
		scrollData.put("NCHILDS", new Integer(nchilds));
	}

	public String getBranchType() {
		return (String) scrollData.get("BRTYPE");
	}

	/**
	 * The int keys are always set by the constructor, so these unboxing getters do not meet a
	 * missing entry after construction.
	 */
	public int getCurrentScroll() {
		return ((Integer) scrollData.get("CSCRL")).intValue();
	}

	public int getScroll() {
		return ((Integer) scrollData.get("SCRL")).intValue();
	}

	public String getType() {
		return (String) scrollData.get("TYPE");
	}

	public String getName() {
		return (String) scrollData.get("NAME");
	}

	public int getNumberOfChildren() {
		return ((Integer) scrollData.get("NCHILDS")).intValue();
	}

	/**
	 * Set a filter used during the search. It's a text field specified in
	 * inventory tree xml to perform the filtering
	 */
	public void setFiltertext(String text) {
		// HashMap accepts null, so a null filter is stored as null and read back as null.
		scrollData.put("filtertext", text);
	}

	/**
	 * Get a filter used during the search. It's a text field specified in
	 * inventory tree xml to perform the filtering, may be null
	 */
	public String getFiltertext() {
		return (String) scrollData.get("filtertext");
	}

}
