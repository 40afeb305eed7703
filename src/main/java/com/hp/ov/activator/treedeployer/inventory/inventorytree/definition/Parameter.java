package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;

import org.w3c.dom.Element;

/**
 * Class to define the Param type.
 *
 */
public class Parameter implements InventoryConstants, Cloneable {
	private static final long serialVersionUID = 3729786799249242320L;

 	 public String name;
	 public String value;

	/**
	 * Creates a Param object.
	 *
	 * @param name
	 *            the param name.
	 * @param value
	 *            the param value.
	 */
	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof Parameter) {
			Parameter param = (Parameter) object;
			// Equality and hashCode use the name only, so two parameters with different values are
			// equal.
			return param.name.equals(name);
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * Returns a Parameter object configured from the supplied configuration
	 * element.
	 *
	 * @param check
	 *            perform the consistency check if set to true.
	 * @param element
	 *            the configuration element to get the data from.
	 * @return the configured Param.
	 * @throws InventoryException
	 */
	public static Parameter getConfiguration(boolean check, Element element) throws InventoryException {
		String tempName = "";

		// check <Name>
		String nodeName = "";
		if (element.getElementsByTagName("Name").item(0) == null) {
			// name is missing
			tempName = MessageFormat.format(MsgHandler.getString("198", //$NON-NLS-1$
							"ERROR: Tag <{0}> under tag <{1}> in <{2}> is missing."), //$NON-NLS-1$
							new Object[] {
			                 "Name", element.getNodeName(), element.getParentNode().getNodeName()
			                 });
			// A missing Name always throws. An empty Name throws only with check; otherwise the
			// name stays "".
			throw (new InventoryException(tempName));
		} else {
			tempName = ""; //$NON-NLS-1$
			if (element.getElementsByTagName("Name").item(0)
			.getFirstChild() == null) {
	       if (check) {
          	// name empty
          	tempName = MessageFormat.format(MsgHandler.getString("199", //$NON-NLS-1$
          		"ERROR: Tag <{0}> under tag <{1}> in <{2}> can not be empty."), //$NON-NLS-1$
							new Object[] {
		                 "Name", element.getNodeName(), element.getParentNode().getNodeName()
		                 });
			    throw (new InventoryException(tempName));
	       }
			} else {
				nodeName = element.getElementsByTagName("Name").item(0).getFirstChild()
					        .getNodeValue();
			}
		}

		// check <Value>
		String nodeValue = "";
		if (element.getElementsByTagName("Value").item(0) == null) {
			// value is missing
			tempName = MessageFormat.format(MsgHandler.getString("198", //$NON-NLS-1$
							"ERROR: Tag <{0}> under tag <{1}> in <{2}> is missing."), //$NON-NLS-1$
							new Object[] {
			                 "Value", element.getNodeName(), element.getParentNode().getNodeName()
			                 });
			// Value follows the same rule as Name: missing always fails, and empty fails only with
			// check.
			throw (new InventoryException(tempName));
		} else {
			tempName = ""; //$NON-NLS-1$
			if (element.getElementsByTagName("Value").item(0)
			.getFirstChild() == null) {
	       if (check) {
          	// value empty
          	tempName = MessageFormat.format(MsgHandler.getString("199", //$NON-NLS-1$
          		"ERROR: Tag <{0}> under tag <{1}> in <{2}> can not be empty."), //$NON-NLS-1$
							new Object[] {
		                 "Value", element.getNodeName(), element.getParentNode().getNodeName()
		                 });
			    throw (new InventoryException(tempName));
	       }
			} else {
				nodeValue = element.getElementsByTagName("Value").item(0).getFirstChild()
					        .getNodeValue();
			}
		}

		// Without check both fields may be ""; checkConsistency rejects them afterwards.
		Parameter newParameter = new Parameter(nodeName, nodeValue);

		return newParameter;
	}

	/**
	 * Performs a check for consistency of the object.
	 *
	 * @throws InventoryException
	 *             if there is an inconsistency.
	 */
	@Override
	public void checkConsistency() throws InventoryException {
		//Name
		if (name == null || name.trim().equals("")) {
			// Trimming makes whitespace-only names fail as well.
			throw (new InventoryException(MsgHandler.getString("200", "ERROR: Name cannot be empty."))); //$NON-NLS-1$
		}

		//value
		if (value == null || value.trim().equals("")) {
			// Whitespace-only values fail too.
			throw (new InventoryException(MsgHandler.getString("201", "ERROR: Value cannot be empty."))); //$NON-NLS-1$
		}
	}

	/**
	 * Get a clone of this Parameter object.
	 *
	 * @return the cloned Parameter object.
	 */
	@Override
	public Object clone() {
	   // Though the Parameter only contains immutable String objects
	   // we will return a new object anyway.

		return new Parameter(name, value);
	}
}
