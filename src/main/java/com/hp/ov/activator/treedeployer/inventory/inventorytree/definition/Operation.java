package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Defines one operation of the inventory tree.
 *
 */
public class Operation implements InventoryConstants, Cloneable {
	private static final long serialVersionUID = 7019741382323767725L;

 	 public List<String> parentBundles;

 	 public String bundle;

 	 public String name;

 	 public String bundleName;

 	 public String obj;

 	 public Image[] images;

 	 public Action action;

 	 public Boolean defaultop;

 	 public String operationtype;

 	 public Condition[] conditions;

 	 public Boolean warning = false;

 	 public String operationFlag;

	/**
	 * Constructs an Operation with one or more bundles.
	 *
	 * @param parentBundles
	 *            list of resource bundle names.
	 * @param bundle
	 *            the resource bundle name of the operation element.
	 * @param name
	 *            internal operation name to be used as key into the i18n resource
	 *            bundle.
	 * @param bundleName
	 *            the resource bundle name to use for this branch operation.
	 * @param obj
	 *            the object name for the operation.
	 * @param images
	 *            the images to be used for the operation.
	 * @param action
	 *            the action information to be performed with the operation.
	 * @param defaultop
	 *            indicates whether the operation should be performed by default, if
	 *            only one operation is supplied.
	 * @param conditions
	 *            the condition information for the operation.
	 * @param warning
	 *            indicates whether there should be a confirmation dialog presented.
	 * @param operationFlag
	 *            indicates any operation flag.
	 * @param operationtype
	 *            indicates what type of operation it is.
	 */
	public Operation(List<String> parentBundles, String bundle, String name, String bundleName, String obj, Image[] images, Action action, Boolean defaultop, Condition[] conditions, Boolean warning,
			String operationFlag, String operationtype) {
		// Copy the common fields first; the bundle fields are set afterwards and are left null by
		// the bundle-less constructor.
		this(name, obj, images, action, defaultop, conditions, warning, operationFlag, operationtype);

		this.parentBundles = parentBundles;
		this.bundle = bundle;
		this.bundleName = bundleName;
	}

	/**
	 * Constructs an Operation without bundles.
	 *
	 * @param name
	 *            internal operation name to be used as key into the i18n resource
	 *            bundle.
	 * @param obj
	 *            the object name for the operation.
	 * @param images
	 *            the images to be used for the operation.
	 * @param action
	 *            the action information to be performed with the operation.
	 * @param defaultop
	 *            indicates whether the operation should be performed by default, if
	 *            only one operation is supplied.
	 * @param conditions
	 *            the condition information for the operation.
	 * @param warning
	 *            indicates whether there should be a confirmation dialog presented.
	 * @param operationFlag
	 *            indicates any operation flag.
	 * @param operationtype
	 *            indicates what type of operation it is.
	 */
	public Operation(String name, String obj, Image[] images, Action action, Boolean defaultop, Condition[] conditions, Boolean warning, String operationFlag, String operationtype) {
		this.name = name;
		this.obj = obj;
		this.images = images;
		this.action = action;
        this.defaultop = defaultop;
        this.conditions = conditions;
        this.warning = warning;
        this.operationFlag = operationFlag;
        this.operationtype = operationtype;
	}

	/**
	 * The internal operation name, used for getting the i18n name.
	 *
	 * @return the i18n name
	 */
	public String getName() {
		// Lookup order is bundleName (from the Name element), then bundle (from the operation
		// element), then the parent bundles. The first bundle that holds the key wins. Returns
		// null only when name is null; otherwise it falls back to the raw name.
		String opName = null;
		if (name != null) {
			List<String> bundles = new ArrayList<String>();
			if (bundleName != null) {
				bundles.add(bundleName);
			}
			if (bundle != null) {
				bundles.add(bundle);
			}
			if (parentBundles != null) {
				bundles.addAll(parentBundles);
			}

			if (bundles.size() > 0) {
				// get the opName from the bundle or parent bundles
				Iterator<String> entries = bundles.iterator();
				// Stops at the first bundle that resolves the key, so an earlier bundle shadows
				// later ones.
				while (opName == null && entries.hasNext()) {
					try {
						ResourceBundle rb = ResourceBundle.getBundle(entries.next(), Locale.getDefault());
						opName = rb.getString(name);
					} catch (Exception e) {
						// A missing bundle or key is not an error here; the lookup moves on to the
						// next bundle.
						opName = null;
					}
				}
			}
			opName = (opName != null ? opName : name);
		}
		return opName;
	}

	/**
	 * The image to be used for the operation.
	 *
	 * @return the image to be used for the operation.
	 */
	public String getImage() {
		// Only the first image is used, so images must be non-null and non-empty.
		return images[0].getImage();
	}

	/**
	 * The action that should be performed with the operation.
	 *
	 * @return the action page.
	 */
	public String getAction() {
		return action.page;
	}

	/**
	 * Returns true if the operation should be performed by default, in case there
	 * is only one operation.
	 *
	 * @return true if the operation should be performed by default; false
	 *         otherwise.
	 */
	public boolean isDefault() {
		// Unboxing needs defaultop to be set. getConfiguration leaves it null when check is false
		// and there is no default attribute.
		return defaultop;
	}

	/**
	 * Returns true if there should be a warning dialog to confirm the action.
	 *
	 * @return true if there should be a confirmation dialog to confirm the action;
	 *         false otherwise.
	 */
	public boolean hasWarning() {
		// The same unboxing rule applies to warning.
		return warning;
	}

	/**
	 * Returns the operation flag.
	 *
	 * @return the operation flag.
	 */
	public String getOperationFlag() {
		return operationFlag;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof Operation) {
			Operation operation = (Operation) object;
			// Identity is name plus obj. Both must be non-null on the compared operation and name
			// on this one.
			return operation.name.equals(name) && operation.obj.equals(obj);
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
		// Uses name only, which stays consistent with equals because equal operations share a
		// name.
		return name.hashCode();
	}

	/**
	 * Returns an Operation object configured with the configuration element from
	 * the inventory configuration file.
	 *
	 * @param check
	 *            perform the consistency check if set to true.
	 * @param treeElement
	 *            the configuration element to configure from.
	 * @param operationAll
	 *            the map of list of operation page for <OperationType>.
	 * @return the configured Operation object.
	 * @throws InventoryException
	 */
	public static Operation getConfiguration( boolean check, Element treeElement, HashMap<String, Vector<String>> operationAll)
					throws InventoryException {

		return getConfiguration(check, treeElement, operationAll, null);
	}

	/**
	 * Returns an Operation object configured with the configuration element from
	 * the inventory configuration file.
	 *
	 * @param check
	 *            perform the consistency check if set to true.
	 * @param treeElement
	 *            the configuration element to configure from.
	 * @param operationAll
	 *            the map of list of operation page for <OperationType>.
	 * @param parentBundles the list of parent bundles for any branch
	 * containing this operation.
	 *
	 * @return the configured Operation object.
	 * @throws InventoryException
	 */
	public static Operation getConfiguration( boolean check, Element treeElement, HashMap<String, Vector<String>> operationAll, List<String> parentBundles)
					throws InventoryException {
		String tempName = "";

		String bundle = null;
		// hasAttribute keeps an absent attribute as null rather than the empty string getAttribute
		// returns, so getName skips it.
		if (treeElement.hasAttribute("bundle")) {
			bundle = treeElement.getAttribute("bundle");
		} else {
			bundle = null;
		}

		// check <Name>
		if (treeElement.getElementsByTagName("Name").item(0) == null) {
			// name is missing
			tempName = MessageFormat.format(MsgHandler.getString("193", //$NON-NLS-1$
							"ERROR: Tag <{0}> under tag <{1}> of <{2}> in tree is missing."), //$NON-NLS-1$
							new Object[] {
			                 "Name", treeElement.getNodeName(), "Branch"
			                 });
			// A missing Name always fails. An empty Name fails only with check; otherwise the name
			// stays "".
			throw (new InventoryException(tempName));
		} else {
			tempName = ""; //$NON-NLS-1$
			if (treeElement.getElementsByTagName("Name").item(0).getFirstChild() == null) {
	       if (check) {
          	// name empty
          	tempName = MessageFormat.format(MsgHandler.getString("194", //$NON-NLS-1$
          		"ERROR: Tag <{0}> under tag <{1}> of <{2}> in tree can not be empty."), //$NON-NLS-1$
							new Object[] {
		                 "Name", treeElement.getNodeName(), "Branch"
		                 });
			    throw (new InventoryException(tempName));
	       }
			} else {
		    tempName = treeElement.getElementsByTagName("Name").item(0).getFirstChild()
					        .getNodeValue();
			}
		}

		String operatName = null;
		// Safe cast because a missing Name has already thrown. The bundle attribute on Name
		// becomes bundleName, the first bundle getName tries.
		Element opName = (Element)treeElement.getElementsByTagName("Name").item(0);
		if (opName.hasAttribute("bundle")) {
			operatName = opName.getAttribute("bundle");
		} else {
			operatName = null;
		}

		// get attribute for operation
		String attribute = null;

		// using "OperationType" to classified operations
		attribute = null;
		if (treeElement.getElementsByTagName("OperationType").item(0) != null) {
		// OperationType is optional, but when present it must have content even without check.
		if (treeElement.getElementsByTagName("OperationType").item(0).getFirstChild() == null) {
	       // operationtype can not be empty
		    tempName = MessageFormat.format(MsgHandler.getString("191", //$NON-NLS-1$
		  		"ERROR: Tag <{0}> under tag <{1}> in tag <{2}> can not be empty."), //$NON-NLS-1$
		  		new Object[] {
		  			"OperationType", treeElement.getNodeName(), "Branch"
		  			});
		    throw (new InventoryException(tempName));
      } else {
		    attribute = treeElement.getElementsByTagName("OperationType").item(0)
								   .getFirstChild().getNodeValue();
      }
		}
    // "" and the literal "null" count as no type. Unknown types are rejected only when check is
    // set.
    if (check && attribute != null && !attribute.equals("") && !attribute.equals("null")) {
    	// check that this operationtype is known
  		if (!operationAll.containsKey(attribute)) {
		    // operationtype is unknown
		    tempName = MessageFormat.format(MsgHandler.getString("195", //$NON-NLS-1$
		  		"ERROR: OperationType \"{0}\" under tag <{1}> is invalid."), //$NON-NLS-1$
		  		new Object[] {
		  			attribute,
		  			treeElement.getNodeName()
		  			});
		    throw (new InventoryException(tempName));
  		}
    }
    String operationtype = attribute;

		Condition[] conditions = null;
		NodeList list = treeElement.getElementsByTagName("Condition");
		if ((list != null) && (list.getLength() > 0)) {
			Vector<Condition> vector = new Vector<Condition>();

			String operationName = null;
			Element conditionName = null;
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				// getElementsByTagName also returns nested Conditions. Only those whose direct
				// parent is an Operation element are kept.
				if ((element.getParentNode()).getNodeName().equals("Operation")) {
					vector.add(Condition.getConfiguration(check, element));
				}
			}

			// conditions stays null, not an empty array, when no Condition qualifies.
			if (vector.size() > 0) {
				conditions = new Condition[vector.size()];
				conditions = vector.toArray(new Condition[0]);
			}
		}

		Image[] images = null;
		// Unlike conditions, every descendant Image is taken in document order, with no parent
		// filter.
		list = treeElement.getElementsByTagName("Image");
		if ((list != null) && (list.getLength() > 0)) {
			images = new Image[list.getLength()];
			for (int i = 0; i < list.getLength(); i++) {
				images[i] = Image.getConfiguration(check, (Element) list.item(i));
			}
		}

		// check <Object>
		String opObject = "";
		// Object is optional; opObject stays "" when it is absent, or empty without check.
		if (treeElement.getElementsByTagName("Object").item(0) != null) {
			if (treeElement.getElementsByTagName("Object").item(0)
			.getFirstChild() == null) {
				if (check)  {
					// object can not be empty
					tempName = MessageFormat.format(MsgHandler.getString("191", //$NON-NLS-1$
									"ERROR: Tag <{0}> under tag <{1}> in tag <{2}> can not be empty."), //$NON-NLS-1$
									new Object[] {
					                 "Object", treeElement.getNodeName(), "Branch"
					                 });
					throw (new InventoryException(tempName));
				}
			} else {
				opObject = treeElement.getElementsByTagName("Object").item(0)
								.getFirstChild().getNodeValue();
			}
		}

		// Default
		attribute = treeElement.getAttribute("default");
		Boolean defaultop = null;
		// getAttribute returns "" for a missing attribute, so with check an absent default means
		// false. Without check it stays null. "yes" and "true" match ignoring case.
		if (check) {
			defaultop  = (attribute != null && (attribute.equalsIgnoreCase("yes") || attribute.equalsIgnoreCase("true")));
		} else if (treeElement.hasAttribute("default") && attribute != null) {
			defaultop  = (attribute.equalsIgnoreCase("yes") || attribute.equalsIgnoreCase("true"));
		}
		
		// Warning
		attribute = treeElement.getAttribute("warning");
		Boolean warning = null;
		// Same rule as default: false when absent with check, null when absent without check.
		if (check) {
			warning  = (attribute != null && (attribute.equalsIgnoreCase("yes") || attribute.equalsIgnoreCase("true")));
		} else if (treeElement.hasAttribute("warning") && attribute != null) {
			warning  = (attribute.equalsIgnoreCase("yes") || attribute.equalsIgnoreCase("true"));
		}

		// Action
		Action operatAction = null;
		operatAction = Action.getConfiguration(check, treeElement);

		// get the operation flag
		attribute = null;
		// flag takes precedence over defFlag.
		if (treeElement.hasAttribute("flag")) {
			attribute = treeElement.getAttribute("flag");
		} else if (treeElement.hasAttribute("defFlag")) {
			// use defFlag as default if no flag is set
			attribute = treeElement.getAttribute("defFlag");
		}
		// With check the flag is never null and is trimmed. Without check it may be null and keeps
		// its whitespace.
		if (check) {
			if (attribute == null) {
				attribute = "";
			}
			attribute = attribute.trim();
		}
		String operationFlag = attribute;
		
		// This mutates the caller's map by registering the action page under the operation type.
		// Untyped operations are grouped and stored under "Default". Repeated pages are appended
		// again.
		if (check) {
			if (operationtype == null || operationtype.equals("") || operationtype.equals("null")) {
			  operationtype = "Default";
	    }
			Vector<String> vector;
			vector = operationAll.get(operationtype);
			if (vector == null)
				vector = new Vector<String>();
			vector.add(operatAction.page);
			operationAll.put(operationtype, vector);
		}
		
		// The name passed on is the Name text, and bundleName is the Name element's bundle
		// attribute.
		return new Operation( parentBundles, bundle, tempName, operatName, opObject, images, operatAction, defaultop, conditions,
						warning, operationFlag, operationtype);
	}

	/**
	 * Performs a check for consistency of the object.
	 *
	 * @throws InventoryException
	 *             if there is an inconsistency.
	 */
	@Override
	public void checkConsistency() throws InventoryException {
		// Name
		if (name == null || name.trim().equals("")) {
			throw (new InventoryException(MsgHandler.getString("196", "ERROR: Name cannot be empty"))); //$NON-NLS-1$
		}

		// Image
		if (images == null) {
			// Only a null images array is rejected here; conditions are not checked.
			throw (new InventoryException(MsgHandler.getString("197", "ERROR: Image cannot be empty"))); //$NON-NLS-1$
		}

		// Action, include Param
		action.checkConsistency();
	}

	/**
	 * Clones the conditions of the object;
	 *
	 * @return the cloned Conditions.
	 */
	private Condition[] cloneConditions() {
		Condition[] cln_cd = null;
		// Null stays null. Each element is cloned, so every entry must be non-null.
		if (conditions != null) {
			cln_cd = new Condition[conditions.length];
			for (int index = 0; index < conditions.length; index++) {
				cln_cd[index] = conditions[index].clone();
			}
		}
		return cln_cd;
	}

	/**
	 * Clones the images of the object;
	 *
	 * @return the cloned Images.
	 */
	private Image[] cloneImages() {
		Image[] cln_img = null;
		if (images != null) {
			cln_img = new Image[images.length];
			for (int index = 0; index < images.length; index++) {
				cln_img[index] = images[index].clone();
			}
		}
		return cln_img;
	}

	/**
	 * Clones the parent bundle list;
	 *
	 * @return the cloned parent bundles.
	 */
	private List<String> cloneParentBundles() {
		List<String> cln_bundles = null;
		if (parentBundles != null) {
			// A new list holding the same String elements.
			cln_bundles = new ArrayList<String>(parentBundles);
		}
		return cln_bundles;
	}

	/**
	 * Get a clone of this Operation object.
	 *
	 * @return the cloned Operation object.
	 */
	@Override
	public Operation clone() {
		// Arrays, the list, the action and the Booleans are copied. Strings are shared because
		// they are immutable.
		return new Operation(cloneParentBundles(), bundle, name, bundleName,  obj, cloneImages(), (action == null) ? null : (Action) action.clone(),
				    (defaultop == null) ? null : new Boolean(defaultop.booleanValue()),
			      cloneConditions(), (warning == null) ? null : new Boolean(warning.booleanValue()), operationFlag, operationtype);
	}
}
