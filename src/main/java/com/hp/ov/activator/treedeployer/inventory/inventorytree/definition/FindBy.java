/*
 * Describes a finder call: its method name, the key parameters passed to it with their types,
 * optional conditions, and which key carries the parent value. getConfiguration parses a Find-By
 * element into parallel arrays whose slot 0 is reserved for a Connection and whose later slots
 * follow the Key elements. The constructor then derives a map-based signature by appending Map to
 * the types. checkConsistency rejects a blank method name, and clone copies the arrays and clones
 * each condition. Equality and hashing use the method name alone.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FindBy implements InventoryConstants {
    private static final long serialVersionUID = 2167073233937302509L;

    public final static String FIND_ALL_METHOD_NAME = "findAll";
    public final static String FIND_BY_METHOD_PREFIX = "findBy";
    /**
     * Equals 6, the length of "findBy".
     */
    public final static int FIND_BY_METHOD_PREFIX_LENGTH = FIND_BY_METHOD_PREFIX.length();
    public Condition[] conditions;
    public String method;
    /**
     * key, type and advancedSearch_type run in parallel. Slot 0 belongs to the Connection
     * argument, so key[0] is null, and slot j+1 describes the j-th Key element. type holds
     * primitive classes where advancedSearch_type holds the matching wrappers.
     */
    public String[] key;
    /**
     * Index into those arrays of the key flagged as parent; it is 1 when no key is flagged.
     */
    public int parentKey;
    public Class<?>[] type;
    public Class<?>[] advancedSearch_type;

    private Class<?>[] parametersTypes;

    public FindBy(Condition[] conditions, String method, String[] key, Class<?>[] type, Class<?>[] advancedSearch_type, int parentKey) {
        this.conditions = conditions;
        this.method = method;
        this.key = key;
        this.type = type;
        this.advancedSearch_type = advancedSearch_type;
        this.parentKey = parentKey;

        // Copies type and appends Map: type {Connection, String, int} gives {Connection, String,
        // int, Map}, and a null type gives just {Map}.
        this.parametersTypes = new Class<?>[type != null ? type.length + 1 : 1];
        if (type != null) {
            System.arraycopy(type, 0, this.parametersTypes, 0, type.length);
        }
        this.parametersTypes[this.parametersTypes.length - 1] = Map.class;
    }

    /**
     * Only method is compared, so two finders with the same name but different keys or conditions
     * are equal.
     */
    public boolean equals(final Object obj) {
        if (obj instanceof FindBy) {
            return ((FindBy) obj).method.equals(method);
        } else {
            return false;
        }
    }

    public String toString() {
        return method;
    }

    public int hashCode() {
        return method.hashCode();
    }

    public static FindBy getConfiguration(final boolean atComponentDeployment, final Element findBy) throws InventoryException {
        String methodName = ""; //$NON-NLS-1$

        Condition[] conditions = null;
        NodeList conditionNodes = findBy.getElementsByTagName("Condition");

        if (conditionNodes != null && conditionNodes.getLength() > 0) {
            Vector<Condition> conditionsVector = new Vector<Condition>();
            for (int j = 0; j < conditionNodes.getLength(); j++) {
                Element condition = (Element) conditionNodes.item(j);
                if (condition.getParentNode().getNodeName().equals("Find-By")) { // in this way it is guaranteed that only direct condition for find-by is added into conditionsVector
                    conditionsVector.add(Condition.getConfiguration(atComponentDeployment, condition));
                }
            }
            if (conditionsVector.size() > 0) {
                conditions = conditionsVector.toArray(new Condition[0]);
            }
        }
        // A missing Method tag always fails. An empty one fails only at component deployment;
        // otherwise it leaves the name as the empty string, which checkConsistency later rejects.
        if (findBy.getElementsByTagName("Method").item(0) != null) {
            if (findBy.getElementsByTagName("Method").item(0).getFirstChild() != null) {
                methodName = findBy.getElementsByTagName("Method").item(0).getFirstChild().getNodeValue();
            }
            else if (atComponentDeployment) {
                throw new InventoryException(MessageFormat.format(MsgHandler.getString("187", "ERROR: Tag <{0}> under tag <{1}> can not be empty."), "Method", "Find-By")); //$NON-NLS-1$
            }
        }
        else {
            throw new InventoryException(MessageFormat.format(MsgHandler.getString("186", "ERROR: Tag <{0}> under tag <{1}> is missing."), "Method", "Find-By")); //$NON-NLS-1$
        }

        // Keys are gathered from all descendants, whereas conditions above are limited to direct
        // children of Find-By.
        NodeList keys = findBy.getElementsByTagName("Key");
        String[] key = null;
        Class<?>[] type = null;
        Class<?>[] advancedSearch_type = null;
        int parentKey = 1;
        boolean multipleParentKeys = false;
        if (keys != null && keys.getLength() > 0) {
            // Example: <Key>a</Key><Key type="int" parentKey="yes">b</Key> gives key {null, a, b},
            // type {Connection, String, int}, advancedSearch_type {Connection, String, Integer}
            // and parentKey 2.
            key = new String[keys.getLength() + 1];
            type = new Class<?>[keys.getLength() + 1];
            advancedSearch_type = new Class<?>[keys.getLength() + 1];
            type[0] = Connection.class;
            advancedSearch_type[0] = Connection.class;

            for (int j = 0; j < keys.getLength(); j++) {
                // An empty Key element still gets a typed slot; only its name is null.
                if (keys.item(j).getFirstChild() == null) {
                    key[j + 1] = null;
                }
                else {
                    key[j + 1] = keys.item(j).getFirstChild().getNodeValue();
                }

                String parameterType = ((Element) keys.item(j)).getAttribute("type");

                // A missing or empty type attribute means String. The other type names must match
                // exactly, and any unknown one throws.
                if (parameterType == null || parameterType.equals("")) {
                    type[j + 1] = String.class;
                    advancedSearch_type[j + 1] = String.class;
                }
                else {
                    if (parameterType.equals("int")) {
                        type[j + 1] = int.class;
                        advancedSearch_type[j + 1] = Integer.class;
                    }
                    else if (parameterType.equals("long")) {
                        type[j + 1] = long.class;
                        advancedSearch_type[j + 1] = Long.class;
                    }
                    else if (parameterType.equals("float")) {
                        type[j + 1] = float.class;
                        advancedSearch_type[j + 1] = Float.class;
                    }
                    else if (parameterType.equals("double")) {
                        type[j + 1] = double.class;
                        advancedSearch_type[j + 1] = Double.class;
                    }
                    else if (parameterType.equals("boolean")) {
                        type[j + 1] = boolean.class;
                        advancedSearch_type[j + 1] = Boolean.class;
                    }
                    else if (parameterType.equals("String")) {
                        type[j + 1] = String.class;
                        advancedSearch_type[j + 1] = String.class;
                    }
                    else if (parameterType.equals("Date")) {
                        type[j + 1] = Date.class;
                        advancedSearch_type[j + 1] = Date.class;
                    }
                    else {
                        throw new InventoryException(MessageFormat.format(MsgHandler.getString("188", "ERROR: Unsupported type {0} in find-by methods."), parameterType));
                    }
                }

                String parent = ((Element) keys.item(j)).getAttribute("parentKey");

                // A key is flagged by a parentKey value of "yes" or "true" in any letter case.
                if (parent != null && (parent.equalsIgnoreCase("yes") || parent.equalsIgnoreCase("true"))) {
                    // A second flagged key throws only at component deployment, and the message
                    // names the earlier index and the new key's text. Otherwise the later flag
                    // replaces the earlier one.
                    if (multipleParentKeys && atComponentDeployment) {
                        throw new InventoryException(MessageFormat.format(MsgHandler.getString("189", "ERROR: Only one parentkey could be defined. {0} duplicated with {1}."), Integer.valueOf(parentKey), key[j + 1]));
                    }
                    parentKey = j + 1;
                    multipleParentKeys = true;
                }
            }
        }
        else {
            // Without Key elements the finder takes just the Connection; parentKey stays 1 even
            // though no slot 1 exists.
            key = new String[1];
            type = new Class<?>[] { Connection.class};
            advancedSearch_type = new Class<?>[] { Connection.class};
        }

        return new FindBy(conditions, methodName, key, type, advancedSearch_type, parentKey);
    }

    public void checkConsistency() throws InventoryException {
        if (method == null || method.trim().equals("")) { //$NON-NLS-1$
            throw new InventoryException(MsgHandler.getString("190", "ERROR: method of FindBy method cannot be empty.")); //$NON-NLS-1$
        }
    }

    /**
     * Returns the type array with Map appended, built once in the constructor.
     */
    public Class<?>[] getParametersMapVersionTypes() {
        return parametersTypes;
    }

    private Condition[] cloneConditions() {
        Condition[] conditions = null;
        if (this.conditions != null) {
            conditions = new Condition[this.conditions.length];
            for (int i = 0; i < this.conditions.length; i++) {
                conditions[i] = this.conditions[i].clone();
            }
        }
        return conditions;
    }

    private String[] cloneKeys() {
        String[] keys = null;
        if (key != null) {
            keys = new String[key.length];
            for (int i = 0; i < key.length; i++) {
                keys[i] = key[i];
            }
        }
        return keys;
    }

    private Class<?>[] cloneTypes() {
        Class<?>[] types = null;
        if (type != null) {
            types = new Class<?>[type.length];
            for (int i = 0; i < type.length; i++) {
                types[i] = type[i];
            }
        }
        return types;
    }

    private Class<?>[] cloneAdvancedSearchTypes() {
        Class<?>[] advancedSearchTypes = null;
        if (advancedSearch_type != null) {
            advancedSearchTypes = new Class<?>[advancedSearch_type.length];
            for (int i = 0; i < advancedSearch_type.length; i++) {
                advancedSearchTypes[i] = advancedSearch_type[i];
            }
        }
        return advancedSearchTypes;
    }

    /**
     * Conditions are cloned one by one. The key and type arrays are new arrays holding the same
     * String and Class references, and the constructor rebuilds parametersTypes from the copied
     * types.
     */
    public FindBy clone() {
        return new FindBy(cloneConditions(), method, cloneKeys(), cloneTypes(), cloneAdvancedSearchTypes(), parentKey);
    }
}
