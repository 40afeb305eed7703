package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import org.w3c.dom.Element;

/**
 * Class to define the PValue type of the Param and ParamExt types.
 *
 */
public class ParamExtValue implements InventoryConstants {
	private static final long serialVersionUID = 4213174334114008773L;

 	 /**
 	  * Null only when parsed without check and without a default attribute.
 	  */
 	 public Boolean isDefault;
	 public String  value;

	/**
	 * Creates a ParamExt value type.
	 *
	 * @param isDefault
	 *            whether this value is the default.
	 * @param value
	 *            the value.
	 */
	public ParamExtValue(Boolean isDefault, String value) {
		this.isDefault = isDefault;
		this.value = value;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof ParamExtValue) {
			ParamExtValue paramValue = (ParamExtValue) object;
			// Compares value only; isDefault does not take part in equality.
			return paramValue.value.equals(value);
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return value.toString();
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	/**
	 * Returns a ParamExtValue object configured from the supplied configuration
	 * element.
	 *
	 * @param check
	 *            perform the consistency check if set to true.
	 * @param element
	 *            the configuration element to get the data from.
	 * @return the configured ParamExt value.
	 * @throws InventoryException
	 */
	public static ParamExtValue getConfiguration(boolean check, Element element) throws InventoryException {
		// is new default value
		Boolean isDefault = false;
		String attribute;
		// With check an absent default attribute leaves isDefault false.
		if (element.hasAttribute("default")) 	{
			attribute = element.getAttribute("default");
			isDefault = (attribute != null && (attribute.equalsIgnoreCase("yes") || attribute.equalsIgnoreCase("true")));
      
		} else if(!check){
			isDefault = null;
		}

		//nodeValue is null if  element have no value
		String nodeValue = null;
		// Only the first child node's value is read. An element with no content yields "".
		if (element.getFirstChild() != null) {
			nodeValue = element.getFirstChild().getNodeValue();
		}
		if (nodeValue == null) {
			nodeValue = "";
		}
		
		ParamExtValue newParamExtValue = new ParamExtValue(isDefault , nodeValue);
		
		return newParamExtValue;
	}

	/**
	 * Performs a check for consistency of the object.
	 *
	 * @throws InventoryException
	 *             if there is an inconsistency.
	 */
	@Override
	public void checkConsistency() throws InventoryException {
		// nothing to check
	}
}
