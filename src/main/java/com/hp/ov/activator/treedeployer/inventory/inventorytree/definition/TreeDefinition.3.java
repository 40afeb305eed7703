package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.jworkshop.utility.Utility;
import com.hp.ov.activator.treedeployerNLS.MsgHandler;
import com.hp.ov.activator.util.XMLHelper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class provides the class representation for the <InventoryTree> XML
 * specification.
 */
public class TreeDefinition implements InventoryConstants, Cloneable
{
	/** The name of the "Tree" of this TreeDefinition. */
	public String name;

	/** The bundle used for internationalization of the name of the tree. */
	public String bundleName;
	/** Optional. The flag used to mark the tree as default for specified solution. */
	public Boolean defaultTree = false;
	/** Optional. The flag used to block corresponding class view. */
	public Boolean allowClassView = true;

        /** Optional. The bundle used for internationalization of the tree. */
	public String bundle;

	/** The unique name of "Solution" which is the parent of this InventoryTree. */
	public String solutionName;
	/** Keep the "Label" info of the "Solution". */
	public ShowField solutionLabel;
	/** Keep the "SequenceNumber" info of the this tree. */
	public long treeSequenceNumber;
	/** Keep the "SequenceNumber" info of the "Solution". */
	public long solutionSequenceNumber;
	/** The tree name written as the "Name" element of the XML document. */
	public String treeName;
	/** Optional. Keep the "Description" info of this InventoryTree. */
	public String description;
	/** Retrieve the data source name of corresponding inventory db etc. */
	public String dsname;

	/**
        * Keep the "OperationTypeName" info of this tree, keyed by the "Name"
        * of an "OperationTypeName".
	 */
	public LinkedHashMap<String, Vector<String>> OperationTypes;
	/** Reference definition from one "Name" to corresponding "Description". */
	public LinkedHashMap<String, String> OperationTypeDescriptions;

	/**
        * Keep the "BranchTypeName" info of this tree. The reference of definition
        * information is made from "Name" of a "BranchTypeName" to the
        * corresponding "Description" of "BranchTypeName", both "Name" and
        * corresponding "Description" are "String".
        */
	public LinkedHashMap<String, String> branchTypes;
	/** Reference definition from one "Name" to corresponding "Description". */
	public LinkedHashMap<String, String> branchTypeDescriptions;

	/**
        * Keep all the branch nodes info of an inventory tree. The reference of
        * definition information is made from a branch "Name" to corresponding
        * definition of "Branch".
        */
	public LinkedHashMap<String, Branch> branches;
	/**
        * Keep all the variable used with names and values for the "InitialCasePacket"
        * XML element of this InventoryTree. The reference of
        * definition information is made from a "Name" to corresponding
        * "Value" of "VariableValue".
        */
	public LinkedHashMap<String, Object> variables;
	/** Keep the "Filter" info of the this tree. */
	public Filter filter;
	/** The root node of this inventory tree. */
	public DefNode root;

        /** 
         * Check that the "children" definition does not lead back to the given child
         * through the ancestors of the given branch.
         * @param rootBranchName the branch whose children definition is checked
         * @param origCh the child being checked
         * @param parentBranch the branch whose children are examined
         * @param branchTree the current set of branches being processed 
         * @throws InventoryException if there is a loop in definition of "children" in this branchTree
         */    
         private static void isChildrenDefinedInAncestor (String rootBranchName, String origCh, String parentBranch, HashMap<String,Vector<DefNode>> branchTree) throws InventoryException {
            if (branchTree.containsKey(parentBranch)) {    
                Vector<DefNode> children = branchTree.get(parentBranch);
                if (children!=null && children.size()>0) {
                    for (int i=0;i<children.size();i++) {
                        DefNode child = children.get(i);                           
                        // A child counts as a loop only when the name or type that matches origCh
                        // is itself a key of branchTree, so names of plain leaves never raise the
                        // error.
                        if ((branchTree.containsKey(child.getBranchName()) || branchTree.containsKey(child.getType())) 
                            && (child.getBranchName().equals(origCh) || child.getType().equals(origCh))) {    
                            String errorStr = MessageFormat.format(MsgHandler.getString("228", "ERROR: Improper branch children defintion: loop defintion. Branch: \"{0}\", Children: \"{1}\"."), new Object[]{rootBranchName, origCh});
                            throw new InventoryException(errorStr);
                        }
                        else {
                           // Both the branch name and the type of each child are followed, because
                           // either one can be a key of branchTree.
                           isChildrenDefinedInAncestor (rootBranchName, origCh, child.getBranchName(), branchTree);
                           isChildrenDefinedInAncestor (rootBranchName, origCh, child.getType(), branchTree);
                        }
                    }
                }
            }    
        }    

        
	/**
        * The interface to acquire the node information (instance of <Branch>) of children branch
        * from given node information (<Branch>) of branch.
        * @param currentNode
        * 			from which we acquire the levels of branches definition
        * @return the branch node information <Branch>
        */
	public Branch[] getChildren(Branch currentNode)
					throws InventoryException
	{
		String[] children = currentNode.getChildren();
		// The array is created as DefNode[] and each element is cast to DefNode, so every branch
		// named as a child must be a DefNode. An empty children list gives an empty array.
		Branch[] realChildren = new DefNode[children.length];
		for (int i = 0; i < children.length; i++) {
			realChildren[i] = (DefNode) getBranch(children[i]);
		}
		return realChildren;
	}
	
	public void putVariable(String name, Object value) {
            // Putting a name that is already present replaces its value and keeps its first
            // position in the LinkedHashMap.
            variables.put(name, value);
            
            String msg = MessageFormat.format(MsgHandler.getString("116", "TreeDefinition.putVariable: [{0}, {1}]"), new Object[] {name, value});
            System.out.println(msg);
	}

	/**
	 * Get the information of "Description" from given node
	 * @param document the "Document" of whole XML file
	 * @param parentNode the node where the description is obtained
	 * @param tree the tree name used in the error message
	 * @return the description value
	 * @throws Exception if empty
	 */
	private static String _getDescription(Document document, org.w3c.dom.Node parentNode, String tree)
			throws Exception
	{
		// Only the first "Description" element of the whole document is examined. It is returned
		// only when its parent is parentNode; otherwise the result is null.
		org.w3c.dom.Node node = document.getElementsByTagName("Description").item(0);
		if ((node != null) && (node.getParentNode() == parentNode)) {
			org.w3c.dom.Node desc = document.getElementsByTagName("Description").item(0).getFirstChild();
			// An element like <Description/> has no child node and is rejected rather than read as
			// an empty string.
			if (desc == null) {
				String errorStr = MessageFormat.format(MsgHandler.getString("220", "ERROR: Tag <{0}> in tree \"{1}\" can not be empty."), new Object[] { "Description", tree });
				throw new InventoryException(errorStr);
			}

			// Only the first child node's value is returned.
			return document.getElementsByTagName("Description").item(0).getFirstChild().getNodeValue();
		}

		return null;
	}

	private static void _checkEmpty(String tagName, String name)
					throws InvalidInventoryException
	{
		// A name made only of whitespace counts as empty.
		if ((name == null) || (name.trim().equals(""))) {
			String errorStr = MessageFormat.format(MsgHandler.getString("229", "ERROR: {0} cannot be empty."), new Object[] { tagName });
			throw new InvalidInventoryException(errorStr);
		}
	}

	/** Check that the name of the tree is not empty. */
	@Override
	public void checkConsistency()
					throws InvalidInventoryException
	{
            _checkEmpty("Name", this.name);
	}

	@Override
	public Object clone()
	{
		// The first argument joins the solution and tree names with "||", e.g. solution "S1" and
		// tree "T1" give "S1||T1".
		return new TreeDefinition(this.solutionName + "||" + this.name, this.bundleName, this.defaultTree,
                                this.allowClassView, this.bundle, this.solutionName, this.solutionLabel,
                                this.treeSequenceNumber, this.solutionSequenceNumber, this.name,
				    this.description, this.dsname, this.root, this.branches, this.branchTypes,
                                this.branchTypeDescriptions, this.variables, this.OperationTypes,
                                this.OperationTypeDescriptions, this.filter);
	}

        /** Always reports the modification time as unchanged.
         * @return true
         */
	public boolean checkModificationTime()
	{
            return true;
	}

	public void writeXML(OutputStreamWriter inventoryFile)
					throws Exception
	{
		Document document = generateXMLDocument();
		XMLHelper.write(document, inventoryFile, false);
	}

	private Document generateXMLDocument()
					throws Exception
	{
		Document document = XMLHelper.newDocument("inventoryTree.dtd", null);

		// Children are appended in a fixed order: Name, SequenceNumber, Solution, Description,
		// DataSource, OperationTypeName, BranchTypeName, branches, Filter, InitialCasePacket.
		// Appending order decides element order in the output.
		Element rootE = document.createElement("InventoryTree");
		if (this.defaultTree != null) {
                    // The Boolean is written as "true" or "false". A null flag leaves the
                    // attribute out.
                    rootE.setAttribute("default", "" + this.defaultTree);
                }
		if (this.allowClassView != null) {
                    rootE.setAttribute("allowClassView", "" + this.allowClassView);
                }
                if (this.bundle != null) {
                    rootE.setAttribute("bundle", this.bundle);
                }
                
		// The "Name" element takes treeName, not name.
		org.w3c.dom.Node tree = formTextNode(document, "Name", this.treeName);
                if (this.bundleName != null) ((Element)tree).setAttribute("bundle", this.bundleName);
		rootE.appendChild(tree);
		// A sequence number of 0 or below is left out of the document.
		if (this.treeSequenceNumber > 0L) {
                    rootE.appendChild(formTextNode(document, "SequenceNumber", this.treeSequenceNumber + ""));
                }
		if (this.solutionName != null) {
                    Element e = document.createElement("Solution");
                    e.appendChild(formTextNode(document, "Name", this.solutionName));
                    if (this.solutionLabel != null) {
                        org.w3c.dom.Node label = generateLabelNode(document,"Label",solutionLabel);
                        // A label that gained no child nodes is dropped. A bundle attribute alone
                        // does not count, and neither does an empty single text.
                        if (label.getChildNodes().getLength()>0) {
                            e.appendChild(label);
                        } 
                    }
                    rootE.appendChild(e);
		}
		if ((this.description != null) && (!this.description.equals(""))) {
                    rootE.appendChild(formTextNode(document, "Description", this.description));
                }
		if ((this.dsname != null) && (!this.dsname.equals(""))) {
                    rootE.appendChild(formTextNode(document, "DataSource", this.dsname));
                }
		if ((this.OperationTypes != null) && (this.OperationTypes.size() > 0)) {
                    Object temp = null;
                    Iterator ditr = this.OperationTypes.keySet().iterator();
                    while (ditr.hasNext()) {
                        Element e = document.createElement("OperationTypeName");
                        String data = (String)ditr.next();
                        // A null key is written as an empty Name only when it is the sole entry.
                        // Among several entries it is skipped.
                        if (data == null) {
                            if (this.OperationTypes.size() == 1) {
                                data = "";
                            }
                            else {
                                continue;
                            }
                        }    
                        e.appendChild(formTextNode(document, "Name", data));
                        // When OperationTypes has entries, OperationTypeDescriptions must be
                        // non-null. A missing or empty description leaves out the "Description"
                        // element.
                        data = (String)this.OperationTypeDescriptions.get(data);
                        if ((data != null) && (!data.equals(""))) {
                            e.appendChild(formTextNode(document, "Description", data));
                        }    
                        rootE.appendChild(e);
                    }
		}
		if ((this.branchTypes != null) && (this.branchTypes.size() > 0)) {
                    Object temp = null;
                    Iterator ddtr = this.branchTypes.keySet().iterator();
                    while (ddtr.hasNext()) {
                        Element e = document.createElement("BranchTypeName");
                        String data = (String)ddtr.next();
                        if (data == null) {
                            if (this.branchTypes.size() == 1) {
                                data = "";
                            }
                            else {
                                continue;
                            }
                        }    
                        e.appendChild(formTextNode(document, "Name", data));
                        // The same rules as for operation types apply: branchTypeDescriptions must
                        // be non-null when branchTypes has entries.
                        data = (String)this.branchTypeDescriptions.get(data);
                        if ((data != null) && (!data.equals(""))) {
                            e.appendChild(formTextNode(document, "Description", data));
                        }    
                        rootE.appendChild(e);
                    }
		}
		if ((this.branches != null) && (this.branches.size() > 0)) {
                    Iterator ittr = this.branches.keySet().iterator();
                    while (ittr.hasNext()) {
                        // Each branch value must be a DefNode. Null values are skipped.
                        DefNode node = (DefNode)this.branches.get(ittr.next());
                        if (node != null) {
                            node.write(document, rootE);
                        }    
                    }
		}
		if (this.filter != null) {
                    this.filter.write(document, rootE);
                }
		if ((this.variables != null) && (this.variables.size() > 0)) {
                    Element e = document.createElement("InitialCasePacket");
                    Iterator variableItr = this.variables.keySet().iterator();
                    while (variableItr.hasNext()) {
                        Element v = document.createElement("VariableValue");
                        String name = (String)variableItr.next();
                        if (name == null) {
                            name = "";
                        }    
                        v.setAttribute("name", name);
                        // Values are cast to String here, so every stored variable must be a
                        // String or null when the document is written. A null value becomes an
                        // empty "value" attribute.
                        String value = (String)this.variables.get(name);
                        if (value == null) {
                            value = "";
                        }    
                        v.setAttribute("value", value);
                        // The name is written both as the "name" attribute and as the element
                        // text.
                        v.setTextContent(name);
                        e.appendChild(v);
                    }
                    rootE.appendChild(e);
		}
		document.appendChild(rootE);
		return document;
	}

	private Element generateLabelNode(Document doc, String tag, ShowField field) {
            Element e = doc.createElement("Label");
            // field must be non-null here, since it is dereferenced before the later null checks.
            if (field.getShowFieldBundle()!=null) e.setAttribute("bundle",field.getShowFieldBundle());
            // A single show field with no bold, italic, colour or bundle setting is written as
            // plain text of the Label element.
            if (field!=null && field.hasShowFields() && field.getShowFieldsCount()==1
                    && (field.getBold(0)==null) && (field.getItalic(0)==null) && (field.getTextColor(0)==null) 
                    && (field.getBundle(0)==null)) 
            {
                if (field.getText(0)!=null) e.setTextContent(field.getText(0));
            }    
            else if (field!=null && field.hasShowFields() && field.getShowFieldsCount()>0) {    
                // Otherwise each show field becomes a "Value" element. A Value whose text is empty
                // by Utility.isStringEmpty is dropped along with its attributes.
                for (int i=0;i<field.getShowFieldsCount();i++) {
                    Element valueElement = doc.createElement("Value");
                    String bundle = field.getBundle(i);
                    String textColor = field.getTextColor(i);
                    Boolean bold = field.getBold(i);
                    Boolean italic = field.getItalic(i);
                    String text = field.getText(i);

                    if (bundle!=null) valueElement.setAttribute("bundle", bundle);
                    if (textColor!=null) valueElement.setAttribute("textColor", textColor);
                    if (bold!=null) valueElement.setAttribute("bold", bold.toString());
                    if (italic!=null) valueElement.setAttribute("italic", italic.toString());
                    if (!Utility.isStringEmpty(text, true)) {
                        valueElement.setTextContent(text);
                        e.appendChild(valueElement);
                    }
                }    
                
            } 
            return e;                
        }   

	public HashMap<String, Object> generateXMLString()
					throws Exception
	{
            // No tree names are passed, so the result holds only "xmldoc" and no "rownum".
            return generateXMLString(this, null, null, null);
	}

	public HashMap<String, Object> generateXMLString(TreeDefinition td, String firstTreeName, String anyTreeName, int[] rowNum)
					throws Exception
	{
            HashMap map = new HashMap();
            // The document is built from td, not from this instance.
            Document document = td.generateXMLDocument();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The writer and out.toString() both use the platform default charset.
            OutputStreamWriter outWriter = new OutputStreamWriter(out);
            XMLHelper.write(document, outWriter, false);
            map.put("xmldoc", out.toString());
            // "rownum" is computed only when both tree names are given.
            if ((firstTreeName != null) && (anyTreeName != null)) {
                int num = countStartRowNum(document, firstTreeName, anyTreeName, rowNum);
                map.put("rownum", Integer.valueOf(num));
            }

            return map;
	}
}
