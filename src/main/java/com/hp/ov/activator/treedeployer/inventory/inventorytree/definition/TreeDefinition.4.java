package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;
import com.hp.ov.activator.util.XMLHelper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helpers for inventory tree definition documents held as DOM trees. countStartRowNum builds a
 * trimmed copy of a definition that keeps only what leads up to one element, then works out from
 * the written text the line on which that element starts.
 */
public class TreeDefinition implements InventoryConstants, Cloneable {

    /**
     * Counts the line at which the node addressed by path starts in the
     * serialized tree definition. When filterName is given, the search is done
     * in the Branch of that name; otherwise it is done in the top element of
     * the tree definition. numberList selects which occurrence of each indexed
     * element on the path is meant. Elements following the path are removed
     * and the found node is marked with the text "FOUNDTAG" where needed.
     *
     * @return the starting line number of the node, or -1 if the node could
     *         not be located
     */
    public int countStartRowNum(Document treedef, String filterName, String path, int[] numberList) throws Exception {
        org.w3c.dom.Node tmpNode;
        Document tmpDoc;
        int hashIndex = 0;
        tmpNode = null;
        // All cutting and marking below happen in this scratch document. Nodes of treedef are only
        // read and imported, so treedef is left as it was.
        tmpDoc = XMLHelper.newDocument();
        // The placeholder root is named InventoryTree. In the filtered copy, this name is where
        // the depth walk at the end stops.
        tmpDoc.appendChild(tmpDoc.createElement("InventoryTree"));
        // Stays the root when no case below assigns it, which gives a depth of 0.
        org.w3c.dom.Node startSearchTag = tmpDoc.getFirstChild();
        // With a filter, the copy holds the top-level elements of treedef other than Branch,
        // InitialCasePacket and Filter, followed by the Branches up to the named one. The top
        // element is taken to be the second child node of treedef, so exactly one node must come
        // before it.
        if (filterName != null && !filterName.equals("")) {
            // copy the top-level elements other than Branch, InitialCasePacket and Filter
            NodeList nodeList = treedef.getFirstChild().getNextSibling().getChildNodes();
            org.w3c.dom.Node node;
            int length = nodeList.getLength();
            // importNode with deep set copies each element with its whole subtree into tmpDoc.
            for (int i = 0; i < length; i++) {
                node = nodeList.item(i);
                // These copies come first in tmpDoc, ahead of every Branch, whatever their place
                // in treedef. InitialCasePacket and Filter do not appear in the filtered copy at
                // all, and lines are counted for this layout.
                if (node.getNodeName().equals("Branch") == false && node.getNodeName().equals("InitialCasePacket") == false && node.getNodeName().equals("Filter") == false) {
                    (tmpDoc.getFirstChild()).appendChild(tmpDoc.importNode(node, true));
                }
            }
            // copy the branches up to and including the one named filterName
            NodeList nodeList1 = treedef.getElementsByTagName("Branch");
            org.w3c.dom.Node node1;
            int length1 = nodeList1.getLength();
            // getElementsByTagName lists Branch elements at any depth in document order, so a
            // Branch nested inside another element is copied too.
            for (int j = 0; j < length1; j++) {
                node1 = nodeList1.item(j);
                // tmpNode always holds the latest copy. With no Branch named filterName every
                // Branch is copied and tmpNode is the last one; with no Branch at all it stays
                // null.
                tmpNode = (tmpDoc.getFirstChild()).appendChild(tmpDoc.importNode(node1, true));
                // The Name must be the Branch's very first child node, with no whitespace text
                // before it. It must also hold a child node, whose text is compared with
                // filterName.
                if (node1.getFirstChild().getNodeName().equals("Name") && node1.getFirstChild().getFirstChild().getTextContent().equals(filterName)) {
                    // Stopping at the match keeps tmpNode as the last child of the root, which the
                    // no-path case at the end relies on.
                    break;
                }
            }
            // Each case below walks down from the chosen Branch with findNode and, at every level,
            // removes the siblings that follow the node it keeps, so the copy ends with the found
            // node nested in its chain of ancestors. Every element named on the way must exist,
            // because findNode on a null parent throws a NullPointerException. A missing last
            // element in a case that does not mark it leaves startSearchTag null and gives -1. A
            // path that matches no case leaves startSearchTag at the root.
            if (path != null && !path.equals("")) {
                if (path.equals("Name")) {
                    startSearchTag = findNode("Name", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("DefName")) {
                    startSearchTag = findNode("DefName", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Condition") || path.equals("Condition.role")) {
                    //If xmlPath is '.Condition' or '.Condition.role' we need to get the Branch Condition leafnode, not the first Image Condition
                    org.w3c.dom.Node conditionNode = findNode("Condition", tmpNode, 0);
                    // Keeping numberList[0] siblings after the first Condition keeps the wanted
                    // one only when the Conditions follow one another with no other node between
                    // them. With numberList[0] = 2, the first Condition and the next two sibling
                    // nodes stay, and the third Condition is then looked up.
                    if (numberList != null && numberList.length > 0) {
                        removeChildren(tmpDoc, conditionNode, numberList[0]);
                        // The conditionNode kept above is the first Condition, so occurrence
                        // numberList[0] is looked up again from the Branch.
                        startSearchTag = findNode("Condition", tmpNode, numberList[0]);
                    } else {
                        removeChildren(tmpDoc, conditionNode, 0);
                        startSearchTag = findNode("Condition", tmpNode, 0);
                    }
                    // Setting the text content replaces all children of the found element with one
                    // text node. It then holds no nested elements, and everything written after
                    // its start tag is its text and the closing tags of it and its ancestors.
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("BranchType")) {
                    startSearchTag = findNode("BranchType", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Type")) {
                    startSearchTag = findNode("Type", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Image")) {
                    startSearchTag = findNode("Image", tmpNode, 0);
                    // Same trimming as for Condition: the numberList[0] siblings after the first
                    // Image stay, and the indexed Image then becomes the found node. It must exist
                    // because it is marked below.
                    if (numberList != null && numberList.length > 0) {
                        removeChildren(tmpDoc, startSearchTag, numberList[0]);
                        startSearchTag = findNode("Image", tmpNode, numberList[0]);
                    } else {
                        // Without numberList the first Image is the found node.
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Image.Condition") || path.equals("Image.Condition.role")) {
                    //If xmlPath is 'Image.Condition' or 'Image.Condition.role' we need to get the Image Condition leafnode, not the first Branch Condition
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds two entries here: the Image index, then the Condition
                        // index within that Image. {1, 0} is the first Condition of the second
                        // Image.
                        org.w3c.dom.Node imageNode = findNode("Image", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, imageNode, 0);
                        startSearchTag = findNode("Condition", imageNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node imageNode = findNode("Image", tmpNode, 0);
                        removeChildren(tmpDoc, imageNode, 0);
                        startSearchTag = findNode("Condition", imageNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Image.Value")) {
                    org.w3c.dom.Node imageNode = findNode("Image", tmpNode, 0);
                    if (numberList != null && numberList.length > 0) {
                        removeChildren(tmpDoc, imageNode, numberList[0]);
                    } else {
                        removeChildren(tmpDoc, imageNode, 0);
                    }
                    startSearchTag = findNode("Value", imageNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("ReservedImage")) {
                    startSearchTag = findNode("ReservedImage", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Class-Name")) {
                    startSearchTag = findNode("Class-Name", tmpNode, 0);
                    if (startSearchTag != null) {
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        // With no Class-Name in the Branch, the Branch itself is marked and
                        // measured instead.
                        startSearchTag = tmpNode;
                        startSearchTag.setTextContent("FOUNDTAG");
                    }
                } else if (path.equals("Find-By")) {
                    startSearchTag = findNode("Find-By", tmpNode, 0);
                    // Find-By follows the same trimming as Image, so the Find-By elements must sit
                    // next to one another for the indexed one to stay.
                    if (numberList != null && numberList.length > 0) {
                        removeChildren(tmpDoc, startSearchTag, numberList[0]);
                        startSearchTag = findNode("Find-By", tmpNode, numberList[0]);
                    } else {
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Find-By.Condition") || path.equals("Find-By.Condition.role")) {
                    //If xmlPath contains 'Find-By.Condition' we need to list from the right Find-By.Condition leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds two entries: the Find-By index, then the Condition
                        // index within it.
                        org.w3c.dom.Node findByNode = findNode("Find-By", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Condition", findByNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node findByNode = findNode("Find-By", tmpNode, 0);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Condition", findByNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Find-By.Method")) {
                    org.w3c.dom.Node findByNode = findNode("Find-By", tmpNode, 0);
                    if (numberList != null && numberList.length > 0) {
                        removeChildren(tmpDoc, findByNode, numberList[0]);
                        startSearchTag = findNode("Method", findByNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Method", findByNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Find-By.Key") || path.equals("Find-By.Key.parentKey") || path.equals("Find-By.Key.type")) {
                    // If xmlPath is 'Find-By.Key' we need to list from the right Find-By.Key leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds two entries: the Find-By index, then the Key index
                        // within it.
                        org.w3c.dom.Node findByNode = findNode("Find-By", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Key", findByNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node findByNode = findNode("Find-By", tmpNode, 0);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Key", findByNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Font") || path.equals("Font.bold") || path.equals("Font.italic")) {
                    startSearchTag = findNode("Font", tmpNode, 0);
                    // Font follows the Image pattern; the indexed Font must exist because it is
                    // marked below.
                    if (numberList != null && numberList.length > 0) {
                        removeChildren(tmpDoc, startSearchTag, numberList[0]);
                        startSearchTag = findNode("Font", tmpNode, numberList[0]);
                    } else {
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Font.Condition") || path.equals("Font.Condition.role")) {
                    //If xmlPath is 'Font.Condition' or 'Font.Condition.role' we need to get the Font Condition leafnode, not the first Branch Condition
                    if (numberList != null && numberList.length > 0) {
                        // Only numberList[0] is read: it picks the Font, and the first Condition
                        // inside that Font is measured.
                        org.w3c.dom.Node fontNode = findNode("Font", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, fontNode, 0);
                        startSearchTag = findNode("Condition", fontNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node fontNode = findNode("Font", tmpNode, 0);
                        removeChildren(tmpDoc, fontNode, 0);
                        startSearchTag = findNode("Condition", fontNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Font.TextColor")) {
                    org.w3c.dom.Node fontNode = findNode("Font", tmpNode, 0);
                    if (numberList != null && numberList.length > 0) {
                        removeChildren(tmpDoc, fontNode, numberList[0]);
                    } else {
                        removeChildren(tmpDoc, fontNode, 0);
                    }
                    startSearchTag = findNode("TextColor", fontNode, 0);
                } else if (path.equals("Label")) {
                    if (numberList != null && numberList.length > 0) {
                        // Here numberList[0] picks the Label directly, so the Labels need not be
                        // adjacent.
                        startSearchTag = findNode("Label", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        startSearchTag = findNode("Label", tmpNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Label.Condition") || path.equals("Label.Condition.role")) {
                    // If xmlPath contains 'Label.Condition' we need to list from the right Label.Condition leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Label; its first Condition is measured.
                        org.w3c.dom.Node labelNode = findNode("Label", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, labelNode, 0);
                        startSearchTag = findNode("Condition", labelNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node labelNode = findNode("Label", tmpNode, 0);
                        removeChildren(tmpDoc, labelNode, 0);
                        startSearchTag = findNode("Condition", labelNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Label.Value")) {
                    if (numberList != null && numberList.length > 0) {
                        startSearchTag = findNode("Label", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        startSearchTag = findNode("Label", tmpNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    org.w3c.dom.Node valueNode;
                    //If xmlPath is 'Label.Value' we need to get the right Label/Value leafnode
                    if (numberList != null && numberList.length > 1) {
                        // numberList[1] is read only when present, so a single entry picks the
                        // Label and then its first Value.
                        valueNode = findNode("Value", startSearchTag, numberList[1]);
                    } else {
                        valueNode = findNode("Value", startSearchTag, 0);
                    }
                    if (valueNode != null) {
                        startSearchTag = valueNode;
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        // A Label without the requested Value is itself marked, so the count falls
                        // back to the Label.
                        startSearchTag.setTextContent("FOUNDTAG");
                    }
                } else if (path.equals("Scroll")) {
                    startSearchTag = findNode("Scroll", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Parent-Find-By")) {
                    // Only the first Parent-Find-By of the Branch is considered, here and in the
                    // cases that follow.
                    startSearchTag = findNode("Parent-Find-By", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Parent-Find-By.Method")) {
                    org.w3c.dom.Node parentFindBY = findNode("Parent-Find-By", tmpNode, 0);
                    removeChildren(tmpDoc, parentFindBY, 0);
                    startSearchTag = findNode("Method", parentFindBY, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Parent-Find-By.Key") || path.equals("Parent-Find-By.Key.parentKey") || path.equals("Parent-Find-By.Key.type")) {
                    //If xmlPath is 'Parent-Find-By.Key' we need to get the right Key leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Key inside the first Parent-Find-By.
                        org.w3c.dom.Node parentFindBY = findNode("Parent-Find-By", tmpNode, 0);
                        removeChildren(tmpDoc, parentFindBY, 0);
                        startSearchTag = findNode("Key", parentFindBY, numberList[0]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node parentFindBY = findNode("Parent-Find-By", tmpNode, 0);
                        removeChildren(tmpDoc, parentFindBY, 0);
                        startSearchTag = findNode("Key", parentFindBY, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Children")) {
                    startSearchTag = findNode("Children", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Children.Child")) {
                    //If xmlPath is 'Children.Child', we need to get the right Children/Child leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Child within the first Children element.
                        org.w3c.dom.Node childrenNode = findNode("Children", tmpNode, 0);
                        removeChildren(tmpDoc, childrenNode, 0);
                        startSearchTag = findNode("Child", childrenNode, numberList[0]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node childrenNode = findNode("Children", tmpNode, 0);
                        removeChildren(tmpDoc, childrenNode, 0);
                        startSearchTag = findNode("Child", childrenNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation") || path.equals("Operation.default") || path.equals("Operation.warning") || path.equals("Operation.flag")) {
                    // numberList is read here without a check, so it must hold at least one entry.
                    // The indexed Operation must exist because it is marked below.
                    startSearchTag = findNode("Operation", tmpNode, numberList[0]);
                    removeChildren(tmpDoc, startSearchTag, 0);
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Name")) {
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Operation; the first Name inside it is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Name", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Name", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Condition") || path.equals("Operation.Condition.role")) {
                    // If xmlPath is 'Operation.Condition' or 'Operation.Condition.role' we need to get the right Operation/Condition leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds two entries here: the Operation index, then the
                        // Condition index within it.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Condition", operationNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Condition", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Image")) {
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds two entries: the Operation index, then the Image index
                        // within it. The Image is marked whole.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Image", operationNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag.setTextContent("FOUNDTAG");
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Image", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag.setTextContent("FOUNDTAG");
                    }
                } else if (path.equals("Operation.Image.Condition") || path.equals("Operation.Image.Condition.role")) {
                    // if xmlPath is 'Operation.Image.Condition' we need to list from the right Image/Condition leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Operation and numberList[1] the Image; the first
                        // Condition of that Image is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node imageNode = findNode("Image", operationNode, numberList[1]);
                        removeChildren(tmpDoc, imageNode, 0);
                        startSearchTag = findNode("Condition", imageNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node imageNode = findNode("Image", operationNode, 0);
                        removeChildren(tmpDoc, imageNode, 0);
                        startSearchTag = findNode("Condition", imageNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Image.Value")) {
                    // if xmlPath is 'Operation.Image.Value' we need to list from the right Operation/Image leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the Operation and Image indexes. The Image itself is
                        // the node measured, and no Value element is looked up.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Image", operationNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Image", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Object")) {
                    // if xmlPath is 'Operation.Object' we need to list from the right Operation/Object leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Operation; its first Object is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Object", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Object", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.OperationType")) {
                    // if xmlPath is 'Operation.OperationType' we need to list from the right Operation/OperationType leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Operation; its first OperationType is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("OperationType", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("OperationType", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action")) {
                    // if xmlPath is 'Operation.Action' we need to list from the right Operation/Action leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Operation; its first Action is marked below.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Action.Page")) {
                    //If xmlPath is 'Operation.Action.Page' we need to list from the right Operation/Action/Page leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Operation; the first Action and the first Page
                        // inside it follow.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Page", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Page", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Param")) {
                    //If xmlPath is 'Operation.Action.Param' we need to list from the right Operation/Action/Param leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the Operation index, then the Param index within the
                        // first Action.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Param", actionNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Param", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Action.Param.Name")) {
                    // if xmlPath is 'Operation.Action.Param.Name' we need to list from the right Operation/Action/Param/Name leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Param; the first Name of that Param is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node paramNode = findNode("Param", actionNode, numberList[1]);
                        removeChildren(tmpDoc, paramNode, 0);
                        startSearchTag = findNode("Name", paramNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node paramNode = findNode("Param", actionNode, 0);
                        removeChildren(tmpDoc, paramNode, 0);
                        startSearchTag = findNode("Name", paramNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Param.Value")) {
                    // if xmlPath is 'Operation.Action.Param.Value' we need to list from the right Operation/Action/Param leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Param; the Param itself is the node measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Param", actionNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Param", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow") || path.equals("Operation.Action.Workflow.Method")) {
                    // if xmlPath is 'Operation.Action.Workflow' we need to list from the right Operation/Action/Workflow leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Only the Operation is indexed. The first Action and its first Workflow
                        // are used, and the Workflow is marked whole for both paths.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag.setTextContent("FOUNDTAG");
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag.setTextContent("FOUNDTAG");
                    }
                } else if (path.equals("Operation.Action.Workflow.Name")) {
                    /* if xmlPath is 'Operation.Action.Workflow.Name' we need to list from the right
		             * Operation/Action/Workflow/Name leafnode
		             */
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Operation; Action, Workflow and Name are each
                        // the first of their kind.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("Name", workflowNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("Name", workflowNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.Label")) {
                    /* if xmlPath is 'Operation.Action.Workflow.Label' we need to list from the right
		             * Operation/Action/Workflow/Label leafnode
		             */
                    if (numberList != null && numberList.length > 0) {
                        // Same walk as for the Workflow Name, ending at the first Label.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("Label", workflowNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("Label", workflowNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.Bean")) {
                    /* if xmlPath is 'Operation.Action.Workflow.Bean' we need to list from the right
	                 * Operation/Action/Workflow/Bean leafnode
	                 */
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the Operation index, then the Bean index within the
                        // Workflow.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("Bean", workflowNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Action.Workflow.Bean.Name")) {
                    /* if xmlPath is 'Operation.Action.Workflow.Bean.Name' we need to list from the right
	                 * Operation/Action/Workflow/Bean/Name leafnode
	                 */
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Bean; the first Name of that Bean is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, beanNode, 0);
                        startSearchTag = findNode("Name", beanNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, 0);
                        removeChildren(tmpDoc, beanNode, 0);
                        startSearchTag = findNode("Name", beanNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.Bean.Class-Name")) {
                    /* if xmlPath is 'Operation.Action.Workflow.Bean.Class-Name' we need to list from the
					 * right Operation/Action/Workflow/Bean/Class-Name leafnode
	                 */
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Bean; the first Class-Name of that Bean is
                        // measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, beanNode, 0);
                        startSearchTag = findNode("Class-Name", beanNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, 0);
                        removeChildren(tmpDoc, beanNode, 0);
                        startSearchTag = findNode("Class-Name", beanNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.Bean.Find-By")) {
                    // if xmlPath is 'Operation.Action.Workflow.Bean.Find-By' we need to list from the right Operation/Action/Workflow/Bean/Find-By leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Bean; the first Find-By of that Bean is marked
                        // below.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, beanNode, 0);
                        startSearchTag = findNode("Find-By", beanNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, 0);
                        removeChildren(tmpDoc, beanNode, 0);
                        startSearchTag = findNode("Find-By", beanNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Action.Workflow.Bean.Find-By.Condition") || path.equals("Operation.Action.Workflow.Bean.Find-By.Condition.role")) {
                    /* If xmlPath contains 'Operation.Action.Workflow.Bean.Find-By.Condition' we need to list from
					 * the right Operation/Action/Workflow/Bean/Find-By.Condition leafnode
	                 */
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds three entries here: the Operation index, the Bean
                        // index, then the Condition index within the Bean's first Find-By.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, beanNode, 0);
                        org.w3c.dom.Node findByNode = findNode("Find-By", beanNode, 0);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Condition", findByNode, numberList[2]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, 0);
                        removeChildren(tmpDoc, beanNode, 0);
                        org.w3c.dom.Node findByNode = findNode("Find-By", beanNode, 0);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Condition", findByNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.Bean.Find-By.Method")) {
                    /* If xmlPath contains 'Operation.Action.Workflow.Bean.Find-By.Method' we need to list from
					 * the right Operation/Action/Workflow/Bean/Find-By.Method leafnode
	                 */
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the Operation and Bean indexes; the first Method of the
                        // Bean's first Find-By is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, beanNode, 0);
                        org.w3c.dom.Node findByNode = findNode("Find-By", beanNode, 0);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Method", findByNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, 0);
                        removeChildren(tmpDoc, beanNode, 0);
                        org.w3c.dom.Node findByNode = findNode("Find-By", beanNode, 0);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Method", findByNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.Bean.Find-By.Key") || path.equals("Operation.Action.Workflow.Bean.Find-By.Key.type") || path.equals("Operation.Action.Workflow.Bean.Find-By.Key.parentKey")) {
                    // if xmlPath is 'Operation.Action.Workflow.Bean.Find-By.Key' we need to list from the right Operation/Action/Workflow/Bean/Find-By/Key leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds three entries: the Operation index, the Bean index,
                        // then the Key index within the Bean's first Find-By.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, beanNode, 0);
                        org.w3c.dom.Node findByNode = findNode("Find-By", beanNode, 0);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Key", findByNode, numberList[2]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, 0);
                        removeChildren(tmpDoc, beanNode, 0);
                        org.w3c.dom.Node findByNode = findNode("Find-By", beanNode, 0);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Key", findByNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.WFParam")) {
                    // if xmlPath is 'Operation.Action.Workflow.WFParam' we need to list from the right Operation/Action/Workflow/WFParam leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the Operation index, then the WFParam index within the
                        // Workflow.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("WFParam", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("WFParam", workflowNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Action.Workflow.WFParam.Name")) {
                    // if xmlPath is 'Operation.Action.Workflow.WFParam.Name' we need to list from the right Operation/Action/Workflow/WFParam/Name leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for WFParam; the first Name of that WFParam is
                        // measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("Name", wfparamNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, 0);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("Name", wfparamNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.WFParam.DisplayName")) {
                    // if xmlPath is 'Operation.Action.Workflow.WFParam.DisplayName' we need to list from the right Operation/Action/Workflow/WFParam/DisplayName leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for WFParam; the first DisplayName is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("DisplayName", wfparamNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, 0);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("DisplayName", wfparamNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.WFParam.Description")) {
                    // if xmlPath is 'Operation.Action.Workflow.WFParam.Description' we need to list from the right Operation/Action/Workflow/WFParam/Description leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for WFParam; the first Description is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("Description", wfparamNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, 0);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("Description", wfparamNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.WFParam.BeanName")) {
                    // if xmlPath is 'Operation.Action.Workflow.WFParam.BeanName' we need to list from the right Operation/Action/Workflow/WFParam/BeanName leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for WFParam; the first BeanName is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("BeanName", wfparamNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, 0);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("BeanName", wfparamNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.WFParam.PValue") || path.equals("Operation.Action.Workflow.WFParam.PValue.default")) {
                    // if xmlPath is 'Operation.Action.Workflow.WFParam.PValue' we need to list from the right Operation/Action/Workflow/WFParam/PValue leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds three entries here: Operation, WFParam, then PValue
                        // index. {0, 2, 1} is the second PValue of the third WFParam of the first
                        // Operation.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("PValue", wfparamNode, numberList[2]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, 0);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        startSearchTag = findNode("PValue", wfparamNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.Result")) {
                    // if xmlPath is 'Operation.Action.Workflow.Result' we need to list from the right Operation/Action/Workflow/Result leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the Operation index, then the Result index within the
                        // Workflow.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("Result", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        startSearchTag = findNode("Result", workflowNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Action.Workflow.Result.Name")) {
                    // if xmlPath is 'Operation.Action.Workflow.Result.Name' we need to list from the right Operation/Action/Workflow/Result/Name leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Result; the first Name of that Result is
                        // measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node resultNode = findNode("Result", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, resultNode, 0);
                        startSearchTag = findNode("Name", resultNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node resultNode = findNode("Result", workflowNode, 0);
                        removeChildren(tmpDoc, resultNode, 0);
                        startSearchTag = findNode("Name", resultNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation.Action.Workflow.Result.DisplayName")) {
                    // if xmlPath is 'Operation.Action.Workflow.Result.DisplayName' we need to list from the right Operation/Action/Workflow/Result/DisplayName leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Result; the first DisplayName is measured.
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node resultNode = findNode("Result", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, resultNode, 0);
                        startSearchTag = findNode("DisplayName", resultNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node resultNode = findNode("Result", workflowNode, 0);
                        removeChildren(tmpDoc, resultNode, 0);
                        startSearchTag = findNode("DisplayName", resultNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation") || path.equals("DefOperation.default") || path.equals("DefOperation.warning") || path.equals("DefOperation.flag")) {
                    // numberList is read here without a check, so it must hold at least one entry.
                    // The indexed DefOperation must exist because it is marked below.
                    startSearchTag = findNode("DefOperation", tmpNode, numberList[0]);
                    removeChildren(tmpDoc, startSearchTag, 0);
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("DefOperation.Name")) {
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the DefOperation; its first Name is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Name", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Name", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Image")) {
                    if (numberList != null && numberList.length > 0) {
                        // Only the DefOperation is indexed; unlike Operation.Image, the first
                        // Image inside it is used.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Image", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Image", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("DefOperation.Image.Condition") || path.equals("DefOperation.Image.Condition.role")) {
                    /* If xmlPath is 'DefOperation.Image.Condition' or  'DefOperation.Image.Condition.role',
                     * we need to list from the right DefOperation/Image/Condition leafnode, so first get
                     * its parent (DefOperation/Image), then use that to find the Condition
                     */
                    if (numberList != null && numberList.length > 0) {
                        // Only numberList[0] is read: it picks the DefOperation, and the first
                        // Image and its first Condition follow.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node imageNode = findNode("Image", defOperationNode, 0);
                        removeChildren(tmpDoc, imageNode, 0);
                        startSearchTag = findNode("Condition", imageNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node imageNode = findNode("Image", defOperationNode, 0);
                        removeChildren(tmpDoc, imageNode, 0);
                        startSearchTag = findNode("Condition", imageNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Image.Value")) {
                    // the Value lies inside the Image, so the Image leafnode is used
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the DefOperation; only its first Image is
                        // considered.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Image", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Image", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Object")) {
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the DefOperation; its first Object is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Object", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Object", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.OperationType")) {
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the DefOperation; its first OperationType is
                        // measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("OperationType", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("OperationType", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action")) {
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the DefOperation; its first Action is marked below.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("DefOperation.Action.Page")) {
                    //If xmlPath is 'DefOperation.Action.Page' we need to list from the right DefOperation/Action/Page leafnode
                    if (numberList != null && numberList.length > 0) {
                        // The Action is looked up inline inside the DefOperation picked by
                        // numberList[0], and the first Page inside it is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Page", findNode("Action", defOperationNode, 0), 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        startSearchTag = findNode("Page", findNode("Action", defOperationNode, 0), 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Param")) {
                    //If xmlPath is 'DefOperation.Action.Param' we need to list from the right DefOperation/Action/Param leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the DefOperation index, then the Param index within the
                        // first Action.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Param", actionNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Param", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("DefOperation.Action.Param.Name")) {
                    //If xmlPath is 'DefOperation.Action.Param.Name' we need to list from the right DefOperation/Action/Param/Name leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Param; the first Name of that Param is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node paramNode = findNode("Param", actionNode, numberList[1]);
                        removeChildren(tmpDoc, paramNode, 0);
                        startSearchTag = findNode("Name", paramNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node paramNode = findNode("Param", actionNode, 0);
                        removeChildren(tmpDoc, paramNode, 0);
                        startSearchTag = findNode("Name", paramNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Param.Value")) {
                    //If xmlPath is 'DefOperation.Action.Param.Value' we need to list from the right DefOperation/Action/Param leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Param; the Param itself is the node measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Param", actionNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Param", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow") || path.equals("DefOperation.Action.Workflow.Method")) {
                    if (numberList != null && numberList.length > 0) {
                        // Only the DefOperation is indexed; the Workflow is marked whole for both
                        // paths.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag.setTextContent("FOUNDTAG");
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag.setTextContent("FOUNDTAG");
                    }
                } else if (path.equals("DefOperation.Action.Workflow.Name")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Name' we need to list from the right DefOperation/Action/Workflow/Name leafnode
                    if (numberList != null && numberList.length > 0) {
                        // From here startSearchTag itself walks down level by level, each lookup
                        // starting from the node found before it.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.Label")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Label' we need to list from the right DefOperation/Action/Workflow/Label leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same walk as for the Workflow Name, ending at the first Label.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Label", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Label", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.Bean")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Bean' we need to list from the right DefOperation/Action/Workflow/Bean leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the DefOperation index, then the Bean index within the
                        // Workflow.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("DefOperation.Action.Workflow.Bean.Name")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Bean.Name' we need to list from the right DefOperation/Action/Workflow/Bean/Name leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Bean; the first Name of that Bean is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.Bean.Class-Name")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Bean.Class-Name' we need to list from the right DefOperation/Action/Workflow/Bean/Class-Name leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Bean; the first Class-Name of that Bean is
                        // measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Class-Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Class-Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.Bean.Find-By")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Bean.Find-By' we need to list from the right DefOperation/Action/Workflow/Bean/Find-By leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Bean; the first Find-By is marked below.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Find-By", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Find-By", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("DefOperation.Action.Workflow.Bean.Find-By.Condition") || path.equals("DefOperation.Action.Workflow.Bean.Find-By.Condition.role")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Bean.Find-By.Condition' we need to list from the right DefOperation/Action/Workflow/Bean/Find-By.Condition leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds three entries here: the DefOperation index, the Bean
                        // index, then the Condition index within the Bean's first Find-By.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Find-By", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Condition", startSearchTag, numberList[2]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Find-By", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Condition", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.Bean.Find-By.Method")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Bean.Find-By.Method' we need to list from the right DefOperation/Action/Workflow/Bean/Find-By/Method leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the DefOperation and Bean indexes; the first Method of
                        // the first Find-By is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Find-By", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Method", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Find-By", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Method", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.Bean.Find-By.Key") || path.equals("DefOperation.Action.Workflow.Bean.Find-By.Key.type") || path.equals("DefOperation.Action.Workflow.Bean.Find-By.Key.parentKey")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Bean.Find-By.Key' we need to list from the right DefOperation/Action/Workflow/Bean/Find-By.Key leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds three entries: the DefOperation index, the Bean index,
                        // then the Key index within the Bean's first Find-By.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Find-By", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Key", startSearchTag, numberList[2]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Bean", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Find-By", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Key", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.WFParam")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.WFParam' we need to list from the right DefOperation/Action/Workflow/WFParam leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the DefOperation index, then the WFParam index within
                        // the Workflow.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("DefOperation.Action.Workflow.WFParam.Name")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.WFParam.Name' we need to list from the right DefOperation/Action/Workflow/WFParam/Name leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for WFParam; the first Name is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.WFParam.DisplayName")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.WFParam.DisplayName' we need to list from the right DefOperation/Action/Workflow/WFParam/DisplayName leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for WFParam; the first DisplayName is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("DisplayName", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("DisplayName", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.WFParam.Description")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.WFParam.Description' we need to list from the right DefOperation/Action/Workflow/WFParam/Description leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for WFParam; the first Description is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Description", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Description", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.WFParam.BeanName")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.WFParam.BeanName' we need to list from the right DefOperation/Action/Workflow/WFParam/BeanName leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for WFParam; the first BeanName is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("BeanName", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("BeanName", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.WFParam.PValue") || path.equals("DefOperation.Action.Workflow.WFParam.PValue.default")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.WFParam.PValue' we need to list from the right DefOperation/Action/Workflow/WFParam/PValue leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds three entries here: DefOperation, WFParam, then PValue
                        // index.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("PValue", startSearchTag, numberList[2]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("PValue", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.Result")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Result' we need to list from the right DefOperation/Action/Workflow/Result leafnode
                    if (numberList != null && numberList.length > 0) {
                        // numberList holds the DefOperation index, then the Result index within
                        // the Workflow.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Result", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Result", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("DefOperation.Action.Workflow.Result.Name")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Result.Name' we need to list from the right DefOperation/Action/Workflow/Result/Name leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Result; the first Name is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Result", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Result", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Name", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("DefOperation.Action.Workflow.Result.DisplayName")) {
                    //If xmlPath is 'DefOperation.Action.Workflow.Result.DisplayName' we need to list from the right DefOperation/Action/Workflow/Result/DisplayName leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Same two indexes as for Result; the first DisplayName is measured.
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Result", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("DisplayName", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, 0);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("Result", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("DisplayName", startSearchTag, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                }
            } else {
                // no path given: the branch itself is the searched node
                startSearchTag = tmpDoc.getFirstChild().appendChild(tmpNode);
                // tmpNode is already the root's last child, so appending it again leaves it in
                // place and returns it. Marking it then replaces the whole Branch content with one
                // text node. With no Branch in treedef, tmpNode is null here.
                startSearchTag.setTextContent("FOUNDTAG");
            }
        } else //Reaching below means no branch filter is to be used
        {
            // The copied top element replaces the placeholder, so the whole definition is kept,
            // Branch, InitialCasePacket and Filter included. Its name becomes the one the depth
            // walk stops at. As in the filtered case, the top element is taken to be treedef's
            // second child node. startSearchTag still refers to the removed placeholder until a
            // case below sets it.
            tmpDoc.replaceChild(tmpDoc.importNode(treedef.getFirstChild().getNextSibling(), true), tmpDoc.getFirstChild());
            // Without a filter, path must not be null, since it is compared directly; the empty
            // path matches none of the cases further down.
            org.w3c.dom.Node rootNode = tmpDoc.getFirstChild();
            //If xmlPath is '' we need to get the node
            if (path.equals("")) {
                // An empty path measures the top element itself. Marking it replaces all its
                // content, and the depth is 0.
                startSearchTag = rootNode;
                startSearchTag.setTextContent("FOUNDTAG");
            }
            //If xmlPath is 'Name' we need to list from the right Name leafnode
            if (path.equals("Name")) {
                // Single-level cases take the first direct child of that name under the top
                // element.
                startSearchTag = findNode(path, rootNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("SequenceNumber")) {
                startSearchTag = findNode(path, rootNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("Solution.Name")) {
                // if xmlPath is 'Solution.Name' we need to list from the right Solution.Name leafnode
                org.w3c.dom.Node solutionNode = findNode("Solution", rootNode, 0);
                // Only the first Solution is considered.
                removeChildren(tmpDoc, solutionNode, 0);
                startSearchTag = findNode("Name", solutionNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("Solution.Label")) {
                // if xmlPath is 'Solution.Label' we need to list from the right Solution.Label leafnode
                org.w3c.dom.Node solutionNode = findNode("Solution", rootNode, 0);
                removeChildren(tmpDoc, solutionNode, 0);
                startSearchTag = findNode("Label", solutionNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("Solution.Label.Value")) {
                /* if xmlPath is 'Solution.Label.Value' we need to list from the right
	             * Solution.Label.Value leafnode
	             */
                org.w3c.dom.Node solutionNode = findNode("Solution", rootNode, 0);
                removeChildren(tmpDoc, solutionNode, 0);
                startSearchTag = findNode("Label", solutionNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                org.w3c.dom.Node temp;
                // numberList[0], when present, picks the Value within the Solution's first Label.
                if (numberList != null && numberList.length > 0) {
                    temp = findNode("Value", startSearchTag, numberList[0]);
                } else {
                    temp = findNode("Value", startSearchTag, 0);
                }
                if (temp != null) {
                    startSearchTag = temp;
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else {
                    // A Label without that Value is itself marked, so the count falls back to the
                    // Label.
                    startSearchTag.setTextContent("FOUNDTAG");
                }
            } else if (path.equals("Description")) {
                startSearchTag = findNode(path, rootNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("DataSource")) {
                startSearchTag = findNode(path, rootNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("OperationTypeName")) {
                // the tree definition can hold several OperationTypeName elements, numberList selects one
                startSearchTag = findNode(path, rootNode, numberList[0]);
                // numberList[0], read above without a check, picks the OperationTypeName.
                // numberList must hold at least one entry, and that element must exist because it
                // is marked below.
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else //If xmlPath is 'OperationTypeName.Name' we need to list from the right OperationTypeName/Name leafnode
            if (path.equals("OperationTypeName.Name")) {
                if (numberList != null && numberList.length > 0) {
                    // numberList[0] picks the OperationTypeName; its first Name is measured.
                    org.w3c.dom.Node operationTypeNameNode = findNode("OperationTypeName", rootNode, numberList[0]);
                    removeChildren(tmpDoc, operationTypeNameNode, 0);
                    startSearchTag = findNode("Name", operationTypeNameNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else {
                    org.w3c.dom.Node operationTypeNameNode = findNode("OperationTypeName", rootNode, 0);
                    removeChildren(tmpDoc, operationTypeNameNode, 0);
                    startSearchTag = findNode("Name", operationTypeNameNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                }
            } else //If xmlPath is 'OperationTypeName.Description' we need to list from the right OperationTypeName/Description leafnode
            if (path.equals("OperationTypeName.Description")) {
                // numberList must hold at least one entry here; it picks the OperationTypeName
                // whose first Description is measured.
                org.w3c.dom.Node operationTypeNameNode = findNode("OperationTypeName", rootNode, numberList[0]);
                removeChildren(tmpDoc, operationTypeNameNode, 0);
                startSearchTag = findNode("Description", operationTypeNameNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else //the tree definition can hold several BranchTypeName elements, numberList selects one
            if (path.equals("BranchTypeName")) {
                // numberList is read without a check, so it must hold at least one entry. The
                // indexed BranchTypeName must exist because it is marked below.
                startSearchTag = findNode(path, rootNode, numberList[0]);
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else //If xmlPath is 'BranchTypeName.Name' we need to list from the right BranchTypeName/Name leafnode
            if (path.equals("BranchTypeName.Name")) {
                if (numberList != null && numberList.length > 0) {
                    // numberList[0] picks the BranchTypeName; its first Name is measured.
                    org.w3c.dom.Node branchTypeNameNode = findNode("BranchTypeName", rootNode, numberList[0]);
                    removeChildren(tmpDoc, branchTypeNameNode, 0);
                    startSearchTag = findNode("Name", branchTypeNameNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else {
                    org.w3c.dom.Node branchTypeNameNode = findNode("BranchTypeName", rootNode, 0);
                    removeChildren(tmpDoc, branchTypeNameNode, 0);
                    startSearchTag = findNode("Name", branchTypeNameNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                }
            } else //If xmlPath is 'BranchTypeName.Description' we need to list from the right BranchTypeName/Description leafnode
            if (path.equals("BranchTypeName.Description")) {
                // numberList must hold at least one entry; it picks the BranchTypeName whose first
                // Description is measured.
                org.w3c.dom.Node branchTypeNameNode = findNode("BranchTypeName", rootNode, numberList[0]);
                removeChildren(tmpDoc, branchTypeNameNode, 0);
                startSearchTag = findNode("Description", branchTypeNameNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("Filter")) {
                // if xmlPath is 'Filter' we need to list from the right Filter leafnode
                startSearchTag = findNode(path, rootNode, 0);
                // Only the first Filter is considered, and it is marked whole.
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("Filter.Field")) {
                // if xmlPath is 'Filter.Field' we need to list from the right Filter/Field leafnode
                startSearchTag = findNode("Filter", rootNode, 0);
                // Only the first Filter is used; numberList[0], when present, picks the Field
                // inside it.
                removeChildren(tmpDoc, startSearchTag, 0);
                org.w3c.dom.Node temp;
                if (numberList != null && numberList.length > 0) {
                    temp = findNode("Field", startSearchTag, numberList[0]);
                } else {
                    temp = findNode("Field", startSearchTag, 0);
                }
                // With no such Field, the Filter itself stays the found node and is marked.
                if (temp != null) {
                    startSearchTag = temp;
                    removeChildren(tmpDoc, startSearchTag, 0);
                }
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("Filter.Field.ListOfValues")) {
                /* if xmlPath is 'Filter.Field.ListOfValues' we need to list from the right
	             * Filter/Field/ListOfValues leafnode
	             */
                org.w3c.dom.Node filterNode = findNode("Filter", rootNode, 0);
                // numberList[0], when present, picks the Field in the first Filter; the first
                // ListOfValues inside it is marked.
                org.w3c.dom.Node fieldNode;
                removeChildren(tmpDoc, filterNode, 0);
                if (numberList != null && numberList.length > 0) {
                    fieldNode = findNode("Field", filterNode, numberList[0]);
                } else {
                    fieldNode = findNode("Field", filterNode, 0);
                }
                removeChildren(tmpDoc, fieldNode, 0);
                startSearchTag = findNode("ListOfValues", fieldNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("Filter.Field.ListOfValues.Value")) {
                /* if xmlPath is 'Filter.Field.ListOfValues.Value' we need to list from the right
	             * Filter/Field/ListOfValues/Value leafnode
	             */
                org.w3c.dom.Node filterNode = findNode("Filter", rootNode, 0);
                removeChildren(tmpDoc, filterNode, 0);
                org.w3c.dom.Node fieldNode;
                if (numberList != null && numberList.length > 0) {
                    fieldNode = findNode("Field", filterNode, numberList[0]);
                } else {
                    fieldNode = findNode("Field", filterNode, 0);
                }
                removeChildren(tmpDoc, fieldNode, 0);
                startSearchTag = findNode("ListOfValues", fieldNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                org.w3c.dom.Node temp;
                // numberList[1], when present, picks the Value within that ListOfValues: {1, 0} is
                // the first Value of the second Field.
                if (numberList != null && numberList.length > 1) {
                    temp = findNode("Value", startSearchTag, numberList[1]);
                } else {
                    temp = findNode("Value", startSearchTag, 0);
                }
                // Without that Value, the ListOfValues itself is marked.
                if (temp != null) {
                    startSearchTag = temp;
                    removeChildren(tmpDoc, startSearchTag, 0);
                }
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("Filter.Field.ListOfValues.BeanName")) {
                /* if xmlPath is 'Filter.Field.ListOfValues.BeanName' we need to list from the right
	             * Filter/Field/ListOfValues/BeanName leafnode
	             */
                org.w3c.dom.Node filterNode = findNode("Filter", rootNode, 0);
                removeChildren(tmpDoc, filterNode, 0);
                org.w3c.dom.Node fieldNode;
                if (numberList != null && numberList.length > 0) {
                    // numberList[0] picks the Field; BeanName is the first one in that Field's
                    // first ListOfValues.
                    fieldNode = findNode("Field", filterNode, numberList[0]);
                } else {
                    fieldNode = findNode("Field", filterNode, 0);
                }
                removeChildren(tmpDoc, fieldNode, 0);
                org.w3c.dom.Node listofvaluesNode = findNode("ListOfValues", fieldNode, 0);
                removeChildren(tmpDoc, listofvaluesNode, 0);
                startSearchTag = findNode("BeanName", listofvaluesNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("Filter.Field.ListOfValues.Method")) {
                /* if xmlPath is 'Filter.Field.ListOfValues.Method' we need to list from the right
	             * Filter/Field/ListOfValues/Method leafnode
	             */
                org.w3c.dom.Node filterNode = findNode("Filter", rootNode, 0);
                removeChildren(tmpDoc, filterNode, 0);
                org.w3c.dom.Node fieldNode;
                if (numberList != null && numberList.length > 0) {
                    fieldNode = findNode("Field", filterNode, numberList[0]);
                } else {
                    fieldNode = findNode("Field", filterNode, 0);
                }
                removeChildren(tmpDoc, fieldNode, 0);
                org.w3c.dom.Node listofvaluesNode = findNode("ListOfValues", fieldNode, 0);
                removeChildren(tmpDoc, listofvaluesNode, 0);
                startSearchTag = findNode("Method", listofvaluesNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("Filter.Field.ListOfValues.Attribute")) {
                /* if xmlPath is 'Filter.Field.ListOfValues.Attribute' we need to list from the right
	             * Filter/Field/ListOfValues/Attribute leafnode
	             */
                org.w3c.dom.Node filterNode = findNode("Filter", rootNode, 0);
                removeChildren(tmpDoc, filterNode, 0);
                org.w3c.dom.Node fieldNode;
                if (numberList != null && numberList.length > 0) {
                    fieldNode = findNode("Field", filterNode, numberList[0]);
                } else {
                    fieldNode = findNode("Field", filterNode, 0);
                }
                removeChildren(tmpDoc, fieldNode, 0);
                org.w3c.dom.Node listofvaluesNode = findNode("ListOfValues", fieldNode, 0);
                removeChildren(tmpDoc, listofvaluesNode, 0);
                startSearchTag = findNode("Attribute", listofvaluesNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("Filter.Field.ListOfValues.ParameterValue")) {
                /* if xmlPath is 'Filter.Field.ListOfValues.ParameterValue' we need to list from the right
	             * Filter/Field/ListOfValues/ParameterValue leafnode
	             */
                org.w3c.dom.Node filterNode = findNode("Filter", rootNode, 0);
                removeChildren(tmpDoc, filterNode, 0);
                org.w3c.dom.Node fieldNode;
                if (numberList != null && numberList.length > 0) {
                    fieldNode = findNode("Field", filterNode, numberList[0]);
                } else {
                    fieldNode = findNode("Field", filterNode, 0);
                }
                removeChildren(tmpDoc, fieldNode, 0);
                startSearchTag = findNode("ListOfValues", fieldNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                org.w3c.dom.Node temp;
                // numberList[1], when present, picks the ParameterValue; without it, the
                // ListOfValues is marked.
                if (numberList != null && numberList.length > 1) {
                    temp = findNode("ParameterValue", startSearchTag, numberList[1]);
                } else {
                    temp = findNode("ParameterValue", startSearchTag, 0);
                }
                if (temp != null) {
                    startSearchTag = temp;
                    removeChildren(tmpDoc, startSearchTag, 0);
                }
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("VariableValue")) {
                /* if xmlPath is 'VariableValue' we need to list from the right
	             * InitialCasePacket/VariableValue leafnode
	             */
                org.w3c.dom.Node testsinitialcasepacketNode = findNode("InitialCasePacket", rootNode, 0);
                // Only the first InitialCasePacket is used; numberList[0], read without a check,
                // picks the VariableValue inside it.
                removeChildren(tmpDoc, testsinitialcasepacketNode, 0);
                startSearchTag = findNode("VariableValue", testsinitialcasepacketNode, numberList[0]);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("InitialCasePacket.VariableValue.value")) {
                /* if xmlPath is 'InitialCasePacket.VariableValue.value' we need to list from the right
	             * InitialCasePacket/VariableValue leafnode
	             */
                org.w3c.dom.Node testinitialcasepacketNode = findNode("InitialCasePacket", rootNode, 0);
                removeChildren(tmpDoc, testinitialcasepacketNode, 0);
                // Same lookup as for VariableValue; the value part of the path selects no further
                // node.
                startSearchTag = findNode("VariableValue", testinitialcasepacketNode, numberList[0]);
                removeChildren(tmpDoc, startSearchTag, 0);
            }
        }
        // Count the lines of the serialized document
        ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();
        // The copy is written into memory and decoded again by toString with the platform default
        // charset, the same one the OutputStreamWriter encodes with, so the text matches what was
        // written.
        XMLHelper.write(tmpDoc, new OutputStreamWriter(tempBuffer), false);
        String treeDefText = tempBuffer.toString();
        int len = treeDefText.length();
        // The line count is one more than the number of newline characters: "a\nb\n" gives 3, and
        // text without any newline gives 1.
        int lines = 1;
        for (int i = 0; i < len; i++) if (treeDefText.charAt(i) == '\n') lines++;
        int columns = 0;
        if (startSearchTag != null) {
            //Count how deep startSearchTag lies below the document element
            String docElemName = tmpDoc.getFirstChild().getNodeName();
            // The walk starts at the found node; each step up to an element named like the
            // document element adds one level.
            org.w3c.dom.Node currentNode = startSearchTag;
            boolean keepGoing = true;
            while (keepGoing) {
                // The walk stops at the first node named like the document element, so the depth
                // is the number of steps up to it. A Name directly inside a Branch under
                // InventoryTree gives 2, and the root itself gives 0. An ancestor sharing the
                // root's name ends the walk early.
                if (currentNode.getNodeName().equals(docElemName)) keepGoing = false; else {
                    columns++;
                    currentNode = currentNode.getParentNode();
                }
            }
            // Counts back from the line count one line per level of depth, then adds one: 40 lines
            // and a depth of 2 give 39, and the root as found node gives 41.
            return lines - columns + 1;
        }
        // Reached only when startSearchTag is null, which a case produces when its last findNode
        // finds nothing and the case does not mark that node.
        return -1;
    }

    /**
     * Adds to partialTree a node named incomingKeyToCompare that is marked with
     * "FOUNDTAG". With baseDepth 0 the node goes directly under the document
     * element of partialTree; otherwise it is appended to the node lying
     * baseDepth levels down along the first children, once currentDepth has
     * reached baseDepth and baseDepth equals the length of countNumber.
     *
     * @return true if the node was added at this level of the recursion
     */
    public boolean getTagPartialDom(Document treeDoc, Document partialTree, org.w3c.dom.Node baseTagNode, String incomingKeyToCompare, int[] countNumber, int baseDepth, int currentDepth, int currentTagCount) throws Exception {
        boolean found = false;
        // With baseDepth 0, baseTagNode and countNumber are not read.
        if (baseDepth == 0) {
            // The element is built in treeDoc and then imported, because a DOM node can only be
            // inserted into the document that owns it. Its text is "FOUNDTAG" followed by the key,
            // so a key of Name gives FOUNDTAGName, while the deeper case below uses plain
            // FOUNDTAG.
            partialTree.getFirstChild().appendChild(partialTree.importNode(formTextNode(treeDoc, incomingKeyToCompare, "FOUNDTAG" + incomingKeyToCompare), true));
            return true;
        }
        // baseTagNode is the same at every level of the recursion, so each level loops over the
        // same number of children.
        int childCount = baseTagNode.getChildNodes().getLength();
        for (int i = 0; i < childCount; i++) {
            // The test depends only on the depths and on countNumber's length, never on i, so at
            // any level it holds on the first pass or not at all.
            if (currentDepth == baseDepth && baseDepth == countNumber.length) {
                // partialTree's first child is taken as the element to build under.
                org.w3c.dom.Node lastNode = partialTree.getFirstChild();
                // Follows first children baseDepth times, so partialTree must already hold a chain
                // that deep. With baseDepth 2 the walk reaches the first child of the first child
                // of that element.
                for (int j = baseDepth; j > 0; j--) {
                    lastNode = lastNode.getFirstChild();
                }
                lastNode.appendChild(partialTree.importNode(formTextNode(treeDoc, incomingKeyToCompare, "FOUNDTAG"), true));
                return true;
            }
            // Each nested call goes one level deeper with the same baseTagNode, and its result is
            // not used. The recursion ends only at a level that meets the test above, or when
            // baseTagNode has no children.
            getTagPartialDom(treeDoc, partialTree, baseTagNode, incomingKeyToCompare, countNumber, baseDepth, currentDepth + 1, i);
        }
        return found;
    }

    /**
     * Always returns false.
     */
    public boolean getAttributePartialDom() throws Exception {
        return false;
    }

    /**
     * Builds an element named NodeName holding one text node. The element belongs to the given
     * document but is not attached anywhere. A caller putting it into another document imports it
     * first, as getTagPartialDom does.
     */
    public static org.w3c.dom.Node formTextNode(Document partialTree, String NodeName, String nodeTextValue) {
        Element newNode = partialTree.createElement(NodeName);
        newNode.appendChild(partialTree.createTextNode(nodeTextValue));
        return newNode;
    }

    /**
     * Removes the siblings that follow deleteNode, keeping the first
     * remainingNodes of them. Does nothing if deleteNode is null.
     */
    public void removeChildren(Document treedef, org.w3c.dom.Node deleteNode, int remainingNodes) throws Exception {
        // Returning on null lets findNode results be passed in without a check.
        if (deleteNode == null) return;
        int count_nextNodes = 0;
        // Only the later siblings of deleteNode are touched; deleteNode itself, its children and
        // its earlier siblings all stay.
        org.w3c.dom.Node nextNodeToRemove = deleteNode.getNextSibling();
        List removeThese = new ArrayList();
        while (nextNodeToRemove != null) {
            // Every node counts toward remainingNodes, whitespace text and comments included. With
            // A, a whitespace text node and B after deleteNode and remainingNodes 2, A and the
            // whitespace stay and B is removed.
            if (count_nextNodes < remainingNodes) {
                nextNodeToRemove = nextNodeToRemove.getNextSibling();
                count_nextNodes++;
                continue;
            }
            removeThese.add(nextNodeToRemove);
            nextNodeToRemove = nextNodeToRemove.getNextSibling();
        }
        // Removal waits until the walk is over, so the sibling chain is not cut while it is still
        // being followed.
        for (Object o : removeThese) deleteNode.getParentNode().removeChild((org.w3c.dom.Node) o);
    }

    /**
     * Locates a child element of baseNode by its name, without using XPath.
     * @param nodeName the element name to find
     * @param baseNode the node whose children are searched
     * @param skipOccurences how many such elements to skip. If skipOccurences
     *        is 0, the first one encountered will be returned. If skipOccurences
     *        is 1, the second one encountered will be returned. If less than
     *        the specified number of nodes exist named nodeName, then the result
     *        is null.
     * @return either the desired node or null if there was no such node.
     */
    public org.w3c.dom.Node findNode(String nodeName, org.w3c.dom.Node baseNode, int skipOccurences) throws Exception {
        org.w3c.dom.Node foundNode = null;
        int currentOccurence = 0;
        // Only direct children of baseNode are scanned, never deeper descendants, and baseNode
        // must not be null.
        org.w3c.dom.Node child = baseNode.getFirstChild();
        while (child != null) {
            // Names must match exactly, case included; text nodes are named #text and so never
            // match an element name.
            if (child.getNodeName().equals(nodeName)) {
                // Occurrences count from 0; a negative skipOccurences never equals the counter, so
                // the result is null.
                if (currentOccurence == skipOccurences) {
                    foundNode = child;
                    break;
                } else currentOccurence++;
            }
            child = child.getNextSibling();
        }
        return foundNode;
    }
}
