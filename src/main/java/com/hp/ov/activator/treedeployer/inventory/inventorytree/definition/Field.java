/*
 * Holds one field definition read from a Field XML element: its variable, label, type, group and
 * bundle, and, for select fields, either a fixed set of values or a bean, method, attribute and
 * parameters to discover them. getConfiguration builds an instance from the element,
 * checkConsistency validates variable and type, and write turns the instance back into a Field
 * element under a given parent. getLabel and getGroup translate the stored keys through the
 * field's own bundle and then any parentBundles, which callers assign directly on the public
 * field. Equality and hashing use only variable and type.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.jworkshop.utility.Utility;
import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Field implements InventoryConstants {
    /**
     * Type names accepted by checkConsistency; matching is exact and case-sensitive, so "Text" or
     * "SELECT" is rejected.
     */
    public final List<String> ALLOWED_TYPES = Arrays.asList(new String[] { "text", "checkbox", "select", "date"
    });
    private static final long serialVersionUID = 9073498587327970964L;
    public String variable;
    public String label;
    public String bundle;
    public String type;
    public String group;
    /**
     * Keys are the texts of the Value elements, and getConfiguration stores null for every value.
     * Because this is a HashMap, repeated texts collapse into one entry and the document order is
     * not kept.
     */
    public Map<String, Object> listOfValues;
    /**
     * beanName, attribute, method and parameterValues are filled by getConfiguration only for
     * select fields, and write emits them only when listOfValues is null or empty.
     */
    public String beanName;
    public String attribute;
    public String method;
    public String[] parameterValues;

    /**
     * Extra bundle names that getLabel and getGroup search after bundle, in list order. Neither
     * the constructor nor getConfiguration sets it, so it stays null until assigned.
     */
    public List<String> parentBundles;

    public Field(final String variable, final String label, final String bundle, final String type, final String group, final Map<String, Object> listOfValues, final String beanName, final String attribute, final String method, final String[] parameterValues) {
        this.variable = variable;
        this.label = label;
        this.bundle = bundle;
        this.type = type;
        this.group = group;
        this.listOfValues = listOfValues;
        this.beanName = beanName;
        this.attribute = attribute;
        this.method = method;
        this.parameterValues = parameterValues;
    }

    /**
     * Two fields are equal when variable and type match; label, group, bundle and value settings
     * are ignored.
     */
    public boolean equals(final Object obj) {
        if (obj instanceof Field) {
            final Field field = (Field) obj;
            return field.variable.equals(variable) && field.type.equals(type);
        }
        return false;
    }

    public String toString() {
        // Gives "variable-label", for example "port-Port Name".
        return variable + "-" + label;
    }

    public int hashCode() {
        // Built from the same fields as equals.
        return (variable + "-" + type).hashCode();
    }

    /**
     * Reads the five attributes, leaving any missing one null, then gathers value settings for
     * select fields only. No validation happens here, so checkConsistency must be called
     * separately.
     */
    public static Field getConfiguration(final boolean atComponentDeployment, final Element field) throws InventoryException {
        NodeList values = null;

        String fieldVariable = null;
        if (field.hasAttribute("variable")) {
            fieldVariable = field.getAttribute("variable");
        }
        String label = null;
        if (field.hasAttribute("label")) {
            label = field.getAttribute("label");
        }
        String group = null;
        if (field.hasAttribute("group")) {
            group = field.getAttribute("group");
        }
        String bundle = null;
        if (field.hasAttribute("bundle")) {
            bundle = field.getAttribute("bundle");
        }
        String type = null;
        if (field.hasAttribute("type")) {
            type = field.getAttribute("type");
        }

        //Discovery
        Map<String, Object> discoveryListOfValues = null;
        String discoveryBeanName = null;
        String discoveryAttribute = null;
        String discoveryMethod = null;
        String[] discoveryParameterValue = null;

        // The check is case-sensitive: a type of "Select" leaves all value settings null even when
        // child elements are present.
        if ("select".equals(type)) {
            // getElementsByTagName searches all descendants, so it finds Value elements nested
            // under ListOfValues, which is how write produces them.
            values = field.getElementsByTagName("Value");
            if (values != null && values.getLength() > 0) {
                discoveryListOfValues = new HashMap<String, Object>(values.getLength());
                for (int j = 0; j < values.getLength(); j++) {
                    discoveryListOfValues.put(values.item(j).getFirstChild().getNodeValue(), null);
                }
            }
            // Only the first BeanName is used, and an empty one counts as absent. The same holds
            // for Method and Attribute below.
            if (field.getElementsByTagName("BeanName").item(0) != null && field.getElementsByTagName("BeanName").item(0).getFirstChild() != null) {
                discoveryBeanName = field.getElementsByTagName("BeanName").item(0).getFirstChild().getNodeValue();
            }
            if (field.getElementsByTagName("Method").item(0) != null && field.getElementsByTagName("Method").item(0).getFirstChild() != null) {
                discoveryMethod = field.getElementsByTagName("Method").item(0).getFirstChild().getNodeValue();
            }

            // Unlike values, parameter values keep their document order and their duplicates, with
            // one array slot per ParameterValue element.
            NodeList parameterValueTags = field.getElementsByTagName("ParameterValue");
            if (parameterValueTags != null && parameterValueTags.getLength() > 0) {
                discoveryParameterValue = new String[parameterValueTags.getLength()];
                for (int j = 0; j < parameterValueTags.getLength(); j++) {
                    discoveryParameterValue[j] = parameterValueTags.item(j).getFirstChild().getNodeValue();
                }
            }

            if (field.getElementsByTagName("Attribute").item(0) != null && field.getElementsByTagName("Attribute").item(0).getFirstChild() != null) {
                discoveryAttribute = field.getElementsByTagName("Attribute").item(0).getFirstChild().getNodeValue();
            }
        }

        return new Field(fieldVariable, label, bundle, type, group, discoveryListOfValues, discoveryBeanName, discoveryAttribute, discoveryMethod, discoveryParameterValue);
    }

    public String getVariable() {
        return variable;
    }

    public void setVariable(final String variable) {
        this.variable = variable;
    }

    /**
     * Returns null when label is null. Otherwise it tries bundle first, then each parentBundles
     * entry, and stops at the first bundle whose getString(label) succeeds; if none does, the raw
     * label is returned. For example, if bundle "A" lacks key "port" and parent bundle "B" maps it
     * to "Port", the result is "Port".
     */
    public String getLabel() {
        String localizedString = null;
        if (label != null) {
            List<String> resources = new ArrayList<String>();
            if (bundle != null) {
                resources.add(bundle);
            }
            if (parentBundles != null) {
                resources.addAll(parentBundles);
            }
            if (resources.size() > 0) {
                Iterator<String> iter = resources.iterator();

                while ((localizedString == null) && iter.hasNext()) {
                    try {
                        // Any failure, such as a missing bundle or a missing key, is swallowed so
                        // that the loop moves on to the next bundle name.
                        localizedString = ResourceBundle.getBundle(iter.next(), Locale.getDefault()).getString(label);
                    }
                    catch (Exception e) {
                        localizedString = null;
                    }
                }
            }
            localizedString = localizedString != null ? localizedString : label;
        }
        return localizedString;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(final String bundle) {
        this.bundle = bundle;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Same lookup as getLabel, applied to group: null stays null, the first bundle holding the key
     * wins, and the untranslated group is the fallback.
     */
    public String getGroup() {
        String localizedString = null;
        if (group != null) {
            List<String> resources = new ArrayList<String>();
            if (bundle != null) {
                resources.add(bundle);
            }
            if (parentBundles != null) {
                resources.addAll(parentBundles);
            }
            if (resources.size() > 0) {
                Iterator<String> iter = resources.iterator();

                while ((localizedString == null) && iter.hasNext()) {
                    try {
                        localizedString = ResourceBundle.getBundle(iter.next(), Locale.getDefault()).getString(group);
                    }
                    catch (Exception e) {
                        localizedString = null;
                    }
                }
            }
            localizedString = localizedString != null ? localizedString : group;
        }
        return localizedString;
    }

    public void setGroup(final String group) {
        this.group = group;
    }

    public Map<String, Object> getListOfValues() {
        return listOfValues;
    }

    public void setListOfValues(final Map<String, Object> listOfValues) {
        this.listOfValues = listOfValues;
    }

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(final String beanName) {
        this.beanName = beanName;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(final String attribute) {
        this.attribute = attribute;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(final String method) {
        this.method = method;
    }

    public String[] getParameterValues() {
        return parameterValues;
    }

    public void setParameterValues(final String[] parameterValues) {
        this.parameterValues = parameterValues;
    }

    /**
     * Checks run in this order: blank variable, blank type, then membership in ALLOWED_TYPES. The
     * blank test trims but the membership test does not, so a type of " text " passes the first
     * test and fails the second.
     */
    public void checkConsistency() throws InventoryException {
        if (variable == null || variable.trim().equals("")) {
            throw new InventoryException(MsgHandler.getString("232", "ERROR: Variable cannot be empty."));
        }
        if (type == null || type.trim().equals("")) {
            throw new InventoryException(MsgHandler.getString("233", "ERROR: Type cannot be empty."));
        }
        if (!ALLOWED_TYPES.contains(type)) {
            throw new InventoryException(MsgHandler.getString("234", "ERROR: Type isn't allowed."));
        }
    }

    /**
     * Writes attributes and a ListOfValues child in the layout that getConfiguration reads back.
     * variable and type are written whenever they are non-null, even when blank, while label,
     * bundle and group are skipped when Utility.isStringEmpty(value, true) reports them empty.
     */
    public void write(Document doc, Element parent) {
        Element field = doc.createElement("Field");
        if (variable != null) field.setAttribute("variable", variable);
        if (!Utility.isStringEmpty(label, true)) field.setAttribute("label", label);
        if (!Utility.isStringEmpty(bundle, true)) field.setAttribute("bundle", bundle);
        if (type != null) field.setAttribute("type", type);
        if (!Utility.isStringEmpty(group, true)) field.setAttribute("group", group);

        // A ListOfValues element is created only if there are values or at least one discovery
        // setting; a plain text field gets none.
        if (!(listOfValues == null || listOfValues.isEmpty()) || !Utility.isStringEmpty(beanName, true) || !Utility.isStringEmpty(attribute, true) || !Utility.isStringEmpty(method, true) || (parameterValues != null && parameterValues.length > 0)) {
            Element listOfValueElement = doc.createElement("ListOfValues");
            // Values take precedence. When the map holds entries, only Value children are written
            // and the bean, attribute, method and parameters are left out. Otherwise each
            // non-empty discovery setting is written, followed by every ParameterValue.
            if (listOfValues == null || listOfValues.isEmpty()) {
                if (!Utility.isStringEmpty(beanName, true)) listOfValueElement.appendChild(TreeDefinition.formTextNode(doc, "BeanName", beanName));
                if (!Utility.isStringEmpty(attribute, true)) listOfValueElement.appendChild(TreeDefinition.formTextNode(doc, "Attribute", attribute));
                if (!Utility.isStringEmpty(method, true)) listOfValueElement.appendChild(TreeDefinition.formTextNode(doc, "Method", method));
                if (parameterValues != null && parameterValues.length > 0) {
                    for (int i = 0; i < parameterValues.length; i++) {
                        listOfValueElement.appendChild(TreeDefinition.formTextNode(doc, "ParameterValue", parameterValues[i]));
                    }
                }
            } else {
                // Value order follows the map's iteration order, not the order read from the
                // document.
                for (Map.Entry<String, Object> entry : listOfValues.entrySet()) {
                    listOfValueElement.appendChild(TreeDefinition.formTextNode(doc, "Value", entry.getKey()));
                }
            }
            field.appendChild(listOfValueElement);
        }
        parent.appendChild(field);
    }
}
