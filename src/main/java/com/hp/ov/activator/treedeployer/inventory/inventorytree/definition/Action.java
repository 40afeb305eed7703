/*
 * Builds and holds one tree action parsed from an XML Action element: the page it opens, optional
 * parameters and an optional workflow. getConfiguration reads the DOM element and returns a new
 * Action, checkConsistency validates the page and each parameter, and equals, hashCode and
 * toString all rely on page alone, so page must be non-null before those are called.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Action implements InventoryConstants, Cloneable {

    private static final long serialVersionUID = 7210965009152782826L;

    public String page;
    public Parameter[] params;
    public Workflow workflow;

    public Action(String page, Parameter[] params, Workflow workflow) {
        this.page = page;
        this.params = params;
        this.workflow = workflow;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof Action) {
            return ((Action)o).page.equals(this.page);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return this.page;
    }

    @Override
    public int hashCode() {
        return this.page.hashCode();
    }

    /**
     * getElementsByTagName searches all descendants, not only direct children, in document order.
     * In strict mode an empty Page tag is an error; otherwise page stays the empty string and is
     * rejected later by checkConsistency.
     */
    public static Action getConfiguration(boolean strictMode,Element elem) throws InventoryException{
        String page="";
        Parameter[] params=null;
        Workflow workflow=null;
        if(elem.getElementsByTagName("Page").item(0)==null) {
            String msg = MessageFormat.format(MsgHandler.getString("175",
            	"ERROR: Tag <{0}> under tag <{1}> is missing"),
            	new String[]{"Page", "Action"});
            throw new InventoryException(msg);
        }
        if(elem.getElementsByTagName("Page").item(0).getFirstChild()==null)  {
            if (strictMode) {
                String msg = MessageFormat.format(MsgHandler.getString("237",
                	"ERROR: Tag <{0}> cannot be empty"),
                	new String[]{"Page"});
                throw new InventoryException(msg);
            }
        }
        else{
            page=elem.getElementsByTagName("Page").item(0).getFirstChild().getNodeValue();
        }

        // params stays null, not an empty array, when no Param tag exists.
        NodeList elements=elem.getElementsByTagName("Param");
        if(elements.getLength()>0) {
            params=new Parameter[elements.getLength()];
            for(int i=0;i< elements.getLength();i++) {
                params[i]= Parameter.getConfiguration(strictMode,(Element)elements.item(i));
            }
        }
        NodeList wfelements=elem.getElementsByTagName("Workflow");
        if(wfelements.getLength()>0) {
            // Each Workflow element is parsed, but only the last one is kept.
            for(int i=0;i< wfelements.getLength();i++) {
                workflow=Workflow.getConfiguration(strictMode,(Element)wfelements.item(i));
            }
        }
        return new Action(page, params, workflow);
    }

    @Override
    public void checkConsistency() throws InventoryException{
        // A page of only spaces also fails here; parameters are checked only after the page
        // passes.
        if(page==null || page.trim().equals("")) {
            throw new InventoryException(MsgHandler.getString("177","ERROR: Page cannot be empty"));
        }
        else{
            if(params!=null){
                for(int i=0;i<params.length;i++) {
                    params[i].checkConsistency();
                }
            }
        }
    }

    @Override
    public Object clone() {
        // Array clone is shallow: the copy gets a new params array holding the same Parameter
        // objects, and the same workflow.
        return new Action(this.page, this.params == null ? null : this.params.clone(), this.workflow);
    }
}
