/*
 * Groups an ordered array of Field definitions with an optional expand flag. getConfiguration
 * reads them from a Filter element, and write writes them back, passing each field to Field.write.
 * Equality compares the fields position by position, while the hash comes from the joined
 * variable-label text produced by toString.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Filter implements InventoryConstants {
    private static final long serialVersionUID = -5208497421428522289L;
    /**
     * Null means write omits the expand attribute.
     */
    private final Boolean expandTreeOnFilter;
    public Field[] fields;

    public Filter(final Field[] fields, final Boolean expand) {
        this.fields = fields;
        this.expandTreeOnFilter = expand;
    }

    /**
     * A null array and an empty one count as equal. Otherwise the lengths must match and each pair
     * must satisfy Field.equals, so the same fields in a different order are not equal.
     */
    public boolean equals(final Object obj) {
        if (obj instanceof Filter) {
            final Filter filter = (Filter) obj;

            if ((filter.fields == null || filter.fields.length == 0) && (fields == null || fields.length == 0)) {
                return true;
            } else {
                if (filter.fields == null || fields == null || filter.fields.length != fields.length) {
                    return false;
                }
            }
            for (int i = 0; i < fields.length; i++) {
                if (!fields[i].equals(filter.fields[i])) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Joins each Field.toString with "|", for example "port-Port|vlan-Vlan"; with no fields it
     * returns an empty string.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                if (i > 0) {
                    sb.append("|");
                }
                sb.append(fields[i].toString());
            }
        }
        return sb.toString();
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public static Filter getConfiguration(final boolean atComponentDeployment, final Element filter) throws InventoryException {
        Field[] filterFields = null;

        String expand = filter.getAttribute("expand");
        // Every descendant Field element is taken in document order; if there are none, fields
        // stays null.
        NodeList fieldNodes = filter.getElementsByTagName("Field");

        if (fieldNodes != null && fieldNodes.getLength() > 0) {
            filterFields = new Field[fieldNodes.getLength()];
            for (int j = 0; j < fieldNodes.getLength(); j++) {
                filterFields[j] = Field.getConfiguration(atComponentDeployment, (Element) fieldNodes.item(j));

            }
        }
        // Boolean.valueOf yields true only for "true" in any letter case; any other text gives
        // false.
        return new Filter(filterFields, expand == null ? null : Boolean.valueOf(expand));
    }

    public void write(Document doc, Element parent) {
        Element filter = doc.createElement("Filter");
        Boolean expand = getExpandTreeOnFilter();
        if (expand != null) filter.setAttribute("expand", expand.toString());
        if (fields != null && fields.length > 0) {
            for (int i = 0; i < fields.length; i++) {
                fields[i].write(doc, filter);
            }
        }
        parent.appendChild(filter);
    }

    public void checkConsistency() throws InventoryException {
        //Nothing to do

    }

    public void setFields(Field[] fields) {
        this.fields = fields;
    }

    public Field[] getFields() {
        return fields;
    }

    public Boolean getExpandTreeOnFilter() {
        return expandTreeOnFilter;
    }
}
