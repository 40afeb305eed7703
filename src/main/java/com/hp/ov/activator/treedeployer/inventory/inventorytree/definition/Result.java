/*
 * Reads one named result from a <Result> element: getConfiguration takes the text of its Name and
 * DisplayName descendants and builds an instance. Equality and hashing go by name alone, so two
 * results with the same name but different display names count as the same.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;

import org.w3c.dom.Element;

/**
 * <Result><Name>...</Name><DisplayName>...</DisplayName></Result>
 */
public class Result implements InventoryConstants {

	private static final long serialVersionUID = -8379701616568222071L;
	public String			name;
	public String			displayName;

	public Result(String name, String displayname) {
		this.name = name;
		this.displayName = displayname;
	}

	/**
	 * Compares only name and ignores displayName, which keeps it consistent with hashCode.
	 */
	public boolean equals(Object o) {
		if (o instanceof Result) {
			return ((Result) o).name.equals(name);
		} else
			return false;
	}

	public String toString() {
		return name;
	}

	public int hashCode() {
		return name.hashCode();
	}

	public void checkConsistency() throws InventoryException {

	}

	/**
	 * The first descendant named Name must exist, or an InventoryException is thrown. Its message
	 * gives the tag, this element's name and its parent's name, for example <Name> under <Result>
	 * in <Workflow>.
	 */
	public static Result getConfiguration(boolean mustExistInDB, Element mainElement) throws InventoryException {

		String name = "";
		String displayname = "";
		String error = "";

		if (mainElement.getElementsByTagName("Name").item(0) == null) {

			error = MessageFormat.format(MsgHandler.getString("198", "ERROR: Tag <{0}> under tag <{1}> in <{2}> is missing."), new Object[] { "Name", mainElement.getNodeName(), mainElement.getParentNode().getNodeName() });
			throw new InventoryException(error);
		}

		// An empty Name tag is an error only when mustExistInDB is set; otherwise name keeps its
		// initial empty string.
		if (mainElement.getElementsByTagName("Name").item(0).getFirstChild() == null) {
			if (mustExistInDB) {

				error = MessageFormat.format(MsgHandler.getString("199", "ERROR: Tag <{0}> under tag <{1}> in <{2}> can not be empty."), new Object[] { "Name", mainElement.getNodeName(), mainElement.getParentNode().getNodeName() });
				throw new InventoryException(error);
			}
		}
		else
			name = mainElement.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();

		// Without a DisplayName tag, or with an empty one, the display name falls back to name,
		// which may be "".
		if (mainElement.getElementsByTagName("DisplayName").item(0) == null || mainElement.getElementsByTagName("DisplayName").item(0).getFirstChild() == null)
			displayname = name;
		else
			displayname = mainElement.getElementsByTagName("DisplayName").item(0).getFirstChild().getNodeValue();

		Result result = new Result(name, displayname);

		return result;
	}

}
