/*
 * Turns one Branch element of a tree-definition XML document into a DefNode, and writes a DefNode
 * back out as a Branch element. getConfiguration calls a chain of private static readers, each of
 * which pulls one tag or attribute from the element. With validate set, the readers throw
 * InventoryException on empty tags or unknown values; without it they fall back to null or empty
 * strings. The values, with a copy of the parent bundle list headed by the branch's own bundle, go
 * to the Branch constructor. write rebuilds the element tree in a fixed child order,
 * checkConsistency checks the name and delegates, and clone rebuilds through the same constructor.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.jworkshop.utility.Utility;
import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DefNode
        extends Branch
        implements InventoryConstants
{
    /**
     * Pins the serialization version, so serialized DefNode objects can be read back only while
     * this value stays the same; a different value makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 8878252497410632531L;

    /**
     * Passes every value straight to Branch in the same positional order. Many neighbouring
     * parameters share a type (several Strings, two Operation arrays, two Booleans), so swapping
     * two arguments still compiles but stores values in the wrong fields.
     */
    public DefNode(List<String> parentBundles, String bundle, String branchName, String branchNameBundle, String defSearch, Boolean advancedSearch, Boolean expandOnLoad, String defName, String defNameBundle, String branchType,
            String description, String[] children, Operation[] operations, Operation[] defOperations, Image[] images, Image reservedImage, String className, ShowField[] showFields, int level, Integer scroll, FindBy[] findByMethods, String treetype, boolean pooleable,
            Condition[] conditions, Font[] fonts, ParentFindBy parentFindByMethod)
    {
        super(parentBundles, bundle, branchName, branchNameBundle, defSearch, advancedSearch, expandOnLoad, defName, defNameBundle, branchType, description, children, operations, defOperations, images, reservedImage, className, showFields, level, scroll, findByMethods, treetype, pooleable, conditions, fonts,
                parentFindByMethod);
    }


    /**
     * Builds a DefNode from a Branch element. validate switches between strict parsing, which
     * throws InventoryException on empty tags and unknown branch types, and lenient parsing, which
     * keeps nulls or empty strings. xmlBranchTypes is consulted only for the branch type, and
     * xmlExt is handed on to the Operation readers. parentBundles may be null, in which case the
     * node starts with an empty bundle list.
     */
    @SuppressWarnings("unchecked")
    public static DefNode getConfiguration(boolean validate, Element node, HashMap<String, String> xmlBranchTypes, HashMap<String, Vector<String>> xmlExt, List<String> parentBundles)
            throws InventoryException
    {
        // Every DefNode read here starts at level 0; this method derives no depth from the
        // element's position in the document.
        int level = 0;

        List<String> parentBundlesOfNode = null;
        // The caller's list is copied, so inserting this branch's bundle below does not change the
        // list that sibling branches sharing it will see.
        if (parentBundles != null) parentBundlesOfNode = new ArrayList<String>(parentBundles);
        else parentBundlesOfNode = new ArrayList<String>();

        String branchType = getBranchType(validate, node, xmlBranchTypes);
        // The name is read early because several later readers use it: as the default for DefName
        // and Type when validating, as the label text fallback in getShowFields, and inside error
        // messages.
        String branchName = getBranchName(validate, node);
        String branchNameBundle = getBranchNameBundle(validate, node);
        String defSearch = getDefinedSearch(node);
        Boolean advancedSearch = getAdvancedSearch(node);
        Boolean expandOnLoad = getExpandOnLoad(node);
        String bundle = getBranchBundle(node);
        if (bundle != null)
        {
            // The branch's own bundle goes to index 0, ahead of the inherited ones. This must
            // happen before getShowFields and getOperations run, because they receive this same
            // list. Example: parents [a, b] and bundle c give [c, a, b].
            parentBundlesOfNode.add(0, bundle);
        }
        String defName = getDefName(validate, node, branchName);
        String bundleDefName = getDefNameBundle(node);
        Condition[] conditions = getCondition(validate, node);
        String description = getBranchDescription(validate, node, branchName);
        String type = getTreeType(validate, node, branchName);
        // images is null when the element contains no Image tag at all, but a single catalog.gif
        // image when Image tags exist and none of them has a parent named Branch.
        Image[] images = getImages(validate, node);
        Image reservedImage = getReservedImage(validate, node, branchName);
        Font[] fonts = getFonts(validate, node);
        String className = getClassName(validate, node, branchName);
        ShowField[] showFields = getShowFields(validate, node, branchName, parentBundlesOfNode);
        // getScroll returns an int, so scroll is autoboxed here and is never null; a missing
        // Scroll tag yields 0.
        Integer scroll = getScroll(validate, node, branchName);
        // No tag is read for this flag, so every DefNode built by this method is created with
        // pooleable false.
        boolean pooleable = false;
        // children is never null: with no Child tags it is an empty array.
        String[] children = getChildren(node, branchName);
        // Operations and def operations both receive the extended bundle list, which already has
        // this branch's bundle first, and the xmlExt map unchanged.
        Operation[] operations = getOperations(validate, node, xmlExt, parentBundlesOfNode, branchName);
        Operation[] defOperations = getDefOperations(validate, node, xmlExt, parentBundlesOfNode);
        FindBy[] findByMethods = getFindByMethods(validate, node);
        ParentFindBy parentFindByMethod = getParentFindByMethod(validate, node);
        // The extended bundle copy is passed here, so the node records its own bundle first,
        // followed by the inherited ones.
        DefNode inode = new DefNode(parentBundlesOfNode, bundle, branchName, branchNameBundle, defSearch, advancedSearch, expandOnLoad, defName, bundleDefName, branchType, description, children, operations, defOperations, images, reservedImage, className, showFields, level, scroll,
                findByMethods, type, pooleable, conditions, fonts, parentFindByMethod);
        return inode;
    }


    /**
     * Returns null when no BranchType tag exists, an empty string when the tag is empty and
     * validation is off, and otherwise the tag's text. With validation on, any non-empty value
     * other than the literal text null must be a key of xmlBranchTypes; that map is read only in
     * that case.
     */
    private static String getBranchType(boolean validate, Element node, HashMap<String, String> xmlBranchTypes)
            throws InventoryException
    {
        String branchType = null;

        // getElementsByTagName matches descendants at any depth in document order. item(0) is
        // therefore the first BranchType anywhere below this element, and it is null when there is
        // none.
        Element branchTypeNode = (Element) node.getElementsByTagName("BranchType").item(0);

        if (branchTypeNode != null)
        {
            // The empty string marks a tag that is present but has no content, which stays
            // distinct from the null of an absent tag.
            branchType = "";
            // An element with no child node, such as <BranchType/>, has a null first child. When
            // it has content, only the first child's value is taken, so the text must be that
            // first child.
            if (branchTypeNode.getFirstChild() == null)
            {
                if (validate) throw new InventoryException(MessageFormat.format(MsgHandler.getString("238", "ERROR: Tag <{0}> under tag <{1}> in tree cannot be empty."), "BranchType", "Branch"));
            }
            else branchType = branchTypeNode.getFirstChild().getNodeValue();
        }

        // The literal string null is accepted as a non-value and skips the lookup, as does the
        // empty string kept from an empty tag in lenient mode.
        if (validate && (branchType != null) && !branchType.isEmpty() && !branchType.equals("null"))
        {
            if (!xmlBranchTypes.containsKey(branchType)) throw new InventoryException(MessageFormat.format(MsgHandler.getString("179", "ERROR: BranchType \"{0}\" is invalid."), branchType));
        }

        return branchType;
    }


    /**
     * The Name tag is mandatory: when it is absent this throws message 180 whether or not validate
     * is set. An empty Name throws message 238 only when validating; otherwise the name stays the
     * empty string.
     */
    private static String getBranchName(boolean validate, Element node)
            throws InventoryException
    {
        String branchName = "";
        Element branchNameNode = (Element) node.getElementsByTagName("Name").item(0);

        if (branchNameNode != null)
        {
            if (branchNameNode.getFirstChild() == null)
            {
                if (validate) throw new InventoryException(MessageFormat.format(MsgHandler.getString("238", "ERROR: Tag <{0}> under tag <{1}> in tree cannot be empty."), "Name", "Branch"));
            }
            else branchName = branchNameNode.getFirstChild().getNodeValue();
        }
        else throw new InventoryException(MessageFormat.format(MsgHandler.getString("180", "ERROR: Tag <{0}> under tag <{1}> in tree is missing."), "Name", "Branch"));

        return branchName;
    }


    private static String getBranchNameBundle(boolean validate, Element node)
    {
        String branchNameBundle = null;
        // Reads the bundle attribute from the same first Name descendant that getBranchName used.
        // Returns null when either the tag or the attribute is missing.
        Element branchNameNode = (Element) node.getElementsByTagName("Name").item(0);
        if (branchNameNode != null)
        {
            if (branchNameNode.hasAttribute("bundle"))
            {
                branchNameBundle = branchNameNode.getAttribute("bundle");
            }
            else if (!validate) branchNameBundle = null;
        }
        return branchNameBundle;
    }


    /**
     * Returns null for an absent Description and an empty string for an empty one when not
     * validating. An empty one throws message 239 when validating.
     */
    private static String getBranchDescription(boolean validate, Element node, String branchName)
            throws InventoryException
    {
        String description = null;
        // Only a direct child counts, so Description tags nested deeper, such as those write
        // places inside WFParam elements, are not taken as the branch description.
        Element descriptionNode = getChildElement(node, "Description");

        if (descriptionNode != null)
        {
            description = "";
            if (descriptionNode.getFirstChild() == null)
            {
                if (validate)
                {
                    throw new InventoryException(MessageFormat.format(MsgHandler.getString("239", "ERROR: Tag <{0}> under branch \"{1}\" in tree cannot be empty."), "Description", branchName));
                }
            }
            else description = descriptionNode.getFirstChild().getNodeValue();
        }

        return description;
    }


    /** Returns the first child element of node with the given name, or null. */
    private static Element getChildElement(Element node, String tagName)
    {
        // Walks only the immediate children, in order, and compares node names exactly and
        // case-sensitively. Text and comment nodes have names such as #text, so they never match.
        for (org.w3c.dom.Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
        {
            if (c.getNodeName().equals(tagName)) return (Element) c;
        }
        return null;
    }


    /**
     * Returns the branch's bundle attribute, or null. hasAttribute is checked first because DOM
     * getAttribute returns an empty string, not null, for a missing attribute.
     */
    private static String getBranchBundle(Element node)
    {
        String bundle = null;
        if (node.hasAttribute("bundle"))
        {
            bundle = node.getAttribute("bundle");
        }
        return bundle;
    }


    /**
     * Keeps null for an absent definedSearch attribute so that it stays distinct from a present
     * one; write emits the attribute again only when it is non-null.
     */
    private static String getDefinedSearch(Element node)
    {
        String defSearch = null;
        if (node.hasAttribute("definedSearch"))
        {
            defSearch = node.getAttribute("definedSearch");
        }
        return defSearch;
    }


    /**
     * new Boolean(String) is true only for the text true in any letter case. Any other present
     * value, such as yes, gives false, while an absent attribute leaves null.
     */
    private static Boolean getAdvancedSearch(Element node)
    {
        Boolean advancedSearch = null;
        if (node.hasAttribute("advancedSearch"))
        {
            advancedSearch = new Boolean(node.getAttribute("advancedSearch"));
        }
        return advancedSearch;
    }


    /**
     * The expand attribute is parsed the same way. null means the attribute was absent, and write
     * omits it in that case.
     */
    private static Boolean getExpandOnLoad(Element node)
    {
        Boolean expandOnLoad = null;
        if (node.hasAttribute("expand"))
        {
            expandOnLoad = new Boolean(node.getAttribute("expand"));
        }
        return expandOnLoad;
    }


    /**
     * With no DefName tag, validation substitutes the branch name and lenient mode returns null.
     * An empty DefName throws message 239 when validating; otherwise it returns the empty string,
     * which write later skips.
     */
    private static String getDefName(boolean validate, Element node, String branchName)
            throws InventoryException
    {
        String defName = "";
        Element defNameNode = (Element) node.getElementsByTagName("DefName").item(0);
        if (defNameNode == null)
        {
            if (validate) defName = branchName;
            else defName = null;
        }
        else if (defNameNode.getFirstChild() == null)
        {
            if (validate) throw new InventoryException(MessageFormat.format(MsgHandler.getString("239", "ERROR: Tag <{0}> under branch \"{1}\" in tree cannot be empty."), "DefName", branchName));
        }
        else defName = defNameNode.getFirstChild().getNodeValue();

        return defName;
    }


    private static String getDefNameBundle(Element node)
    {
        String bundleDefName = null;
        // Returns the bundle attribute of the first DefName descendant, or null when either the
        // tag or the attribute is absent.
        Element defNameNode = (Element) node.getElementsByTagName("DefName").item(0);
        if (defNameNode != null)
        {
            if (defNameNode.hasAttribute("bundle"))
            {
                bundleDefName = defNameNode.getAttribute("bundle");
            }
        }
        return bundleDefName;
    }


    /**
     * Gathers Condition elements whose parent is named Branch and builds each one through
     * Condition.getConfiguration. Returns null, not an empty array, when none qualify.
     */
    private static Condition[] getCondition(boolean validate, Element node)
            throws InventoryException
    {
        Condition[] conditions = null;

        NodeList n = node.getElementsByTagName("Condition");
        if (n != null)
        {
            if (n.getLength() > 0)
            {
                Vector<Condition> conditionsVector = new Vector<Condition>();

                for (int i = 0; i < n.getLength(); i++)
                {
                    Element currNode = (Element) n.item(i);
                    // getElementsByTagName also finds Conditions nested inside Image, Font, Label,
                    // Find-By or Operation elements. The parent-name test keeps only those whose
                    // parent is a Branch, so those nested conditions are not collected here.
                    if (currNode.getParentNode().getNodeName().equals("Branch")) conditionsVector.add(Condition.getConfiguration(validate, currNode));
                }

                if (conditionsVector.size() > 0)
                {
                    conditions = new Condition[conditionsVector.size()];
                    conditions = conditionsVector.toArray(new Condition[0]);
                }
            }
        }

        return conditions;
    }


    /**
     * Mirrors getDefName. An absent Type becomes the branch name when validating and null
     * otherwise. An empty Type throws message 239 when validating and otherwise yields the empty
     * string.
     */
    private static String getTreeType(boolean validate, Element node, String branchName)
            throws InventoryException
    {
        String treeType = null;
        Element typeNode = (Element) node.getElementsByTagName("Type").item(0);

        if (typeNode == null)
        {
            if (validate) treeType = branchName;
            else treeType = null;
        }
        else
        {
            treeType = "";
            if (typeNode.getFirstChild() == null)
            {
                if (validate) throw new InventoryException(MessageFormat.format(MsgHandler.getString("239", "ERROR: Tag <{0}> under branch \"{1}\" in tree cannot be empty."), "Type", branchName));
            }
            else treeType = typeNode.getFirstChild().getNodeValue();
        }

        return treeType;
    }


    /**
     * Collects Image elements whose parent is named Branch. There are three outcomes. It returns
     * null when no Image tag exists at any depth. It returns a one-element default catalog.gif
     * image when Image tags exist but all sit under other parents, for example only under
     * Operation. Otherwise it returns the branch images in document order.
     */
    private static Image[] getImages(boolean validate, Element node)
            throws InventoryException
    {
        Image[] images = null;
        Vector<Image> imagesVector = new Vector<Image>();
        NodeList n = node.getElementsByTagName("Image");

        if (n != null)
        {
            if (n.getLength() > 0)
            {
                for (int i = 0; i < n.getLength(); i++)
                {
                    Element currNode = (Element) n.item(i);

                    if (currNode.getParentNode().getNodeName().equals("Branch")) imagesVector.add(Image.getConfiguration(validate, currNode));
                }

                if (imagesVector.size() > 0)
                {
                    images = new Image[imagesVector.size()];
                    imagesVector.copyInto(images);
                }
                else
                {
                    images = new Image[1];
                    images[0] = new Image(null, "catalog.gif");
                }
            }
        }

        return images;
    }


    /**
     * Wraps the first ReservedImage text in an Image with no conditions. When the tag is empty and
     * validation is off, the Image carries an empty name, which write treats as absent and omits.
     */
    private static Image getReservedImage(boolean validate, Element node, String branchName)
            throws InventoryException
    {
        Image reservedImage = null;
        Element reservedImageNode = (Element) node.getElementsByTagName("ReservedImage").item(0);

        if (reservedImageNode != null)
        {
            String image = "";
            if (reservedImageNode.getFirstChild() == null)
            {
                if (validate) throw new InventoryException(MessageFormat.format(MsgHandler.getString("239", "ERROR: Tag <{0}> under branch \"{1}\" in tree cannot be empty."), "ReservedImage", branchName));
            }
            else image = reservedImageNode.getFirstChild().getNodeValue();

            reservedImage = new Image(null, image);
        }

        return reservedImage;
    }


    /**
     * Unlike the Condition and Image readers, this takes every Font element at any depth, with no
     * parent check. The array has one entry per match, and the result is null when there are none.
     */
    private static Font[] getFonts(boolean validate, Element node)
            throws InventoryException
    {
        Font[] fonts = null;
        NodeList n = node.getElementsByTagName("Font");
        if (n != null)
        {
            if (n.getLength() > 0)
            {
                fonts = new Font[n.getLength()];
                for (int i = 0; i < n.getLength(); i++)
                {
                    fonts[i] = Font.getConfiguration(validate, (Element) n.item(i));
                }
            }
        }
        return fonts;
    }


    /**
     * Returns null for an absent tag and the empty string for an empty tag when not validating. An
     * empty tag throws message 239 when validating.
     */
    private static String getClassName(boolean validate, Element node, String branchName)
            throws InventoryException
    {
        String className = null;
        // Uses a direct-child lookup because Class-Name also appears inside Bean elements of an
        // operation's workflow, and those must not be taken as the branch class.
        Element classNameNode = getChildElement(node, "Class-Name");

        if (classNameNode != null)
        {
            className = "";
            if (classNameNode.getFirstChild() == null)
            {
                if (validate) throw new InventoryException(MessageFormat.format(MsgHandler.getString("239", "ERROR: Tag <{0}> under branch \"{1}\" in tree cannot be empty."), "Class-Name", branchName));
            }
            else className = classNameNode.getFirstChild().getNodeValue();
        }

        return className;
    }


    /**
     * Reads the direct children named Label, in any letter case. When none exist it supplies one
     * label built from the branch name, so the returned array always has at least one entry.
     */
    private static ShowField[] getShowFields(boolean validate, Element node, String branchName, List<String> parentBundles)
            throws InventoryException
    {
        ShowField[] showFields = null;
        int count = 0;
        NodeList nodes = node.getChildNodes();

        // The first pass counts matches so the array can be sized exactly, and the second pass
        // fills it in the same order. Both loops must use the same name test, or the array is
        // over- or under-filled.
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeName().equalsIgnoreCase("Label")) count++;
        }

        if (count > 0)
        {
            showFields = new ShowField[count];
            int c = 0;
            for (int i = 0; i < nodes.getLength(); i++)
            {
                if (nodes.item(i).getNodeName().equalsIgnoreCase("Label"))
                {
                    showFields[c++] = ShowField.getConfiguration(validate, (Element) nodes.item(i), parentBundles);
                }
            }
        }

        if (showFields == null)
        {
            showFields = new ShowField[1];
            // The fallback text is the branch name prefixed with constant:, so a branch named
            // Router gets the single text constant:Router.
            showFields[0] = new ShowField(null, null, new String[] {"constant:" + branchName}, new Boolean[] {null}, new Boolean[] {null}, new String[] {null}, new String[] {null}, null);
        }

        return showFields;
    }


    /**
     * Returns 0 when no Scroll tag exists, in either mode. A present Scroll must hold a parseable
     * integer even when validate is off: empty content throws message 239 and unparseable text
     * throws message 182.
     */
    private static int getScroll(boolean validate, Element node, String branchName)
            throws InventoryException
    {
        int scroll = 0;
        Element scrollNode = (Element) node.getElementsByTagName("Scroll").item(0);

        if (scrollNode == null)
        {
            // new Integer(0) unboxes to 0, so this gives the same result as keeping the initial
            // value.
            if (validate) scroll = new Integer(0);
        }
        else
        {
            if (scrollNode.getFirstChild() == null)
            {
                // The empty check runs whether or not validate is set.
                throw new InventoryException(MessageFormat.format(MsgHandler.getString("239", "ERROR: Tag <{0}> under branch \"{1}\" in tree cannot be empty."), "Scroll", branchName));
            }

            String scrollStr = scrollNode.getFirstChild().getNodeValue();
            try
            {
                // This parse only tests the text; the value is parsed again below. Example: 10
                // passes and becomes 10, while 10px fails with message 182 quoting 10px.
                // Surrounding spaces also fail, because parseInt does not trim.
                Integer.parseInt(scrollStr);
            }
            catch (Exception e)
            {
                throw new InventoryException(MessageFormat.format(MsgHandler.getString("182", "ERROR: Value of tag <{0}> under branch \"{1}\" in tree is invalid: \"{2}\"."), "Scroll", branchName, scrollStr));
            }
            scroll = scrollNode.getFirstChild() == null ? 0 : Integer.parseInt(scrollNode.getFirstChild().getNodeValue());
        }

        return scroll;
    }


    /**
     * Collects the text of every Child element at any depth, in document order, so the Children
     * wrapper that write emits is not required on read. An empty Child throws message 240 in
     * either mode. With no Child tags the result is an empty array.
     */
    private static String[] getChildren(Element node, String branchName)
            throws InventoryException
    {
        NodeList n = node.getElementsByTagName("Child");
        String[] children = new String[n.getLength()];

        if (n != null)
        {
            if (n.getLength() > 0)
            {
                for (int i = 0; i < n.getLength(); i++)
                {
                    if (((Element) n.item(i)).getFirstChild() == null) throw new InventoryException(MessageFormat.format(MsgHandler.getString("240", "ERROR: Tag <{0}> under tag <{1}> in branch \"{2}\" cannot be empty."), "Child", "Children", branchName));
                    else children[i] = ((Element) n.item(i)).getFirstChild().getNodeValue();
                }
            }
        }

        return children;
    }


    /**
     * Builds one Operation per Operation element at any depth; DefOperation elements have a
     * different tag name and are not matched. At most one operation may have defaultop true, and a
     * second one throws message 184.
     */
    private static Operation[] getOperations(boolean validate, Element node, HashMap<String, Vector<String>> xmlExt, List<String> parentBundles, String branchName)
            throws InventoryException
    {
        Operation[] operations = null;
        NodeList n = node.getElementsByTagName("Operation");
        boolean foundDefault = false;

        if (n != null)
        {
            if (n.getLength() > 0)
            {
                operations = new Operation[n.getLength()];

                for (int i = 0; i < n.getLength(); i++)
                {
                    operations[i] = Operation.getConfiguration(validate, (Element) n.item(i), xmlExt, parentBundles);

                    // defaultop is a Boolean, and both null and false leave the check untouched.
                    // Example: defaults [null, true, false, true] fail when the fourth operation
                    // is reached.
                    if (operations[i].defaultop != null)
                    {
                        if (operations[i].defaultop)
                        {
                            if (foundDefault) throw new InventoryException(MessageFormat.format(MsgHandler.getString("184", "ERROR: More than one operations in branch \"{0}\" are set to default operation."), branchName));
                            else foundDefault = true;
                        }
                    }
                }
            }
        }

        return operations;
    }


    /**
     * Works like getOperations for DefOperation elements, but with no check on how many are marked
     * default. Returns null when there are none.
     */
    private static Operation[] getDefOperations(boolean validate, Element node, HashMap<String, Vector<String>> xmlExt, List<String> parentBundles)
            throws InventoryException
    {
        Operation[] defOperations = null;
        NodeList n = node.getElementsByTagName("DefOperation");

        if (n != null)
        {
            if (n.getLength() > 0)
            {
                defOperations = new Operation[n.getLength()];
                for (int i = 0; i < n.getLength(); i++) defOperations[i] = Operation.getConfiguration(validate, (Element) n.item(i), xmlExt, parentBundles);
            }
        }

        return defOperations;
    }


    /**
     * Reads only direct children named Find-By, in any case, so the Find-By elements that write
     * nests inside Bean elements are not picked up as branch find-by methods. Two passes size and
     * then fill the array; the result is null when there are none.
     */
    private static FindBy[] getFindByMethods(boolean validate, Element node)
            throws InventoryException
    {
        int count = 0;
        NodeList nodes = node.getChildNodes();
        FindBy[] findByMethods = null;

        for (int i = 0; i < nodes.getLength(); i++) if (nodes.item(i).getNodeName().equalsIgnoreCase("Find-By")) count++;

        if (count > 0)
        {
            findByMethods = new FindBy[count];
            int c = 0;
            for (int i = 0; i < nodes.getLength(); i++)
            {
                if (nodes.item(i).getNodeName().equalsIgnoreCase("Find-By"))
                {
                    findByMethods[c++] = FindBy.getConfiguration(validate, (Element) nodes.item(i));
                }
            }
        }

        return findByMethods;
    }


    /**
     * Uses the first Parent-Find-By element at any depth and ignores any others. Returns null when
     * there is none.
     */
    private static ParentFindBy getParentFindByMethod(boolean validate, Element node)
            throws InventoryException
    {
        ParentFindBy parentFindByMethod = null;
        NodeList n = node.getElementsByTagName("Parent-Find-By");

        if (n != null)
        {
            if (n.getLength() > 0)
            {
                parentFindByMethod = ParentFindBy.getConfiguration(validate, (Element) n.item(0));
            }
        }

        return parentFindByMethod;
    }


    /**
     * A branch without operations or find-by methods has none to check.
     */
    @Override
    public void checkConsistency()
            throws InventoryException
    {
        // A name that is null or only whitespace, such as three spaces, fails with message 185
        // before any operation is looked at.
        String branchName = this.getBranchName();
        Operation[] operations = this.getOperations();
        FindBy[] findby = this.getFindByMethods();

        if (branchName == null || branchName.trim().equals("")) throw new InventoryException(MsgHandler.getString("185", "ERROR: Name of node cannot be empty."));
        // Operations are checked before find-by methods, each in array order, and the first
        // InventoryException thrown ends the check.
        if (operations != null) for (int i = 0; i < operations.length; i++) operations[i].checkConsistency();
        if (findby != null) for (int i = 0; i < findby.length; i++) findby[i].checkConsistency();
    }


    /**
     * Serializes this node as a new Branch element under parent. Child elements go in a fixed
     * order: Name, Description, Condition, BranchType, Type, Image, ReservedImage, Class-Name,
     * Find-By, Font, Label, Scroll, Parent-Find-By, Children, Operation, DefOperation.
     * definedSearch, advancedSearch, expand and bundle become attributes. Most optional values are
     * skipped when null or empty, but several names, methods and pages are written as empty
     * elements instead.
     */
    public void write(Document document, Element parent)
    {
        Element node = document.createElement("Branch");
        Object temp = null;
        Object key = null;

        String branchName = this.getBranchName();
        String bundleName = this.getBundleName();
        String bundle = this.getBundle();
        Operation[] operations = this.getOperations();
        Operation[] defOperations = this.getDefOperations();
        FindBy[] findByMethods = this.getFindByMethods();
        String defSearch = this.getDefinedSearch();
        Boolean advancedSearch = this.getAdvancedSearch();
        Boolean expandOnLoad = this.getExpandOnLoad();
        String defName = this.getDefName();
        String bundleDefName = this.getBundleDefName();
        Condition[] conditions = this.getConditions();
        String treeType = this.getType();
        String branchType = this.getBranchType();
        Image[] images = this.getImages();
        Image reservedImage = this.getReservedImage();
        String className = this.getClassName();
        Font[] fonts = this.getFonts();
        ShowField[] showFields = this.getShowFields();
        ParentFindBy parentFindByMethod = this.getParentFindByMethod();
        String[] children = this.getChildren();

        // Name is always emitted; a null name becomes an empty Name element, since getBranchName
        // treats a missing Name as an error.
        if (branchName == null) branchName = "";
        org.w3c.dom.Node n = TreeDefinition.formTextNode(document, "Name", branchName);
        if (bundleName != null) ((Element) n).setAttribute("bundle", bundleName);
        node.appendChild(n);

        if (this.getDescription() != null) node.appendChild(TreeDefinition.formTextNode(document, "Description", this.getDescription()));

        if (defSearch != null) node.setAttribute("definedSearch", defSearch);

        // Boolean.toString gives true or false, which getAdvancedSearch and getExpandOnLoad read
        // back to the same value.
        if (advancedSearch != null) node.setAttribute("advancedSearch", advancedSearch.toString());
        System.out.println("eol: " + expandOnLoad);
        if (expandOnLoad != null) node.setAttribute("expand", expandOnLoad.toString());

        if (bundle != null) node.setAttribute("bundle", bundle);

        // An empty or null DefName is dropped, and its bundle attribute goes with it.
        if (defName != null && !defName.equals(""))
        {
            org.w3c.dom.Node m = TreeDefinition.formTextNode(document, "DefName", defName);
            if (bundleDefName != null) ((Element) m).setAttribute("bundle", bundleDefName);
            node.appendChild(m);
        }

        // Branch conditions are written directly under Branch, the only parent getCondition
        // accepts. role is added only when non-empty, and the expression becomes the element text.
        if (conditions != null && conditions.length > 0)
        {
            for (int i = 0; i < conditions.length; i++)
            {
                Element condition = document.createElement("Condition");
                String role = conditions[i].getRole();
                String expression = conditions[i].getCondition();

                if (role != null && !role.equals("")) condition.setAttribute("role", role);
                condition.setTextContent(expression);

                node.appendChild(condition);
            }
        }

        if (branchType != null && !branchType.equals(""))
        {
            node.appendChild(TreeDefinition.formTextNode(document, "BranchType", branchType));
        }

        // Type is left out when it equals the branch name, which matches getTreeType restoring the
        // branch name for a missing Type when validating. Example: name Router with type Router
        // writes no Type tag.
        if (treeType != null && !treeType.equals("") && !treeType.equals(branchName))
        {
            node.appendChild(TreeDefinition.formTextNode(document, "Type", treeType));
        }

        // An image with conditions becomes an Image element holding its Condition children and
        // then a Value. One without conditions becomes a plain text Image. A default catalog.gif
        // image created while reading is written out like any other.
        if (images != null)
        {
            if (images.length > 0)
            {
                for (int i = 0; i < images.length; i++)
                {
                    Element image = document.createElement("Image");
                    Condition[] imageConditions = images[i].getConditions();

                    if (imageConditions != null && imageConditions.length > 0)
                    {
                        for (int j = 0; j < imageConditions.length; j++)
                        {
                            Element imageCondition = document.createElement("Condition");
                            String role = imageConditions[j].getRole();
                            String expression = imageConditions[j].getCondition();

                            if (role != null && !role.equals("")) imageCondition.setAttribute("role", role);
                            imageCondition.setTextContent(expression);

                            image.appendChild(imageCondition);
                        }

                        image.appendChild(TreeDefinition.formTextNode(document, "Value", images[i].getImage()));
                        node.appendChild(image);
                    }
                    else
                    {
                        org.w3c.dom.Node imageElement = TreeDefinition.formTextNode(document, "Image", images[i].getImage());
                        node.appendChild(imageElement);
                    }
                }
            }
        }

        // A reserved image is written only when its name is non-empty, so the empty-named Image
        // produced by a lenient read disappears on write.
        if (reservedImage != null && reservedImage.getImage() != null && !reservedImage.getImage().equals(""))
        {
            node.appendChild(TreeDefinition.formTextNode(document, "ReservedImage", reservedImage.getImage()));
        }

        if (className != null && !className.equals(""))
        {
            node.appendChild(TreeDefinition.formTextNode(document, "Class-Name", className));
        }

        // Every find-by method becomes a Find-By element directly under Branch, where
        // getFindByMethods looks for it, holding its conditions, then a Method, then its Key
        // elements.
        if (findByMethods != null)
        {
            if (findByMethods.length > 0)
            {
                for (int i = 0; i < findByMethods.length; i++)
                {
                    Element findByMethod = document.createElement("Find-By");
                    Condition[] conditionsArray = findByMethods[i].conditions;

                    if (conditionsArray != null && conditionsArray.length > 0)
                    {
                        for (int j = 0; j < conditionsArray.length; j++)
                        {
                            Element condition = document.createElement("Condition");
                            String role = conditionsArray[j].getRole();
                            String expression = conditionsArray[j].getCondition();

                            if (role != null && !role.equals("")) condition.setAttribute("role", role);
                            condition.setTextContent(expression);

                            findByMethod.appendChild(condition);
                        }
                    }

                    // Method is emitted in both cases; a null method is written as an empty Method
                    // element.
                    if (findByMethods[i].method != null)
                    {
                        findByMethod.appendChild(TreeDefinition.formTextNode(document, "Method", findByMethods[i].method));
                    }
                    else
                    {
                        findByMethod.appendChild(TreeDefinition.formTextNode(document, "Method", ""));
                    }

                    if (findByMethods[i].key != null)
                    {
                        // Slot 0, the Connection, produces no Key element; a later key slot set
                        // to null is written as an empty Key, so the indexes of later keys stay.
                        if (findByMethods[i].key.length > 0)
                        {
                            for (int j = 0; j < findByMethods[i].key.length; j++)
                            {
                                // A null key is skipped only in slot 0, and any later slot is
                                // written even when null. Example, with type null: key [null, id,
                                // null] writes two Key elements, for slots 1 and 2, the second
                                // with no text.
                                if (findByMethods[i].key[j] != null || j > 0)
                                {
                                    Element key2 = document.createElement("Key");
                                    if(findByMethods[i].type != null)
                                    {
                                        if(findByMethods[i].type.length > 0)
                                        {
                                            // When type is non-empty it is indexed by the key
                                            // slot, so it must be at least as long as key. The
                                            // class name is cut after its last dot:
                                            // java.lang.Integer has its last dot at index 9, so
                                            // the attribute becomes Integer. String types get no
                                            // attribute, and a name with no dot is kept whole.
                                            String type = findByMethods[i].type[j].getName();
                                            int index = type.lastIndexOf(".");
                                            type = type.substring(index == -1 ? 0 : index + 1);
                                            // continue abandons the whole slot, so no Key is
                                            // appended for any Connection-typed slot, whatever its
                                            // key value.
                                            if(type.equals("Connection"))
                                                continue;
                                            if(!type.equals("String"))
                                                key2.setAttribute("type", type);
                                        }
                                    }

                                    // Every Key written here carries parentKey: true on the slot
                                    // whose index equals parentKey and false on the rest. A
                                    // parentKey outside the key range, such as -1, marks no Key
                                    // true.
                                    if (findByMethods[i].parentKey == j) key2.setAttribute("parentKey", "true");
                                    else key2.setAttribute("parentKey", "false");

                                    key2.setTextContent(findByMethods[i].key[j]);
                                    findByMethod.appendChild(key2);
                                }
                            }
                        }
                    }

                    node.appendChild(findByMethod);
                }
            }
        }

        // Each font becomes a Font element with optional bold and italic attributes, its
        // conditions, and a TextColor when non-empty. All fonts land directly under Branch, even
        // though getFonts collected Font elements from any depth.
        if (fonts != null)
        {
            if (fonts.length > 0)
            {
                for (int i = 0; i < fonts.length; i++)
                {
                    Element fontElem = document.createElement("Font");
                    if (fonts[i].getBold() != null) fontElem.setAttribute("bold", "" + fonts[i].getBold());
                    if (fonts[i].getItalic() != null) fontElem.setAttribute("italic", "" + fonts[i].getItalic());
                    Condition[] fontConditions = fonts[i].getConditions();

                    if (fontConditions != null && fontConditions.length > 0)
                    {
                        for (int j = 0; j < fontConditions.length; j++)
                        {
                            Element fontCondition = document.createElement("Condition");
                            String role = fontConditions[j].getRole();
                            String expression = fontConditions[j].getCondition();

                            if (role != null && !role.equals("")) fontCondition.setAttribute("role", role);
                            fontCondition.setTextContent(expression);

                            fontElem.appendChild(fontCondition);
                        }
                    }

                    if (fonts[i].getTextColor() != null && !fonts[i].getTextColor().equals(""))
                    {
                        fontElem.appendChild(TreeDefinition.formTextNode(document, "TextColor", fonts[i].getTextColor()));
                    }

                    node.appendChild(fontElem);
                }
            }
        }

        // Each show field becomes a Label element. bundle is set only when present; conditions
        // come first, followed by either direct text or Value children.
        if (showFields != null)
        {
            if (showFields.length > 0)
            {
                for (int i = 0; i < showFields.length; i++)
                {
                    Element showField = document.createElement("Label");
                    if (showFields[i].getShowFieldBundle() != null)
                    {
                        showField.setAttribute("bundle", showFields[i].getShowFieldBundle());
                    }

                    Condition[] showFieldConditions = showFields[i].getConditions();

                    if (showFieldConditions != null && showFieldConditions.length > 0)
                    {
                        for (int k = 0; k < showFieldConditions.length; k++)
                        {
                            Element showFieldCondition = document.createElement("Condition");
                            String role = showFieldConditions[k].getRole();
                            String expression = showFieldConditions[k].getCondition();

                            if (role != null && !role.equals("")) showFieldCondition.setAttribute("role", role);
                            showFieldCondition.setTextContent(expression);

                            showField.appendChild(showFieldCondition);
                        }
                    }

                    // Compact form: a label with exactly one field, no per-field bold, italic,
                    // text colour or bundle, and no conditions is written as plain text. Setting
                    // any of those switches the label to the Value form below.
                    if (showFields[i].hasShowFields() && showFields[i].getShowFieldsCount() == 1 && showFields[i].getBold(0) == null && showFields[i].getItalic(0) == null && showFields[i].getTextColor(0) == null
                            && showFields[i].getBundle(0) == null && showFields[i].getConditions() == null)
                    {
                        if (showFields[i].getText(0) != null) showField.setTextContent(showFields[i].getText(0));
                    }
                    else if (showFields[i].hasShowFields())
                    {
                        for (int k = 0; k < showFields[i].getShowFieldsCount(); k++)
                        {
                            Element value = document.createElement("Value");
                            String textValue = showFields[i].getText(k);

                            if (showFields[i].getBundle(k) != null) value.setAttribute("bundle", showFields[i].getBundle(k));
                            if (showFields[i].getTextColor(k) != null) value.setAttribute("textColor", showFields[i].getTextColor(k));
                            if (showFields[i].getBold(k) != null) value.setAttribute("bold", showFields[i].getBold(k).toString());
                            if (showFields[i].getItalic(k) != null) value.setAttribute("italic", showFields[i].getItalic(k).toString());

                            // A Value whose text Utility.isStringEmpty reports as empty is not
                            // appended, and its bundle, colour, bold and italic attributes are
                            // dropped with it.
                            if (!Utility.isStringEmpty(textValue, true))
                            {
                                value.setTextContent(textValue);
                                showField.appendChild(value);
                            }
                        }
                    }

                    // A Label with no child nodes is left out entirely, for example a compact
                    // label whose only field has null text, or one whose Values were all empty and
                    // which has no conditions.
                    if (showField.getChildNodes().getLength() > 0) node.appendChild(showField);
                }
            }
        }

        // Scroll is written only when hasScroll reports one. The value is formatted as decimal
        // text, which getScroll parses back.
        if (this.hasScroll())
        {
            org.w3c.dom.Node scroll = TreeDefinition.formTextNode(document, "Scroll", "" + this.getScroll());
            node.appendChild(scroll);
        }

        // The parent find-by is written with a Method, which is always present, and Key children.
        // Unlike a branch Find-By, it gets no Condition children and no parentKey attribute.
        if (parentFindByMethod != null)
        {
            Element parentFindBy = document.createElement("Parent-Find-By");

            if (parentFindByMethod.method != null)
            {
                parentFindBy.appendChild(TreeDefinition.formTextNode(document, "Method", parentFindByMethod.method));
            }
            else
            {
                parentFindBy.appendChild(TreeDefinition.formTextNode(document, "Method", ""));
            }

            if (parentFindByMethod.key != null)
            {
                if (parentFindByMethod.key.length > 0)
                {
                    // Every key slot is visited here, slot 0 included even when null, since there
                    // is no null-slot test. Only Connection-typed slots are skipped, and the same
                    // rule ties the type array length to the key array.
                    for (int i = 0; i < parentFindByMethod.key.length; i++)
                    {
                        Element key2 = document.createElement("Key");

                        if(parentFindByMethod.type != null)
                        {
                            if(parentFindByMethod.type.length > 0)
                            {
                                String type = parentFindByMethod.type[i].getName();
                                int index = type.lastIndexOf(".");
                                type = type.substring(index == -1 ? 0 : index + 1);
                                if(type.equals("Connection"))
                                    continue;
                                if(!type.equals("String"))
                                    key2.setAttribute("type", type);
                            }
                        }

                        key2.setTextContent(parentFindByMethod.key[i]);

                        parentFindBy.appendChild(key2);
                    }
                }
            }

            node.appendChild(parentFindBy);
        }

        // Child names are wrapped in one Children element, which is omitted when the array is null
        // or empty.
        if (children != null)
        {
            if (children.length > 0)
            {
                Element childRoot = document.createElement("Children");

                for (int i = 0; i < children.length; i++)
                {
                    org.w3c.dom.Node child = TreeDefinition.formTextNode(document, "Child", children[i]);
                    childRoot.appendChild(child);
                }

                node.appendChild(childRoot);
            }
        }

        // Each operation becomes an Operation element: attributes first, then Name, conditions,
        // images, Object and OperationType, and finally the Action with its page, params and
        // workflow.
        if (operations != null)
        {
            if (operations.length > 0)
            {
                for (int i = 0; i < operations.length; i++)
                {
                    Element operation = document.createElement("Operation");

                    // default, bundle and warning are written whenever non-null, through string
                    // concatenation, so a Boolean becomes true or false. flag is written only when
                    // non-empty.
                    if (operations[i].defaultop != null)
                    {
                        operation.setAttribute("default", "" + operations[i].defaultop);
                    }
                    if (operations[i].bundle != null)
                    {
                        operation.setAttribute("bundle", "" + operations[i].bundle);
                    }
                    if (operations[i].warning != null)
                    {
                        operation.setAttribute("warning", "" + operations[i].warning);
                    }
                    if (operations[i].operationFlag != null && !operations[i].operationFlag.equals(""))
                    {
                        operation.setAttribute("flag", operations[i].operationFlag);
                    }

                    // Name is emitted in both branches, empty when null, and carries the name
                    // bundle in both cases.
                    if (operations[i].name != null)
                    {
                        org.w3c.dom.Node g = TreeDefinition.formTextNode(document, "Name", operations[i].name);
                        if (operations[i].bundleName != null) ((Element) g).setAttribute("bundle", operations[i].bundleName);
                        operation.appendChild(g);
                    }
                    else
                    {
                        org.w3c.dom.Node g = TreeDefinition.formTextNode(document, "Name", "");
                        if (operations[i].bundleName != null) ((Element) g).setAttribute("bundle", operations[i].bundleName);
                        operation.appendChild(g);
                    }
                    Condition[] operationConditions = operations[i].conditions;
                    if (operationConditions != null)
                    {
                        if (operationConditions.length > 0)
                        {
                            for (int j = 0; j < operationConditions.length; j++)
                            {
                                Element operationCondition = document.createElement("Condition");
                                String role = operationConditions[j].getRole();
                                String expression = operationConditions[j].getCondition();

                                if (role != null && !role.equals("")) operationCondition.setAttribute("role", role);
                                operationCondition.setTextContent(expression);

                                operation.appendChild(operationCondition);
                            }
                        }
                    }

                    Image[] operationImages = operations[i].images;
                    if (operationImages != null)
                    {
                        if (operationImages.length > 0)
                        {
                            for (int j = 0; j < operationImages.length; j++)
                            {
                                Element operationImage = document.createElement("Image");
                                Condition[] operationImageConditions = operationImages[j].getConditions();

                                // With conditions, the Value element is appended after the
                                // Conditions. Without conditions, a plain text Image is written.
                                if (operationImageConditions != null && operationImageConditions.length > 0)
                                {
                                    for (int k = 0; k < operationImageConditions.length; k++)
                                    {
                                        Element imageCondition = document.createElement("Condition");
                                        String role = operationImageConditions[k].getRole();
                                        String expression = operationImageConditions[k].getCondition();

                                        if (role != null && !role.equals("")) imageCondition.setAttribute("role", role);
                                        imageCondition.setTextContent(expression);

                                        operationImage.appendChild(imageCondition);
                                    }
                                    operationImage.appendChild(TreeDefinition.formTextNode(document, "Value", operationImages[j].getImage()));
                                    operation.appendChild(operationImage);
                                }
                                else
                                {
                                    org.w3c.dom.Node imageElement = TreeDefinition.formTextNode(document, "Image", operationImages[j].getImage());
                                    operation.appendChild(imageElement);
                                }
                            }
                        }
                    }

                    // Object and OperationType are each omitted when null or empty.
                    if (operations[i].obj != null && !operations[i].obj.equals("")) operation.appendChild(TreeDefinition.formTextNode(document, "Object", operations[i].obj));
                    if (operations[i].operationtype != null && !operations[i].operationtype.equals(""))
                    {
                        operation.appendChild(TreeDefinition.formTextNode(document, "OperationType", operations[i].operationtype));
                    }
                    Element action = document.createElement("Action");

                    // action is dereferenced without a null test, so every operation written here
                    // must carry an Action. Page itself is always emitted, empty when null.
                    if (operations[i].action.page != null)
                    {
                        action.appendChild(TreeDefinition.formTextNode(document, "Page", operations[i].action.page));
                    }
                    else
                    {
                        action.appendChild(TreeDefinition.formTextNode(document, "Page", ""));
                    }

                    // Each Param always has both a Name and a Value element, each empty when its
                    // source is null.
                    if (operations[i].action.params != null)
                    {
                        if (operations[i].action.params.length > 0)
                        {
                            for (int j = 0; j < operations[i].action.params.length; j++)
                            {
                                Element param = document.createElement("Param");
                                if (operations[i].action.params[j].name != null)
                                {
                                    param.appendChild(TreeDefinition.formTextNode(document, "Name", operations[i].action.params[j].name));
                                }
                                else
                                {
                                    param.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                                }
                                if (operations[i].action.params[j].value != null)
                                {
                                    param.appendChild(TreeDefinition.formTextNode(document, "Value", operations[i].action.params[j].value));
                                }
                                else
                                {
                                    param.appendChild(TreeDefinition.formTextNode(document, "Value", ""));
                                }
                                action.appendChild(param);
                            }
                        }
                    }

                    // A Workflow element appears only when the action has one. Inside it the order
                    // is Name, Label, Bean, WFParam and then Result.
                    if (operations[i].action.workflow != null)
                    {
                        Element workflow = document.createElement("Workflow");

                        if (operations[i].action.workflow.method != null)
                        {
                            if (!operations[i].action.workflow.method.equals(""))
                            {
                                // "Method".toLowerCase() gives method, so the attribute is named
                                // method, and it is written only for a non-empty value.
                                workflow.setAttribute("Method".toLowerCase(), operations[i].action.workflow.method);
                            }
                        }

                        if (operations[i].action.workflow.name != null)
                        {
                            workflow.appendChild(TreeDefinition.formTextNode(document, "Name", operations[i].action.workflow.name));
                        }
                        else
                        {
                            workflow.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                        }

                        if (operations[i].action.workflow.label != null)
                        {
                            if (!operations[i].action.workflow.label.equals("")) workflow.appendChild(TreeDefinition.formTextNode(document, "Label", operations[i].action.workflow.label));
                        }

                        // Each Bean always has a Name. Class-Name is written whenever it is set,
                        // even empty, and Find-By only when the bean has one.
                        if (operations[i].action.workflow.dboperation != null)
                        {
                            if (operations[i].action.workflow.dboperation.length > 0)
                            {
                                for (int j = 0; j < operations[i].action.workflow.dboperation.length; j++)
                                {
                                    Element bean = document.createElement("Bean");

                                    if (operations[i].action.workflow.dboperation[j].name != null)
                                    {
                                        bean.appendChild(TreeDefinition.formTextNode(document, "Name", operations[i].action.workflow.dboperation[j].name));
                                    }
                                    else
                                    {
                                        bean.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                                    }

                                    if (operations[i].action.workflow.dboperation[j].className != null)
                                    {
                                        bean.appendChild(TreeDefinition.formTextNode(document, "Class-Name", operations[i].action.workflow.dboperation[j].className));
                                    }

                                    // A bean find-by repeats the branch Find-By layout:
                                    // conditions, a Method that is never omitted, then Key
                                    // elements under the same slot 0 and Connection rules.
                                    if (operations[i].action.workflow.dboperation[j].findBy != null)
                                    {
                                        Element findBy = document.createElement("Find-By");

                                        Condition[] findByConditions = operations[i].action.workflow.dboperation[j].findBy.conditions;
                                        if (findByConditions != null && findByConditions.length > 0)
                                        {
                                            for (int k = 0; k < findByConditions.length; k++)
                                            {
                                                Element findByCondition = document.createElement("Condition");
                                                String role = findByConditions[k].getRole();
                                                String expression = findByConditions[k].getCondition();

                                                if (role != null && !role.equals("")) findByCondition.setAttribute("role", role);
                                                findByCondition.setTextContent(expression);

                                                findBy.appendChild(findByCondition);
                                            }
                                        }

                                        if (operations[i].action.workflow.dboperation[j].findBy.method != null)
                                        {
                                            findBy.appendChild(TreeDefinition.formTextNode(document, "Method", operations[i].action.workflow.dboperation[j].findBy.method));
                                        }
                                        else findBy.appendChild(TreeDefinition.formTextNode(document, "Method", ""));

                                        if (operations[i].action.workflow.dboperation[j].findBy.key != null)
                                        {
                                            if (operations[i].action.workflow.dboperation[j].findBy.key.length > 0)
                                            {
                                                for (int z = 0; z < operations[i].action.workflow.dboperation[j].findBy.key.length; z++)
                                                {
                                                    if (operations[i].action.workflow.dboperation[j].findBy.key[z] != null || z > 0)
                                                    {
                                                        Element key2 = document.createElement("Key");
                                                        if(operations[i].action.workflow.dboperation[j].findBy.type != null)
                                                        {
                                                            if(operations[i].action.workflow.dboperation[j].findBy.type.length > 0)
                                                            {
                                                                String type = operations[i].action.workflow.dboperation[j].findBy.type[z].getName();
                                                                int index = type.lastIndexOf(".");
                                                                type = type.substring(index == -1 ? 0 : index + 1);
                                                                if(type.equals("Connection"))
                                                                    continue;
                                                                if(!type.equals("String"))
                                                                    key2.setAttribute("type", type);
                                                            }
                                                        }
                                                        // Unlike the branch Find-By, no false value is
                                                        // written. parentKey="true" appears only on the slot
                                                        // equal to parentKey, and never when parentKey is 1.
                                                        // Example: parentKey 2 marks slot 2, while parentKey
                                                        // 1 marks nothing.
                                                        if (operations[i].action.workflow.dboperation[j].findBy.parentKey == z
                                                                && operations[i].action.workflow.dboperation[j].findBy.parentKey != 1) key2.setAttribute("parentKey", "true");
                                                        key2.setTextContent(operations[i].action.workflow.dboperation[j].findBy.key[z]);
                                                        findBy.appendChild(key2);
                                                    }
                                                }
                                            }
                                        }
                                        bean.appendChild(findBy);
                                    }
                                    workflow.appendChild(bean);
                                }
                            }
                        }
                        // Each WFParam maps beanType to source, paramType to dataType and dateType
                        // to dateFormat, each only when non-empty, and writes editable and
                        // dropdown whenever non-null. Name is always written; DisplayName,
                        // Description and BeanName appear only when non-empty.
                        if (operations[i].action.workflow.paramext != null)
                        {
                            if (operations[i].action.workflow.paramext.length > 0)
                            {
                                for (int j = 0; j < operations[i].action.workflow.paramext.length; j++)
                                {
                                    Element wfParam = document.createElement("WFParam");

                                    if (operations[i].action.workflow.paramext[j].beanType != null)
                                    {
                                        if (!operations[i].action.workflow.paramext[j].beanType.equals("")) wfParam.setAttribute("source", operations[i].action.workflow.paramext[j].beanType);
                                    }

                                    if (operations[i].action.workflow.paramext[j].paramType != null)
                                    {
                                        if (!operations[i].action.workflow.paramext[j].paramType.equals("")) wfParam.setAttribute("dataType", operations[i].action.workflow.paramext[j].paramType);
                                    }
                                    if (operations[i].action.workflow.paramext[j].dateType != null)
                                    {
                                        if (!operations[i].action.workflow.paramext[j].dateType.equals("")) wfParam.setAttribute("dateFormat", operations[i].action.workflow.paramext[j].dateType);
                                    }

                                    if (operations[i].action.workflow.paramext[j].editable != null) wfParam.setAttribute("editable", "" + operations[i].action.workflow.paramext[j].editable);
                                    if (operations[i].action.workflow.paramext[j].dropdown != null) wfParam.setAttribute("dropdown", "" + operations[i].action.workflow.paramext[j].dropdown);

                                    if (operations[i].action.workflow.paramext[j].name != null)
                                    {
                                        wfParam.appendChild(TreeDefinition.formTextNode(document, "Name", operations[i].action.workflow.paramext[j].name));
                                    }
                                    else
                                    {
                                        wfParam.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                                    }

                                    if (operations[i].action.workflow.paramext[j].displayName != null)
                                    {
                                        if (!operations[i].action.workflow.paramext[j].displayName.equals("")) wfParam.appendChild(TreeDefinition.formTextNode(document, "DisplayName", operations[i].action.workflow.paramext[j].displayName));
                                    }

                                    if (operations[i].action.workflow.paramext[j].description != null)
                                    {
                                        if (!operations[i].action.workflow.paramext[j].description.equals("")) wfParam.appendChild(TreeDefinition.formTextNode(document, "Description", operations[i].action.workflow.paramext[j].description));
                                    }

                                    if (operations[i].action.workflow.paramext[j].dBOperationName != null)
                                    {
                                        if (!operations[i].action.workflow.paramext[j].dBOperationName.equals("")) wfParam.appendChild(TreeDefinition.formTextNode(document, "BeanName", operations[i].action.workflow.paramext[j].dBOperationName));
                                    }

                                    if (operations[i].action.workflow.paramext[j].value != null)
                                    {
                                        if (operations[i].action.workflow.paramext[j].value.length > 0)
                                        {
                                            for (int k = 0; k < operations[i].action.workflow.paramext[j].value.length; k++)
                                            {
                                                Element pValue = document.createElement("PValue");
                                                // A PValue is appended for every value, even when
                                                // its text is null or empty, so the number of PValue
                                                // elements matches the value array.
                                                if (operations[i].action.workflow.paramext[j].value[k].isDefault != null) pValue.setAttribute("default", "" + operations[i].action.workflow.paramext[j].value[k].isDefault);
                                                if (operations[i].action.workflow.paramext[j].value[k].value != null)
                                                {
                                                    if (!operations[i].action.workflow.paramext[j].value[k].value.equals("")) pValue.setTextContent(operations[i].action.workflow.paramext[j].value[k].value);
                                                }
                                                wfParam.appendChild(pValue);
                                            }
                                        }
                                    }

                                    workflow.appendChild(wfParam);
                                }
                            }
                        }
                        // Each Result always has a Name, empty when null, and has a DisplayName
                        // only when that is non-empty.
                        if (operations[i].action.workflow.result != null)
                        {
                            if (operations[i].action.workflow.result.length > 0)
                            {
                                for (int m = 0; m < operations[i].action.workflow.result.length; m++)
                                {
                                    Element result = document.createElement("Result");

                                    if (operations[i].action.workflow.result[m].name != null)
                                    {
                                        result.appendChild(TreeDefinition.formTextNode(document, "Name", operations[i].action.workflow.result[m].name));
                                    }
                                    else
                                    {
                                        result.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                                    }

                                    if (operations[i].action.workflow.result[m].displayName != null)
                                    {
                                        if (!operations[i].action.workflow.result[m].displayName.equals("")) result.appendChild(TreeDefinition.formTextNode(document, "DisplayName", operations[i].action.workflow.result[m].displayName));
                                    }
                                    workflow.appendChild(result);
                                }
                            }
                        }
                        action.appendChild(workflow);
                    }
                    operation.appendChild(action);
                    node.appendChild(operation);
                }
            }
        }

        // DefOperations follow the Operation layout, with these differences: the element has no
        // bundle attribute, the flag is written as defFlag, Name carries no bundle attribute, and
        // bean Class-Name is always emitted.
        if (defOperations != null)
        {
            if (defOperations.length > 0)
            {
                for (int i = 0; i < defOperations.length; i++)
                {
                    Element defOp = document.createElement("DefOperation");

                    if (defOperations[i].defaultop != null) defOp.setAttribute("default", "" + defOperations[i].defaultop);
                    if (defOperations[i].warning != null) defOp.setAttribute("warning", "" + defOperations[i].warning);
                    if (defOperations[i].operationFlag != null && !defOperations[i].operationFlag.equals(""))
                    {
                        defOp.setAttribute("defFlag", defOperations[i].operationFlag);
                    }

                    if (defOperations[i].name != null)
                    {
                        defOp.appendChild(TreeDefinition.formTextNode(document, "Name", defOperations[i].name));
                    }
                    else
                    {
                        defOp.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                    }

                    // A null or empty image list writes no Image at all.
                    if (defOperations[i].images != null)
                    {
                        for (int j = 0; j < defOperations[i].images.length; j++)
                        {
                            Element defOpImage = document.createElement("Image");
                            Condition[] defOpImageConditions = defOperations[i].images[j].getConditions();

                            if (defOpImageConditions != null && defOpImageConditions.length > 0)
                            {
                                for (int k = 0; k < defOpImageConditions.length; k++)
                                {
                                    Element imageCondition = document.createElement("Condition");
                                    String role = defOpImageConditions[k].getRole();
                                    String expression = defOpImageConditions[k].getCondition();

                                    if (role != null && !role.equals("")) imageCondition.setAttribute("role", role);
                                    imageCondition.setTextContent(expression);

                                    defOpImage.appendChild(imageCondition);
                                }
                                defOpImage.appendChild(TreeDefinition.formTextNode(document, "Value", defOperations[i].images[j].getImage()));
                                defOp.appendChild(defOpImage);
                            }
                            else
                            {
                                org.w3c.dom.Node elem = TreeDefinition.formTextNode(document, "Image", defOperations[i].images[j].getImage());
                                defOp.appendChild(elem);
                            }
                        }
                    }

                    if (defOperations[i].obj != null && !defOperations[i].obj.equals("")) defOp.appendChild(TreeDefinition.formTextNode(document, "Object", defOperations[i].obj));
                    if (defOperations[i].operationtype != null && !defOperations[i].operationtype.equals(""))
                    {
                        defOp.appendChild(TreeDefinition.formTextNode(document, "OperationType", defOperations[i].operationtype));
                    }
                    Element action = document.createElement("Action");

                    // As with operations, action is read without a null test, so every def
                    // operation written here must carry one.
                    if (defOperations[i].action.page != null)
                    {
                        action.appendChild(TreeDefinition.formTextNode(document, "Page", defOperations[i].action.page));
                    }
                    else
                    {
                        action.appendChild(TreeDefinition.formTextNode(document, "Page", ""));
                    }

                    if (defOperations[i].action.params != null)
                    {
                        if (defOperations[i].action.params.length > 0)
                        {
                            for (int j = 0; j < defOperations[i].action.params.length; j++)
                            {
                                Element param = document.createElement("Param");
                                if (defOperations[i].action.params[j].name != null)
                                {
                                    param.appendChild(TreeDefinition.formTextNode(document, "Name", defOperations[i].action.params[j].name));
                                }
                                else
                                {
                                    param.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                                }
                                if (defOperations[i].action.params[j].value != null)
                                {
                                    param.appendChild(TreeDefinition.formTextNode(document, "Value", defOperations[i].action.params[j].value));
                                }
                                else
                                {
                                    param.appendChild(TreeDefinition.formTextNode(document, "Value", ""));
                                }
                                action.appendChild(param);
                            }
                        }
                    }

                    // This workflow block duplicates the one for operations, including the method
                    // attribute and the Bean, WFParam and Result order; a change to one copy has
                    // to be repeated in the other to keep both shapes alike.
                    if (defOperations[i].action.workflow != null)
                    {
                        Element workflow = document.createElement("Workflow");

                        if (defOperations[i].action.workflow.method != null)
                        {
                            if (!defOperations[i].action.workflow.method.equals(""))
                            {
                                workflow.setAttribute("Method".toLowerCase(), defOperations[i].action.workflow.method);
                            }
                        }

                        if (defOperations[i].action.workflow.name != null)
                        {
                            workflow.appendChild(TreeDefinition.formTextNode(document, "Name", defOperations[i].action.workflow.name));
                        }
                        else
                        {
                            workflow.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                        }

                        if (defOperations[i].action.workflow.label != null)
                        {
                            if (!defOperations[i].action.workflow.label.equals("")) workflow.appendChild(TreeDefinition.formTextNode(document, "Label", defOperations[i].action.workflow.label));
                        }

                        if (defOperations[i].action.workflow.dboperation != null)
                        {
                            if (defOperations[i].action.workflow.dboperation.length > 0)
                            {
                                for (int j = 0; j < defOperations[i].action.workflow.dboperation.length; j++)
                                {
                                    Element bean = document.createElement("Bean");

                                    if (defOperations[i].action.workflow.dboperation[j].name != null)
                                    {
                                        bean.appendChild(TreeDefinition.formTextNode(document, "Name", defOperations[i].action.workflow.dboperation[j].name));
                                    }
                                    else
                                    {
                                        bean.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                                    }

                                    // Bean Class-Name is written here even when null or empty, as
                                    // an empty element, whereas Operation beans omit a null one.
                                    if (defOperations[i].action.workflow.dboperation[j].className != null)
                                    {
                                        bean.appendChild(TreeDefinition.formTextNode(document, "Class-Name", defOperations[i].action.workflow.dboperation[j].className));
                                    }
                                    else
                                    {
                                        bean.appendChild(TreeDefinition.formTextNode(document, "Class-Name", ""));
                                    }

                                    if (defOperations[i].action.workflow.dboperation[j].findBy != null)
                                    {
                                        Element findBy = document.createElement("Find-By");

                                        Condition[] bfindByConditions = defOperations[i].action.workflow.dboperation[j].findBy.conditions;
                                        if (bfindByConditions != null && bfindByConditions.length > 0)
                                        {
                                            for (int k = 0; k < bfindByConditions.length; k++)
                                            {
                                                Element findByCondition = document.createElement("Condition");
                                                String role = bfindByConditions[k].getRole();
                                                String expression = bfindByConditions[k].getCondition();

                                                if (role != null && !role.equals("")) findByCondition.setAttribute("role", role);
                                                findByCondition.setTextContent(expression);

                                                findBy.appendChild(findByCondition);
                                            }
                                        }

                                        if (defOperations[i].action.workflow.dboperation[j].findBy.method != null)
                                        {
                                            findBy.appendChild(TreeDefinition.formTextNode(document, "Method", defOperations[i].action.workflow.dboperation[j].findBy.method));
                                        }
                                        else findBy.appendChild(TreeDefinition.formTextNode(document, "Method", ""));

                                        if (defOperations[i].action.workflow.dboperation[j].findBy.key != null)
                                        {
                                            if (defOperations[i].action.workflow.dboperation[j].findBy.key.length > 0)
                                            {
                                                for (int z = 0; z < defOperations[i].action.workflow.dboperation[j].findBy.key.length; z++)
                                                {
                                                    if (defOperations[i].action.workflow.dboperation[j].findBy.key[z] != null || z > 0)
                                                    {
                                                        Element key2 = document.createElement("Key");
                                                        if(defOperations[i].action.workflow.dboperation[j].findBy.type != null)
                                                        {
                                                            if(defOperations[i].action.workflow.dboperation[j].findBy.type.length > 0)
                                                            {
                                                                String type = defOperations[i].action.workflow.dboperation[j].findBy.type[z].getName();
                                                                int index = type.lastIndexOf(".");
                                                                type = type.substring(index == -1 ? 0 : index + 1);
                                                                if(type.equals("Connection"))
                                                                    continue;
                                                                if(!type.equals("String"))
                                                                    key2.setAttribute("type", type);
                                                            }
                                                        }
                                                        // Same parentKey rule as for operation beans: true
                                                        // only on the matching slot, never for parentKey 1,
                                                        // and no false value written.
                                                        if (defOperations[i].action.workflow.dboperation[j].findBy.parentKey == z
                                                                && defOperations[i].action.workflow.dboperation[j].findBy.parentKey != 1) key2.setAttribute("parentKey", "true");
                                                        key2.setTextContent(defOperations[i].action.workflow.dboperation[j].findBy.key[z]);
                                                        findBy.appendChild(key2);
                                                    }
                                                }
                                            }
                                        }
                                        bean.appendChild(findBy);
                                    }
                                    workflow.appendChild(bean);
                                }
                            }
                        }
                        // WFParam and PValue output here is identical to the operation case above.
                        if (defOperations[i].action.workflow.paramext != null)
                        {
                            if (defOperations[i].action.workflow.paramext.length > 0)
                            {
                                for (int j = 0; j < defOperations[i].action.workflow.paramext.length; j++)
                                {
                                    Element wfParam = document.createElement("WFParam");

                                    if (defOperations[i].action.workflow.paramext[j].beanType != null)
                                    {
                                        if (!defOperations[i].action.workflow.paramext[j].beanType.equals("")) wfParam.setAttribute("source", defOperations[i].action.workflow.paramext[j].beanType);
                                    }

                                    if (defOperations[i].action.workflow.paramext[j].paramType != null)
                                    {
                                        if (!defOperations[i].action.workflow.paramext[j].paramType.equals("")) wfParam.setAttribute("dataType", defOperations[i].action.workflow.paramext[j].paramType);
                                    }
                                    if (defOperations[i].action.workflow.paramext[j].dateType != null)
                                    {
                                        if (!defOperations[i].action.workflow.paramext[j].dateType.equals("")) wfParam.setAttribute("dateFormat", defOperations[i].action.workflow.paramext[j].dateType);
                                    }

                                    if (defOperations[i].action.workflow.paramext[j].editable != null) wfParam.setAttribute("editable", "" + defOperations[i].action.workflow.paramext[j].editable);
                                    if (defOperations[i].action.workflow.paramext[j].dropdown != null) wfParam.setAttribute("dropdown", "" + defOperations[i].action.workflow.paramext[j].dropdown);

                                    if (defOperations[i].action.workflow.paramext[j].name != null)
                                    {
                                        wfParam.appendChild(TreeDefinition.formTextNode(document, "Name", defOperations[i].action.workflow.paramext[j].name));
                                    }
                                    else
                                    {
                                        wfParam.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                                    }

                                    if (defOperations[i].action.workflow.paramext[j].displayName != null)
                                    {
                                        if (!defOperations[i].action.workflow.paramext[j].displayName.equals("")) wfParam.appendChild(TreeDefinition.formTextNode(document, "DisplayName", defOperations[i].action.workflow.paramext[j].displayName));
                                    }

                                    if (defOperations[i].action.workflow.paramext[j].description != null)
                                    {
                                        if (!defOperations[i].action.workflow.paramext[j].description.equals("")) wfParam.appendChild(TreeDefinition.formTextNode(document, "Description", defOperations[i].action.workflow.paramext[j].description));
                                    }

                                    if (defOperations[i].action.workflow.paramext[j].dBOperationName != null)
                                    {
                                        if (!defOperations[i].action.workflow.paramext[j].dBOperationName.equals("")) wfParam.appendChild(TreeDefinition.formTextNode(document, "BeanName", defOperations[i].action.workflow.paramext[j].dBOperationName));
                                    }

                                    if (defOperations[i].action.workflow.paramext[j].value != null)
                                    {
                                        if (defOperations[i].action.workflow.paramext[j].value.length > 0)
                                        {
                                            for (int k = 0; k < defOperations[i].action.workflow.paramext[j].value.length; k++)
                                            {
                                                Element pValue = document.createElement("PValue");
                                                if (defOperations[i].action.workflow.paramext[j].value[k].isDefault != null) pValue.setAttribute("default", "" + defOperations[i].action.workflow.paramext[j].value[k].isDefault);
                                                if (defOperations[i].action.workflow.paramext[j].value[k].value != null)
                                                {
                                                    if (!defOperations[i].action.workflow.paramext[j].value[k].value.equals("")) pValue.setTextContent(defOperations[i].action.workflow.paramext[j].value[k].value);
                                                }
                                                wfParam.appendChild(pValue);
                                            }
                                        }
                                    }

                                    workflow.appendChild(wfParam);
                                }
                            }
                        }
                        if (defOperations[i].action.workflow.result != null)
                        {
                            if (defOperations[i].action.workflow.result.length > 0)
                            {
                                for (int m = 0; m < defOperations[i].action.workflow.result.length; m++)
                                {
                                    Element result = document.createElement("Result");

                                    if (defOperations[i].action.workflow.result[m].name != null)
                                    {
                                        result.appendChild(TreeDefinition.formTextNode(document, "Name", defOperations[i].action.workflow.result[m].name));
                                    }
                                    else
                                    {
                                        result.appendChild(TreeDefinition.formTextNode(document, "Name", ""));
                                    }

                                    if (defOperations[i].action.workflow.result[m].displayName != null)
                                    {
                                        if (!defOperations[i].action.workflow.result[m].displayName.equals("")) result.appendChild(TreeDefinition.formTextNode(document, "DisplayName", defOperations[i].action.workflow.result[m].displayName));
                                    }

                                    workflow.appendChild(result);
                                }
                            }
                        }
                        action.appendChild(workflow);
                    }
                    defOp.appendChild(action);
                    node.appendChild(defOp);
                }
            }
        }

        // The Branch element is attached to parent only after all its children are built, so an
        // exception thrown midway leaves parent without a partial Branch.
        parent.appendChild(node);
    }


    /**
     * Builds a new DefNode through the same constructor. The operations, def operations, images,
     * show fields, find-by methods, conditions and fonts go through the clone helpers. children is
     * copied with an array clone, which copies the references to the same strings. The parent
     * find-by is cloned when present, and the remaining values are passed as the getters return
     * them.
     */
    @Override
    public DefNode clone()
    {
        return new DefNode(getParentBundles(), getBundle(), getBranchName(), getBundleName(), getDefinedSearch(), getAdvancedSearch(), getExpandOnLoad(), getDefName(), getBundleDefName(), getBranchType(), getDescription(), hasChildren() ? getChildren().clone() : null,
                cloneOperations(), cloneDefOperations(), cloneImages(), getReservedImage(), getClassName(), cloneShowFields(), getLevel(), getScroll(), cloneFindByMethods(), getType(), getPooleable(), cloneConditions(), cloneFonts(), getParentFindByMethod() != null
                        ? getParentFindByMethod().clone() : null);
    }
}
