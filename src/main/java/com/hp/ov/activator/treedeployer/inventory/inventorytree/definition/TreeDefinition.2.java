package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TreeDefinition implements InventoryConstants, Cloneable {
    // fields for tree specific data
    public String solutionName = null;
    public String treeName = null;

    // fields for tree filter
    public Filter filter = null;

    /**
     * Checks that every branch bound to an entity class defines a findby method.
     */
    private static void checkEntityBranchHaveFindbyMethod(HashMap<String, Branch> branches) throws InventoryException {
        DefNode child;
        for (Iterator iter = branches.values().iterator(); iter.hasNext();) {
            child = (DefNode) iter.next();

            // A null or empty class name marks a branch with no entity class, and such a branch
            // needs no findby method. The first offending branch aborts the check.
            if (child.getClassName() != null && !"".equals(child.getClassName()) &&
                    child.getFindByMethods() == null) {

                String errorMsg = MessageFormat.format(MsgHandler.getString("227", "ERROR: The branch \"{0}\" should define findby method"), new Object[] {child.getBranchName()});
                throw new InventoryException(errorMsg);
            }
        }
    }

    /**
     * Walks the branch graph depth first from current. The parents map holds, for each branch
     * name, the nodes that listed it as a child. A branch reached through several parents is
     * walked once per path, and its entry gains one node per visit.
     */
    private static void checkLoopDefintion(DefNode current, HashMap<String, Branch> branches, HashMap<String, Vector<DefNode>> parents) throws InventoryException {
        String name = current.getBranchName();
        String[] children = current.getChildren();
        for (int i = 0; i < children.length; i++) {
            // build the stack between the child and the root because the child may appears many times in its ancestor.
            isChildrenDefinedInAncestor(name, children[i], children[i], parents);

            // put <child, its parents> into parent map. This will be used for the next level to check.
            Vector<DefNode> ancestors = parents.get(children[i]);
            if (ancestors == null) {
                ancestors = new Vector<DefNode>();
            }
            // The same Vector is reused for later parents, so it grows across the whole walk. The
            // put only matters the first time, when the Vector is new.
            ancestors.add(current);
            parents.put(children[i], ancestors);

            // check its children.
            DefNode child = (DefNode)branches.get(children[i]);
            if (child != null) {
                checkLoopDefintion(child, branches, parents);
            }
        }
    }

    /**
     * Builds a TreeDefinition from a parsed XML document. With checkCompleteness true, empty tags
     * are errors and missing values get defaults. With it false, empty or missing values are left
     * as "" or null so a partial definition can be parsed.
     */
    private static TreeDefinition parseTreeDefinition(boolean checkCompleteness, Document doc) throws IOException, InventoryException {
        TreeDefinition tree;
        String attr;

        String solutionName = null;
        ShowField showField = null;
        long sequenceNumber = 0;
        long solutionIndex = 0;
        String treeName = null;
        String description = null;
        String dataSource = null;
        DefNode root = null;
        HashMap<String, Branch> branches = null;
        HashMap<String, String> branchTypes = null;
        HashMap<String, String> initialCasePacket = null;
        HashMap<String, String> operationTypes = null;

        Filter filter = null;

        try {

            String viewBundleFileName = null;
            String viewBundleName = null;
            Boolean isDefault = false;
            Boolean allowClassView = true;
            List<String> bundles = new ArrayList<String>();

            ////////////////////////////////////////////////////////////////
            // parsing tree definition
            ////////////////////////////////////////////////////////////////
            org.w3c.dom.Node treeNode = doc.getElementsByTagName("InventoryTree").item(0);
            String solutionTreeName = "";

            // get the name of tree
            Element treeElementName = (Element) doc.getElementsByTagName("Name").item(0);
            if (treeElementName == null) {
                String errorStr = MessageFormat.format(MsgHandler.getString("218", "ERROR: Tag <{0}> in tree is missing."), new Object[] { "Name" });
                throw new InventoryException(errorStr);
            } else {
                treeName = "";
                if (treeElementName.getFirstChild() == null) {
                    if (checkCompleteness) {
                        String errorStr = MessageFormat.format(MsgHandler.getString("219", "ERROR: Tag <{0}> in tree can not be empty."), new Object[] { "Name" });
                        throw new InventoryException(errorStr);
                    }
                } else {
                    treeName = treeElementName.getFirstChild().getNodeValue();
                }
            }

            // get the name of view bundle
            attr = null;
            // The bundle attribute on Name gives the view bundle name. The one on InventoryTree
            // gives the bundle file, which is the only entry put into the bundles list handed to
            // the ShowField and DefNode parsers.
            if (treeElementName.hasAttribute("bundle")) {
                attr = treeElementName.getAttribute("bundle");
                viewBundleName = attr;
            }

            // get the default tree flag and allow class view flag
            attr = null;
            // In strict mode a missing "default" attribute means false. In lenient mode it stays
            // null so that absence can be told apart from an explicit value. Only "true", in any
            // case, yields true.
            if (((Element)treeNode).hasAttribute("default")) {
                attr = ((Element)treeNode).getAttribute("default");
                isDefault = attr != null && attr.equalsIgnoreCase("true");
            } else if (!checkCompleteness) {
                isDefault = null;
            }

            attr = null;
            if (((Element)treeNode).hasAttribute("allowClassView")) {
                attr = ((Element)treeNode).getAttribute("allowClassView");
                // Any value other than "false", in any case, yields true. A missing attribute
                // means true in strict mode and null in lenient mode.
                allowClassView = attr == null || !attr.equalsIgnoreCase("false");
            } else if (!checkCompleteness) {
                allowClassView = null;
            }

            // get the name of view bundle file
            attr = null;
            if (((Element)treeNode).hasAttribute("bundle")) {
                attr = ((Element)treeNode).getAttribute("bundle");
                viewBundleFileName = attr;
            }
            if (viewBundleFileName != null) {
                bundles.add(viewBundleFileName);
            }

            // get sequence number of tree
            sequenceNumber = 0;
            org.w3c.dom.Node n1 = ((Element) treeNode).getElementsByTagName("SequenceNumber").item(0);
            // getElementsByTagName searches all descendants, so the parent check keeps only a
            // SequenceNumber that is a direct child of InventoryTree. A nested one is treated as
            // absent, and the value stays 0.
            if (n1 == null || n1.getParentNode() != treeNode) {
                // optional
                // leave as 0
            } else {
                // get sequence number
                org.w3c.dom.Node snode = n1.getFirstChild();
                if (snode == null) {
                    String errorStr = MessageFormat.format(MsgHandler.getString("220", "ERROR: Tag <{0}> in tree \"{1}\" can not be empty."), new Object[] { "SequenceNumber", treeName });
                    throw new InventoryException(errorStr);
                } else {
                    attr = snode.getNodeValue();
                    try {
                        // The value must parse as a long and be greater than 0. "5" is accepted,
                        // while "abc", "0" and "-3" are rejected.
                        sequenceNumber = Long.parseLong(attr);
                    } catch (Exception e) {
                        String errorStr = MessageFormat.format(MsgHandler.getString("221", "ERROR: Invalid value \"{0}\" of element \"{1}\" for tree \"{2}\". It must be a number type value."), new Object[] { attr, "SequenceNumber", treeName });
                        throw new Exception(errorStr);
                    }

                    // sequence number should be larger than 0
                    if (sequenceNumber <= 0) {
                        String errorStr = MessageFormat.format(MsgHandler.getString("222", "ERROR: Invalid value \"{0}\" of element \"{1}\" for tree \"{2}\". It must be larger than 0."), new Object[] { attr, "SequenceNumber", treeName });
                        throw new Exception(errorStr);
                    }
                }
            }

            // get the description of tree
            description = _getDescription(doc, (doc.getElementsByTagName("InventoryTree")).item(0), treeName);

            // get the data source where you want to deploy the tree
            treeElementName = (Element) doc.getElementsByTagName("DataSource").item(0);
            // DataSource absent gives "inventoryDB" in strict mode and null in lenient mode. When
            // present but empty it is an error in strict mode and "" in lenient mode.
            if (treeElementName == null) {
                if (checkCompleteness) {
                    dataSource = "inventoryDB"; // default value
                }
            } else {
                dataSource = "";
                if (treeElementName.getFirstChild() == null) {
                    if (checkCompleteness) {
                        String errorStr = MessageFormat.format(MsgHandler.getString("220", "ERROR: Tag <{0}> in tree \"{1}\" can not be empty."), new Object[] { "DataSource", treeName });
                        throw new InventoryException(errorStr);
                    }
                } else {
                    dataSource = treeElementName.getFirstChild().getNodeValue();
                }
            }

            ////////////////////////////////////////////////////////////////
            // parse solution info
            ////////////////////////////////////////////////////////////////
            solutionIndex = 0;
            n1 = doc.getElementsByTagName("Solution").item(0);
            if (n1 == null) {
                // no solution defined
                solutionIndex = -1;
            } else {
                Element e2 = (Element) n1;
                // get the solution name
                org.w3c.dom.Node nameNode = e2.getElementsByTagName("Name").item(0);
                if (nameNode != null && nameNode.getParentNode() == e2) {
                    if (nameNode.getFirstChild() == null) {
                        if (checkCompleteness) {
                            String errorStr = MessageFormat.format(MsgHandler.getString("223", "ERROR: Tag <{0}> under tag <{1}> in tree \"{2}\" can not be empty."), new Object[] { "Name", "Solution", treeName });
                            throw new InventoryException(errorStr);
                        }
                    } else {
                        solutionName = nameNode.getFirstChild().getNodeValue();
                    }
                }

                // get the show list
                Element labelElement = (Element) e2.getElementsByTagName("Label").item(0);
                // An empty Label yields no show field even in strict mode. Only a Label that is
                // missing entirely gets the default built from solutionName, which is itself null
                // when Solution has no Name.
                if (labelElement != null && labelElement.getParentNode() == e2) {
                    if (labelElement.getFirstChild() == null) {
                        showField = null;
                    } else {
                        showField = ShowField.getConfiguration(checkCompleteness, labelElement, bundles);
                    }
                } else if (checkCompleteness) {
                    // default show list built from the solution name
                    showField = new ShowField(null, null, new String[] { solutionName }, new Boolean[] { null }, new Boolean[] { null }, new String[] { null }, new String[] { null }, null);
                }
            }

            ////////////////////////////////////////////////////////////////
            // parse operation types
            ////////////////////////////////////////////////////////////////
            operationTypes = new LinkedHashMap<String, String>();
            HashMap<String, String> operationTypesDescs = new LinkedHashMap<String, String>();
            org.w3c.dom.NodeList operlist = doc.getElementsByTagName("OperationTypeName");
            String operationType;
            String operationTypeDesc = "";
            Element operTypeElement;
            if (operlist != null) {
                for (int i = 0; i < operlist.getLength(); i++){
                    operationType = null;
                    operationTypeDesc = null;
                    operTypeElement = (Element)operlist.item(i);

                    n1 = operTypeElement.getElementsByTagName("Name").item(0);
                    if (n1 == null || n1.getParentNode() != operlist.item(i)) {
                        operationType = null;
                    } else {
                        operationType = "";
                        if (n1.getFirstChild() == null) {
                            if (checkCompleteness) {
                                String errorStr = MessageFormat.format(MsgHandler.getString("223", "ERROR: Tag <{0}> under tag <{1}> in tree \"{2}\" can not be empty."), new Object[] { "Name", "OperationTypeName", treeName });
                                throw new InventoryException(errorStr);
                            }
                        } else {
                            operationType = n1.getFirstChild().getNodeValue();
                        }
                    }

                    n1 = operTypeElement.getElementsByTagName("Description").item(0);
                    if (n1 == null || n1.getParentNode() != operlist.item(i)) {
                        operationTypeDesc = null;
                    } else {
                        operationTypeDesc = "";
                        if (n1.getFirstChild() == null) {
                            if (checkCompleteness) {
                                String errorStr = MessageFormat.format(MsgHandler.getString("223", "ERROR: Tag <{0}> under tag <{1}> in tree \"{2}\" can not be empty."), new Object[] { "Description", "OperationTypeName", treeName });
                                throw new InventoryException(errorStr);
                            }
                        } else {
                            operationTypeDesc = n1.getFirstChild().getNodeValue();
                        }
                    }

                    // The map only records the names, in document order, with null values. A
                    // missing Name gives a null key. A repeated name keeps its first position, but
                    // its description is overwritten by the later entry.
                    operationTypes.put(operationType, null);
                    operationTypesDescs.put(operationType, operationTypeDesc);
                }
            }

            ////////////////////////////////////////////////////////////////
            // parse branch types
            ////////////////////////////////////////////////////////////////
            branchTypes = new LinkedHashMap<String, String>();
            HashMap<String, String> branchTypesDescs = new LinkedHashMap<String, String>();
            org.w3c.dom.NodeList list = doc.getElementsByTagName("BranchTypeName");
            String branchType;
            String branchTypeDesc = "";
            Element branchTypeElement;
            if (list != null) {
                for (int i = 0; i < list.getLength(); i++){
                    branchType = null;
                    branchTypeDesc = null;
                    branchTypeElement = (Element) list.item(i);

                    n1 = branchTypeElement.getElementsByTagName("Name").item(0);
                    if (n1 == null || n1.getParentNode() != list.item(i)) {
                        branchType = null;
                    } else {
                        branchType = "";
                        if (n1.getFirstChild() == null) {
                            if (checkCompleteness) {
                                String errorStr = MessageFormat.format(MsgHandler.getString("224", "ERROR: Tag <{0}> under tag <{1}> in tree \"{2}\" can not be empty"), new Object[] { "Name", "BranchTypeName", treeName });
                                throw new InventoryException(errorStr);
                            }
                        } else {
                            // parse type
                            branchType = n1.getFirstChild().getNodeValue();
                        }
                    }

                    n1 = branchTypeElement.getElementsByTagName("Description").item(0);
                    if (n1 == null || n1.getParentNode() != list.item(i)) {
                        branchTypeDesc = null;
                    } else {
                        branchTypeDesc = "";
                        if (n1.getFirstChild() == null) {
                            if (checkCompleteness) {
                                String errorStr = MessageFormat.format(MsgHandler.getString("224", "ERROR: Tag <{0}> under tag <{1}> in tree \"{2}\" can not be empty"), new Object[] { "Description", "BranchTypeName", treeName });
                                throw new InventoryException(errorStr);
                            }
                        } else {
                            // parse type
                            branchTypeDesc = n1.getFirstChild().getNodeValue();
                        }
                    }

                    // Same rules as the operation types: names only, in document order, with a
                    // null key for a missing Name, and the last description winning for a repeated
                    // name.
                    branchTypes.put(branchType, null);
                    branchTypesDescs.put(branchType, branchTypeDesc);
                }
            }

            ////////////////////////////////////////////////////////////////
            // parse branch definitions
            ////////////////////////////////////////////////////////////////
            Branch branch;
            branches = new LinkedHashMap<String, Branch>();
            list = doc.getElementsByTagName("Branch");
            if (list != null) {
                // create cache for branches
                for (int i = 0; i < list.getLength(); i++){
                    // parse a branch
                    branch = DefNode.getConfiguration(checkCompleteness, (Element) list.item(i), branchTypes, operationTypes, bundles);
                    // The first Branch in document order becomes the root, and the loop check
                    // starts from it.
                    if (i == 0)
                        root = (DefNode) branch;
                    // check duplicated aliases
                    if (branches.containsKey(branch.getBranchName())) {
                        String errorStr = MessageFormat.format(MsgHandler.getString("225", "ERROR: Duplicated definition for branch {0}."), new Object[] { branch.getBranchName() });
                        throw new InventoryException(errorStr);
                    }

                    checkBranchTypeOrName(0, branch.getBranchName());
                    checkBranchTypeOrName(1, branch.getType());

                    branches.put(branch.getBranchName(), branch);
                }
            }

            // check whether referenced branches are defined
            DefNode child;
            // All child references are resolved before the loop check, so checkLoopDefintion is
            // only reached with children that exist in branches.
            for (Iterator it = branches.values().iterator(); it.hasNext();) {
                child = (DefNode) it.next();
                String[] cNames = child.getChildren();
                for (int j = 0; j < cNames.length; j++){
                    if (!branches.containsKey(cNames[j])) {
                        String errorStr = MessageFormat.format(MsgHandler.getString("226", "ERROR: Undefined child \"{0}\" in branch \"{1}\"."), new Object[] { cNames[j], child.getBranchName() });
                        throw new InventoryException(errorStr);
                    }
                }
            }

            // check whether there is loop in tree definition
            HashMap<String, Vector<DefNode>> parents = new HashMap<String, Vector<DefNode>>();

            // check the loop
            Vector<DefNode> paths = new Vector<DefNode>();
            paths.add(root);
            // The root is entered with no parents, so it is the one branch without ancestors in
            // the map.
            parents.put(root.getBranchName(), null);
            checkLoopDefintion((DefNode)root, branches, parents);

            // findby methods are only required for complete definitions
            if (checkCompleteness) {
                checkEntityBranchHaveFindbyMethod(branches);
            }

            // parse the optional tree filter
            list = doc.getElementsByTagName("Filter");
            // Only the first Filter element is used. When there is none, the tree has no filter.
            if (list != null && list.getLength() > 0) {
                filter = Filter.getConfiguration(checkCompleteness, (Element)list.item(0));
            } else {
                // the default filter is null
                filter = null;
            }

            // get the initial parameters of declare_case_opened operation if there is
            initialCasePacket = new LinkedHashMap<String, String>();
            list = doc.getElementsByTagName("InitialCasePacket");
            if (list != null && list.getLength() > 0) {
                // There is only ONE InitialCasePacket in the whole InventoryTree
                org.w3c.dom.NodeList packetList = ((Element)list.item(0)).getElementsByTagName("VariableValue");
                if (packetList != null && packetList.getLength() > 0) {
                    Element element;
                    for (int i = 0; i < packetList.getLength(); i++) {
                        element = (Element)packetList.item(i);
                        // The DOM getAttribute method returns "" for a missing attribute, so an
                        // unnamed or valueless entry is stored with "".
                        initialCasePacket.put(element.getAttribute("name"), element.getAttribute("value"));
                    }
                }
            }

            // The tree key joins solution and tree names with "||". For example, solution "S" and
            // tree "T" give "S||T", and a tree without a solution name gives "||T".
            tree = new TreeDefinition(
                        ((solutionName == null) ? "" : solutionName) + "||" + treeName,
                        viewBundleName,
                        isDefault,
                        allowClassView,
                        viewBundleFileName,
                        solutionName, showField, sequenceNumber, solutionIndex, treeName, description, dataSource, root,
                        branches, branchTypes, branchTypesDescs, initialCasePacket, operationTypes, operationTypesDescs, filter);

            // consistency check and get inverse references
            tree.checkConsistency();

            // give debug info and return branch definition
            String message = MessageFormat.format(MsgHandler.getString("113", "Definition for tree view \"{0}.{1}\" parsed successfully."), new Object[]{ (tree.solutionName == null) ? "" : tree.solutionName, tree.treeName});
            // A successful parse is always reported on standard output.
            System.out.println(message);
            return tree;
        } catch (Exception e) {
            // Every failure in the parse ends here, including the plain Exceptions for
            // SequenceNumber and any runtime exception. Each is rewrapped as a new
            // InventoryException that keeps the original message and cause, so callers only ever
            // see InventoryException or IOException.
            throw new InventoryException(e.getMessage(), e);
        }
    }
}
