/*
 * Tests TreeDefinition's reading and writing of inventory trees: definitions are read from a file
 * or an in-memory string through getConfiguration with the DTD path, written back through
 * generateXMLString or writeXML, and parsed again to check that the output is stable. The helpers
 * parse and xmldoc wrap the string input and take the text from the map that generateXMLString
 * returns. Other tests cover line lookup through the "rownum" entry, strict-mode refusals matched
 * on message text, empty tags read as null, equality by key fields, name decoding and cloning.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.hp.ov.activator.util.XMLHelper;

public class TreeDefinitionTest {

    static final String DTD = "etc/config/inventoryTree.dtd";
    /**
     * A relative File resolves against the working directory, so these tests expect to run from
     * the project root.
     */
    static final File BROAD = new File("src/test/resources/trees/broad_tree.xml");

    /**
     * The text is encoded as UTF-8 bytes to match the encoding that generated documents declare,
     * so output from xmldoc parses back with the same characters.
     */
    static TreeDefinition parse(boolean strict, String xml) throws Exception {
        return TreeDefinition.getConfiguration(strict, new ByteArrayInputStream(xml.getBytes("UTF-8")), DTD);
    }

    /**
     * The result map holds the document text under "xmldoc"; the overload used in
     * locatesElementLines also fills "rownum".
     */
    static String xmldoc(TreeDefinition td) throws Exception {
        return (String) td.generateXMLString().get("xmldoc");
    }

    @Test
    public void parsesBroadDefinition() throws Exception {
        TreeDefinition td = TreeDefinition.getConfiguration(true, BROAD, DTD);
        // The full name joins the solution and tree names with "||", so "Demo" and "Network" give
        // "Demo||Network".
        assertEquals("Demo||Network", td.name);
        assertEquals("Demo", td.solutionName);
        assertEquals("Network", td.getTreeName());
        assertTrue(td.OperationTypes.containsKey("Edit"));
        assertEquals("Folder branches", td.branchTypeDescriptions.get("Folder"));
        // Only the first variable key is checked, which is enough when the file defines a single
        // variable.
        assertEquals("region", td.variables.keySet().iterator().next());
        assertNotNull(td.filter);
        Branch root = td.getBranch("Root");
        assertEquals("The root branch", root.getDescription());
        Branch[] children = td.getChildren(root);
        assertEquals(1, children.length);
        assertEquals("Leaf", children[0].getBranchName());
        // the Leaf's own Description and Class-Name are absent; those of its workflow don't count
        Branch leaf = td.getBranch("Leaf");
        assertNull(leaf.getDescription());
        assertNull(leaf.getClassName());
    }

    @Test
    public void writesBackWhatParsesToTheSameDefinition() throws Exception {
        TreeDefinition td = TreeDefinition.getConfiguration(true, BROAD, DTD);
        String xml = xmldoc(td);
        // The header must be exact: a UTF-8 declaration, then the DOCTYPE naming
        // inventoryTree.dtd, each ending in a newline.
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE InventoryTree SYSTEM \"inventoryTree.dtd\">\n"));
        TreeDefinition back = parse(true, xml);
        // Regenerating from the reparsed tree and comparing with the first text shows that a
        // second round trip changes nothing.
        assertEquals(xml, xmldoc(back));

        Branch root = back.getBranch("Root");
        assertEquals("The root branch", root.getDescription());
        assertEquals("startjob", root.getParentFindByMethod().method);
        // an empty Key keeps its place, so the parent key stays the second one
        FindBy byName = root.getFindByMethods()[1];
        assertEquals(3, byName.key.length);
        assertEquals(2, byName.parentKey);
        Image opImage = root.getOperations()[0].images[0];
        assertEquals(2, opImage.getConditions().length);
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is exactly
        // how often the image value occurs, here once.
        assertEquals(1, xml.split("<Value>op.gif</Value>", -1).length - 1);
        Branch leaf = back.getBranch("Leaf");
        assertNull(leaf.getDefOperations()[0].images);
        // The date format note is appended to the parameter description after a semicolon.
        assertEquals("Start date;The DateFormat is yyyy/mm/dd", leaf.getOperations()[0].action.workflow.paramext[0].description);

        // a Bean with an empty Class-Name, accepted outside strict mode, keeps the element
        Dboperation bean = leaf.getOperations()[0].action.workflow.dboperation[0];
        // an empty Key in a Bean's Find-By keeps its place too
        assertEquals(3, bean.findBy.key.length);
        assertEquals(2, bean.findBy.parentKey);
        // Blanking the class name, writing and reparsing without strict mode checks that the empty
        // value comes back as "" and not null.
        bean.className = "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        back.writeXML(new OutputStreamWriter(out, "UTF-8"));
        assertEquals("", parse(false, out.toString("UTF-8")).getBranch("Leaf").getOperations()[0].action.workflow.dboperation[0].className);
    }

    @Test
    public void locatesElementLines() throws Exception {
        TreeDefinition td = TreeDefinition.getConfiguration(true, BROAD, DTD);
        // The text is split on "\n" to match the header's newlines; "rownum" counts from 1, hence
        // row - 1 below.
        String[] lines = xmldoc(td).split("\n");
        // Each case gives a branch, a dotted tag path, one index per repeated level or null when
        // there is none, and the expected start of the found line; for "Operation.Image.Value"
        // with {0, 0} the line found is the opening "<Image>", not the Value.
        Object[][] cases = {
                { "Root", "Name", null, "<Name bundle=\"com.example.Names\">Root</Name>" },
                { "Root", "Find-By.Method", new int[] { 1 }, "<Method>findByName</Method>" },
                { "Root", "Image.Value", new int[] { 1 }, "<Value>cond.gif</Value>" },
                { "Root", "Font.TextColor", new int[] { 1 }, "<TextColor>red</TextColor>" },
                { "Root", "Children", null, "<Children>" },
                { "Root", "Operation.Image.Value", new int[] { 0, 0 }, "<Image>" },
                { "Leaf", "Operation.Name", new int[] { 0 }, "<Name>Run</Name>" },
        };
        for (Object[] c : cases) {
            int row = (Integer) td.generateXMLString(td, (String) c[0], (String) c[1], (int[]) c[2]).get("rownum");
            String line = lines[row - 1].trim();
            // The failure message carries the tag path, the row and the line found.
            assertTrue(c[1] + " -> line " + row + ": " + line, line.startsWith((String) c[3]));
        }

        // the marked node is added once, however many children the base node has
        Document doc = XMLHelper.newDocument();
        Element top = doc.createElement("InventoryTree");
        doc.appendChild(top).appendChild(doc.createElement("Branch"));
        Element base = doc.createElement("Find-By");
        base.appendChild(doc.createElement("Key"));
        base.appendChild(doc.createElement("Key"));
        // With one index and a count of 1 the call reports true, and the Branch gains exactly one
        // child although base holds two Keys.
        assertTrue(td.getTagPartialDom(doc, doc, base, "Key", new int[] { 0 }, 1, 0, 0));
        assertEquals(1, top.getFirstChild().getChildNodes().getLength());
        // a depth that countNumber does not match adds nothing, and ends
        assertFalse(td.getTagPartialDom(doc, doc, base, "Key", new int[] { 0, 0 }, 1, 0, 0));
        assertEquals(1, top.getFirstChild().getChildNodes().getLength());
    }

    /**
     * HEAD opens a tree named T but does not close it; callers append their own elements and the
     * closing tag.
     */
    static final String HEAD = "<?xml version=\"1.0\"?>\n<!DOCTYPE InventoryTree SYSTEM \"inventoryTree.dtd\">\n<InventoryTree><Name>T</Name>";

    /**
     * Parses in strict mode and requires an InventoryException whose message contains the given
     * text; if the input is accepted, fail ends the test, and other exception types propagate.
     */
    static void assertRefused(String body, String message) throws Exception {
        try {
            parse(true, HEAD + body + "</InventoryTree>");
            fail("accepted: " + body);
        } catch (InventoryException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void refusesBadDefinitions() throws Exception {
        // A branch name containing a dot is refused, and so is the name "PK".
        assertRefused("<Branch><Name>a.b</Name></Branch>", "it contains \".\"");
        assertRefused("<Branch><Name>PK</Name></Branch>", "its value is \"PK\"");
        // Two branches that list each other as children form a loop and are refused.
        assertRefused("<Branch><Name>A</Name><Children><Child>B</Child></Children></Branch>"
                + "<Branch><Name>B</Name><Children><Child>A</Child></Children></Branch>", "loop defintion");
        assertRefused("<Branch><Name>A</Name><Children><Child>C</Child></Children></Branch>", "Undefined child \"C\"");
        // A Class-Name without any Find-By is refused; unknown BranchType values and unknown
        // elements are named in the message.
        assertRefused("<Branch><Name>A</Name><Class-Name>x.Y</Class-Name></Branch>", "should define findby method");
        assertRefused("<Branch><Name>A</Name><BranchType>Nope</BranchType></Branch>", "Nope");
        assertRefused("<Branch><Name>A</Name><Unknown/></Branch>", "Unknown");
    }

    @Test
    public void readsEmptyTagsAsAbsent() throws Exception {
        // Empty Label, DisplayName, Description and BeanName tags, and empty ListOfValues
        // children, are all expected to read as null.
        TreeDefinition td = parse(true, HEAD + "<Branch><Name>A</Name><Operation><Name>Run</Name><Action><Page>p.jsp</Page>"
                + "<Workflow><Name>wf</Name><Label/><WFParam dataType=\"Date\" dateFormat=\"dd\"><Name>p</Name><DisplayName/><Description/><BeanName/></WFParam>"
                + "<Result><Name>r</Name><DisplayName/></Result></Workflow></Action></Operation></Branch>"
                + "<Filter><Field variable=\"v\" type=\"select\"><ListOfValues><BeanName/><Attribute/><Method/></ListOfValues></Field></Filter></InventoryTree>");
        Workflow wf = td.getBranch("A").getOperations()[0].action.workflow;
        assertNull(wf.label);
        assertNull(wf.paramext[0].displayName);
        // With an empty Description the text is only the note for dateFormat "dd", with no
        // semicolon before it.
        assertEquals("The DateFormat is dd", wf.paramext[0].description);
        assertNull(wf.paramext[0].dBOperationName);
        // An empty DisplayName in a Result falls back to the Result's Name, here "r".
        assertEquals("r", wf.result[0].displayName);
        Field field = td.filter.fields[0];
        assertNull(field.beanName);
        assertNull(field.attribute);
        assertNull(field.method);
    }

    @Test
    public void comparesElementsByTheirKeys() throws Exception {
        // outside strict mode a Condition without a role keeps a null role
        TreeDefinition td = parse(false, HEAD + "<Branch><Name>A</Name><Condition>1==1</Condition></Branch></InventoryTree>");
        Condition condition = td.getBranch("A").getConditions()[0];
        assertNull(condition.getRole());
        // A clone equals its original even while the role is null.
        assertEquals(condition, condition.clone());
        // a branch without operations and Find-By passes its check
        ((DefNode) td.getBranch("A")).checkConsistency();
        // These Fields differ only in their second argument yet are equal with equal hashes, so
        // that argument is not part of the key; Dboperations whose first argument differs are not
        // equal.
        Field one = new Field("v", "One", null, "text", null, null, null, null, null, null);
        Field two = new Field("v", "Two", null, "text", null, null, null, null, null, null);
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        assertFalse(new Dboperation("a", "x.Y", null).equals(new Dboperation("b", "x.Y", null)));
    }

    @Test
    public void decodesNamesAndClones() throws Exception {
        TreeDefinition td = parse(true, HEAD + "<Solution><Name>S</Name></Solution><Branch><Name>a\"b</Name></Branch></InventoryTree>");
        // The quote in the branch name is stored as &quot;, so lookups must use that encoded form.
        assertNotNull(td.getBranch("a&quot;b"));
        TreeDefinition copy = (TreeDefinition) td.clone();
        // The clone keeps the joined name "S||T" and the tree name "T".
        assertEquals("S||T", copy.name);
        assertEquals("T", copy.treeName);
    }
}
