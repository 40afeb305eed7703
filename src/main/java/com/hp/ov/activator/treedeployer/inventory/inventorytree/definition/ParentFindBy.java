package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The tree definition of the parent-find-by.
 *
 */
public class ParentFindBy implements InventoryConstants {
	private static final long serialVersionUID = 5470281193055336426L;

	// findby method name
	public final String method;

	// findby signatures
	public final String[] key;

 	 /**
 	  * Parallel to key: type[i] is the class for key[i].
 	  */
 	 public final Class<?>[] type;

	/**
	 * Construct the parent-findby definition object. All fields are final.
	 *
	 * @param method the method name.
	 * @param key the keys.
	 * @param type the types.
	 */
	public ParentFindBy(String method, String[] key, Class<?>[] type) {
		this.method = method;
		this.key = key;
		this.type = type;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof ParentFindBy) {
			ParentFindBy main = (ParentFindBy) object;
			// Equality and hashCode use the method name only, not its signature.
			return main.method.equals(method);
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return method;
	}

	@Override
	public int hashCode() {
		return method.hashCode();
	}

	/**
	 * Returns a ParentFindBy object configured with the configuration element from the
	 * inventory configuration file.
	 *
	 * @param check
	 *            perform the consistency check if set to true.
	 * @param parentElement
	 *            the configuration element to configure from.
	 * @return the configured ParentFindBy object.
	 * @throws InventoryException
	 */
	public static ParentFindBy getConfiguration(boolean check, Element parentElement) throws InventoryException {

		String tempName = "";

		// check <Method>
		String method = "";
		if (parentElement.getElementsByTagName("Method").item(0) == null) {
			// method is missing
			tempName = MessageFormat.format(MsgHandler.getString("186", //$NON-NLS-1$
							"ERROR: Tag <{0}> under tag <{1}> is missing."), //$NON-NLS-1$
							new Object[] {
			                 "Method", "Parent-Find-By"
			                 });
			// A missing Method always throws. An empty Method throws only with check; otherwise
			// method stays "".
			throw (new InventoryException(tempName));
		} else {
			tempName = ""; //$NON-NLS-1$
			if ( parentElement.getElementsByTagName("Method").item(0)
				.getFirstChild() == null) {
	      if (check) {
		        // method empty
		        tempName = MessageFormat.format(MsgHandler.getString("187", //$NON-NLS-1$
		        		"ERROR: Tag <{0}> under tag <{1}> can not be empty."), //$NON-NLS-1$
							new Object[] {
		                 "Method", "Parent-Find-By"
			            });
		        throw (new InventoryException(tempName));
	      }
			} else {
		    method = parentElement.getElementsByTagName("Method").item(0).getFirstChild()
					        .getNodeValue();
			}
		}

		// check <Key> (more than one)
		String[] keys = null;
		Class<?>[] classes = null;
		NodeList keyList = parentElement.getElementsByTagName("Key");
		if ((keyList != null) && (keyList.getLength() > 0)) {
			int length = keyList.getLength();
			// Slot 0 is reserved for a Connection parameter with a null key. For example, two Keys
			// give key [null, k1, k2] and type [Connection, t1, t2].
			keys = new String[length + 1];
			classes = new Class[length + 1];
			// set the first signature
			keys[0] = null;
			classes[0] = Connection.class;

			for (int count = 0; count < length; count++) {
				// An empty Key element gives a null key.
				keys[count+1] = (keyList.item(count).getFirstChild() == null)
					      ? null
					      : keyList.item(count).getFirstChild().getNodeValue();

			  String attribute = ((Element)keyList.item(count)).getAttribute("type");
				//set classes[] by attribute
			  if (attribute == null || attribute.equals("") ) {
			    classes[count+1] = String.class;
			  } else if (attribute.equals("int")) {
			  	classes[count+1] = int.class;
        } else if (attribute.equals("long")) {
          classes[count+1] = long.class;
        } else if (attribute.equals("float")) {
          classes[count+1] = float.class;
        } else if (attribute.equals("double")) {
          classes[count+1] = double.class;
        } else if (attribute.equals("boolean")) {
          classes[count+1] = boolean.class;
        } else if (attribute.equals("String")) {
          classes[count+1] = String.class;
        } else if (attribute.equals("Date")) {
          classes[count+1] = Date.class;
        } else {
        	// Unsupported type
				  tempName = MessageFormat.format(MsgHandler.getString("202", //$NON-NLS-1$
						"ERROR: Unsupported type {0}in find-by methods."), //$NON-NLS-1$
						new Object[] {attribute}
					  );
				  throw (new InventoryException(tempName));
        }
			}
		} else {
		  // <Key> is absence, set the first signature
		  keys = new String[1];
		  classes = new Class[1];
		  keys[0] = null;
		  classes[0] = Connection.class;
		}

		ParentFindBy findBy = new ParentFindBy(method, keys, classes);

		return findBy;
	}

	/**
	 * Performs a check for consistency of the object.
	 *
	 * @throws InventoryException
	 *             if there is an inconsistency.
	 */
	@Override
	public void checkConsistency() throws InventoryException {
		// method
		if (method == null || method.trim().equals("")) {
			// Trimming makes a whitespace-only method fail too.
			throw (new InventoryException(MsgHandler.getString("203", "ERROR: Method cannot be empty."))); //$NON-NLS-1$
		}
	}

	/**
	 * Clones the keys of the object;
	 *
	 * @return the cloned keys.
	 */
	private String[] cloneKeys() {
		String[] cln_keys = null;
		// Null stays null; otherwise the result is a new array of the same length.
		if (key != null) {
			cln_keys = new String[ key.length ];
			for (int index = 0; index < key.length; index++) {
				cln_keys[index] = key[index];
			}
		}
		return cln_keys;
	}

	/**
	 * Clones the types of the object;
	 *
	 * @return the cloned types.
	 */
	private Class<?>[] cloneTypes() {
		Class<?>[] cln_types = null;
		if (type != null) {
			cln_types = new Class[ type.length ];
			for (int index = 0; index < type.length; index++) {
				cln_types[index] = type[index];
			}
		}
		return cln_types;
	}

	/**
	 * Get a clone of this ParentFindBy object.
	 *
	 * @return the cloned ParentFindBy object.
	 */
	@Override
	public ParentFindBy clone() {
	   // The arrays are copied; their String and Class elements
	   // are shared with this object.

		return new ParentFindBy(method, cloneKeys(), cloneTypes());
	}
}
