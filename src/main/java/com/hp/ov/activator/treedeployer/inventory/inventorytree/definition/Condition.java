/*
 * Holds one condition expression with an optional role, read from an XML element's text and role
 * attribute. getConfiguration fills in defaults, clone makes an independent copy, and equals and
 * hashCode compare both fields.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import java.util.Objects;

import org.w3c.dom.Element;

public class Condition implements InventoryConstants{

    private static final long serialVersionUID = -3019102870958430797L;

    private String condition ;
    private String role ;

    public String getCondition(){
        return condition;
    }

    public String getRole(){
        return role;
    }

    public Condition(String condition,String role){
        this.condition = condition;
        this.role = role;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof Condition) {
            Condition condition=(Condition)o;
            // condition is never null for objects built by getConfiguration, while role may be
            // null, hence Objects.equals for role.
            return condition.condition.equals(this.condition) && Objects.equals(condition.role, this.role);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "condition: "+this.condition+" - role: "+this.role;
    }

    @Override
    public int hashCode() {
        // A null role takes part as the text "null". For example, condition "a==b" with no role
        // hashes the string "a==bnull".
        return (this.condition+this.role).hashCode();
    }

    public static Condition getConfiguration(boolean strictMode,Element elem) throws InventoryException{

        String condition=null;
        String role=null;

        if(elem.getFirstChild() != null){
            condition=elem.getFirstChild().getNodeValue();
        }

        // An element with no text, or whose first child has no node value, gets the expression
        // "1==1".
        if (condition == null){
            condition="1==1";
        }

        if(elem.hasAttribute("role")) {
            role=elem.getAttribute("role");
        }

        // In strict mode a missing role attribute becomes the empty string; otherwise it stays
        // null.
        if (strictMode && role==null){
            role="";
        }

        return new Condition(condition, role);
    }

    @Override
    public void checkConsistency() throws InventoryException{

    }

    @Override
    public Condition clone(){
        return new Condition(this.condition,this.role);
    }

}
