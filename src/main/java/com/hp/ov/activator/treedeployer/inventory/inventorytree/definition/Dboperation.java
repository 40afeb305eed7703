/*
 * Describes a database operation taken from an XML element: a name, a class name and at most one
 * find-by lookup. getConfiguration validates and reads the element, and equals and hashCode use
 * only the name, which must be non-null.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Dboperation implements InventoryConstants{

    private static final long serialVersionUID = -4891036685097463206L;

    public String name ;
    public String className ;

    public FindBy findBy;

    public Dboperation(String name, String className, FindBy findBy) {
        this.name = name;
        this.className = className;
        this.findBy = findBy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Dboperation && ((Dboperation) o).name.equals(this.name);
    }

    @Override
    public String toString() {
        return null;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    /**
     * Both Name and Class-Name tags must exist. An empty tag is an error only in strict mode;
     * otherwise the value stays the empty string.
     */
    public static Dboperation getConfiguration(boolean strictMode,Element elem) throws InventoryException{

        String branchName="";
        String className="";
        FindBy[] DbFindBy = null;

        if(elem.getElementsByTagName("Name").item(0) == null) {
            // The message places the Name tag under this element's own tag name, inside a Branch.
            String msg = MessageFormat.format(MsgHandler.getString("193",
            	"ERROR: Tag <{0}> under tag <{1}> of <{2}> in tree is missing."),
            	new String[]{"Name", elem.getNodeName(), "Branch"});
            throw new InventoryException(msg);
        }
        if(elem.getElementsByTagName("Name").item(0).getFirstChild() == null) {
            if (strictMode) {
                String msg = MessageFormat.format(MsgHandler.getString("194",
                	"ERROR: Tag <{0}> under tag <{1}> of <{2}> in tree can not be empty."),
                	new String[]{"Name", elem.getNodeName(), "Branch"});
                throw new InventoryException(msg);
            }
        } else {
            branchName=elem.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
        }

        if(elem.getElementsByTagName("Class-Name").item(0) == null) {
            // For Class-Name, the message uses Bean instead of Branch as the outer context.
            String msg = MessageFormat.format(MsgHandler.getString("193",
            	"ERROR: Tag <{0}> under tag <{1}> of <{2}> in tree is missing."),
            	new String[]{"Class-Name", elem.getNodeName(),"Bean" });
            throw new InventoryException(msg);
        }
        if(elem.getElementsByTagName("Class-Name").item(0).getFirstChild() == null) {
            if (strictMode) {
                String msg = MessageFormat.format(MsgHandler.getString("194",
                	"ERROR: Tag <{0}> under tag <{1}> of <{2}> in tree can not be empty."),
                	new String[]{"Class-Name", elem.getNodeName(), "Bean"});
                throw new InventoryException(msg);
            }
        } else {
            className=elem.getElementsByTagName("Class-Name").item(0).getFirstChild().getNodeValue();
        }

        NodeList elements=elem.getElementsByTagName("Find-By");
        // Every Find-By element is parsed, so each must be valid in strict mode, though only the
        // first is stored.
        if( elements != null && elements.getLength()>0) {
            DbFindBy=new FindBy[elements.getLength()];
            for(int i=0;i< elements.getLength();i++) {
                DbFindBy[i]= FindBy.getConfiguration(strictMode, (Element)elements.item(i));
            }
        }

        // With no Find-By elements, findBy is null.
        return new Dboperation(branchName,className,DbFindBy == null ? null : DbFindBy[0]);
    }

    @Override
    public void checkConsistency() throws InventoryException{

    }
}
