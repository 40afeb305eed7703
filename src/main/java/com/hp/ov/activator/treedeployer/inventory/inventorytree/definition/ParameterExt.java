package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class to define the ParamExt type.
 *
 */
public class ParameterExt implements InventoryConstants {
	private static final long serialVersionUID = 4710696020826681907L;

 	 public String name;
 	 public String description;
	 public ParamExtValue[] value; // multiple value

	 public String displayName;
	 public String dBOperationName;

 	 public String beanType;
	 public String paramType;
	 public String dateType;
	 public Boolean editable;

	 public Boolean dropdown;

	/**
	 * Creates a ParamExt object.
	 *
	 * @param name
	 *            the param name (Unique Id).
	 * @param displayName
	 *            the param display name.
	 * @param description
	 *            the param description.
	 * @param dBOperationName
	 *            the param operation name for database.
	 * @param beanType
	 *            the param bean type name.
	 * @param value
	 *            the param value (array).
	 */
	public ParameterExt( String beanType, String paramType, String dateType, Boolean editable,
              Boolean dropdown, String name, String displayName, String description,
              String dBOperationName, ParamExtValue[] value) {
		this.beanType = beanType;
		this.paramType = paramType;
		this.dateType = dateType;
		this.editable = editable;
		this.dropdown = dropdown;

		this.name = name;
		this.displayName = displayName;
		this.description = description;
		this.dBOperationName = dBOperationName;

		this.value = value;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof ParameterExt) {
			ParameterExt param = (ParameterExt) object;
			// Equality and hashCode use the name only.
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
	 * Returns a ParameterExt object configured from the supplied configuration
	 * element.
	 *
	 * @param check
	 *            perform the consistency check if set to true.
	 * @param element
	 *            the configuration element to get the data from.
	 * @return the configured ParamExt.
	 * @throws InventoryException
	 */
	public static ParameterExt getConfiguration(boolean check, Element element) throws InventoryException {
		String tempName = ""; //$NON-NLS-1$
		ParamExtValue[] values = null; // MultiValue
		NodeList nodeList = null;

		//check <source>
		String beanType = element.getAttribute("source");

		//check <dataType>
		String paramType = element.getAttribute("dataType");
		// An absent dataType is allowed. Any other value must match one of these names exactly,
		// including case, even without check.
		if ( paramType != null && !paramType.equals("") &&
			 !paramType.equals("int") &&
			 !paramType.equals("long") &&
			 !paramType.equals("float") &&
			 !paramType.equals("double") &&
			 !paramType.equals("boolean") &&
			 !paramType.equals("String") &&
			 !paramType.equals("Date")) {
			tempName = MessageFormat.format(MsgHandler.getString("231",
					"ERROR: Unsupported type {0} in ParamExt type."),
					new Object[] {paramType} );
			throw (new InventoryException(tempName));
		}

		// attibute  <dateFormat>
		String dateType = null;
		dateType = element.getAttribute("dateFormat");

		// attibute  <editable>
		Boolean editable = null;
		String attribute = element.getAttribute("editable");
		// With check, editable defaults to TRUE. Any value other than "no" or "false" (ignoring
		// case) means editable.
		if (attribute == null || attribute.equals("") ) {
		    if (check) editable = Boolean.TRUE;
		} else {
			editable = Boolean.TRUE;
		  if (attribute.equalsIgnoreCase("no") ||
		  		attribute.equalsIgnoreCase("false")) {
		  	editable = Boolean.FALSE;
		  }
		}

		// attibute  <dropdown>
		Boolean dropdown = null;
		attribute = element.getAttribute("dropdown");
		// Unlike editable, dropdown defaults to FALSE and only "yes" or "true" turn it on.
		if (attribute == null || attribute.equals("") ) {
		    if (check) dropdown = Boolean.FALSE;
		} else {
			dropdown = Boolean.FALSE;
		  if (attribute.equalsIgnoreCase("yes") ||
		  		attribute.equalsIgnoreCase("true")) {
		  	dropdown = Boolean.TRUE;
		  }
		}

		//check <Name>
		if (element.getElementsByTagName("Name").item(0) == null) {
			// name is missing
			tempName = MessageFormat.format(MsgHandler.getString("198", //$NON-NLS-1$
							"ERROR: Tag <{0}> under tag <{1}> in <{2}> is missing."), //$NON-NLS-1$
							new Object[] {
			                 "Name", element.getNodeName(), element.getParentNode().getNodeName()
			                 });
			throw (new InventoryException(tempName));
		} else {
			tempName = ""; //$NON-NLS-1$
			if (element.getElementsByTagName("Name").item(0).getFirstChild() == null) {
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
				// Without check an empty Name leaves the name "".
				tempName = element.getElementsByTagName("Name").item(0).getFirstChild()
					        .getNodeValue();
			}
		}

		String displayName = null;
		if (element.getElementsByTagName("DisplayName").item(0) != null && element.getElementsByTagName("DisplayName").item(0).getFirstChild() != null) {
			displayName = element.getElementsByTagName("DisplayName").item(0).getFirstChild().getNodeValue();
		}
		
		String description = null;
		if (element.getElementsByTagName("Description").item(0) != null && element.getElementsByTagName("Description").item(0).getFirstChild() != null) {
			description = element.getElementsByTagName("Description").item(0).getFirstChild().getNodeValue();
		}
		
		// For example, description "Start" with dateFormat "dd/MM/yyyy" becomes "Start;The
		// DateFormat is dd/MM/yyyy". A description that already ends so, as written back, is kept.
		if (paramType.equals("Date") && (description == null || !description.endsWith("The DateFormat is " + dateType))) { 
			if (description == null) {
				description = "";
			} else if (!"".equalsIgnoreCase(description)) {
				description = description + ";";
			}
			description = description + "The DateFormat is " + dateType;
		}

		//check <value> , there may be multi
		nodeList = element.getElementsByTagName("PValue");
		// Every descendant PValue is taken in document order. values stays null when there are
		// none.
		if (nodeList != null && nodeList.getLength() > 0) {
			values = new ParamExtValue[nodeList.getLength()];
			for (int count = 0; count < nodeList.getLength(); count++) {
				//use ParamExtValue to configure ParamExt's Value
				values[count] = ParamExtValue.getConfiguration(check, (Element) nodeList.item(count));
			}
		}

		// BeanName
		String dBOperationName = null;
		if (element.getElementsByTagName("BeanName").item(0) != null && element.getElementsByTagName("BeanName").item(0).getFirstChild() != null) {
			dBOperationName = element.getElementsByTagName("BeanName").item(0).getFirstChild().getNodeValue();
		}

		// A BeanName forces dropdown on, overriding the dropdown attribute.
		if (dBOperationName != null) {
			dropdown = true;
		}

		ParameterExt newParameterExt = new ParameterExt( beanType, paramType, dateType,
                                               editable, dropdown, tempName, 
                                               displayName, description, dBOperationName, values);

		return newParameterExt;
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
