/*
 * Reads an inventory tree definition from XML into public fields, checks it, and writes it back
 * out as XML. getConfiguration runs a validating DOM parse and passes the document to
 * parseTreeDefinition. That method collects names, the solution, operation and branch types,
 * Branch definitions, the filter and the initial case packet. It rejects reserved branch names,
 * undefined children, loops among children and, in complete mode, entity branches without findby
 * methods. Clones share the same maps. generateXMLDocument rebuilds a document from the fields,
 * and countStartRowNum trims a copy of such a document down to one target element and counts lines
 * to find where that element starts.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.jworkshop.utility.Utility;
import com.hp.ov.activator.treedeployerNLS.MsgHandler;
import com.hp.ov.activator.util.XMLHelper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Holds one tree definition: the single settings read from the InventoryTree element, plus maps
 * keyed by branch name, branch type name, operation type name and variable name. Every field is
 * public and assignable, so outside code can replace or edit values after checkConsistency has
 * passed, and nothing here checks them again before writing XML. Instances come from
 * parseTreeDefinition, from the public constructor or from clone.
 */
public class TreeDefinition implements InventoryConstants, Cloneable {

    private static final long serialVersionUID = -5959819572404946943L;
    /** The name of the "Tree" of this TreeDefinition. */
    public String name;
    /** The bundle used for internationalization of the name of the tree. */
    public String bundleName;
    /** Optional. The flag used to mark the tree as default for specified solution. */
    public Boolean defaultTree = false;
    /** Optional. The flag used to block corresponding class view. */
    public Boolean allowClassView = true;
    /** Optional. The bundle used for internationalization of the tree. */
    public String bundle;  // resource bundle used to localize the tree name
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
    /** The root node of this inventory tree. */
    public DefNode root;
    /**
     * Keep all the branch nodes info of an inventory tree. The reference of
     * definition information is made from a branch "Name" to corresponding
     * definition of "Branch".
     */
    public LinkedHashMap<String, Branch> branches;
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
     * Keep all the variable used with names and values for the "InitialCasePacket"
     * XML element of this InventoryTree. The reference of
     * definition information is made from a "Name" to corresponding
     * "Value" of "VariableValue".
     */
    public LinkedHashMap<String, Object> variables;
    /**
     * Keep the "OperationTypeName" info of this tree, keyed by the "Name"
     * of an "OperationTypeName".
     */
    public LinkedHashMap<String, Vector<String>> OperationTypes;
    /** Reference definition from one "Name" to corresponding "Description". */
    public LinkedHashMap<String, String> OperationTypeDescriptions;
    /** Keep the "Filter" info of the this tree. */
    public Filter filter;

    /**
     * Stores each argument in its field without copying or checking, so the maps, root node, label
     * and filter stay shared with whoever passed them in. No consistency check runs here.
     * parseTreeDefinition calls checkConsistency right after construction; other callers who want
     * the name checked must call it themselves. The lower-case operationTypes and
     * operationTypeDescriptions arguments end up in the fields spelled OperationTypes and
     * OperationTypeDescriptions.
     */
    public TreeDefinition(String name, String bundleName, Boolean defaultTree, Boolean allowClassView, String bundle,
            String solutionName, ShowField solutionLabel, long treeSequenceNumber, long solutionSequenceNumber, String treeName,
            String description, String dsname, DefNode root, LinkedHashMap<String, Branch> branches,
            LinkedHashMap<String, String> branchTypes, LinkedHashMap<String, String> branchTypeDescriptions,
            LinkedHashMap<String, Object> variables, LinkedHashMap<String, Vector<String>> operationTypes,
            LinkedHashMap<String, String> operationTypeDescriptions, Filter filter) {

        // When the parser builds the tree and there is no Solution, the part before "||" is empty,
        // so tree "T1" gives "||T1". That value still passes the non-empty check.
        this.name = name;
        this.bundleName = bundleName;
        // Both flags may be null. The parser passes null when the attribute is absent and
        // completeness is not required, and generateXMLDocument then leaves the matching attribute
        // out instead of writing a default.
        this.defaultTree = defaultTree;
        this.allowClassView = allowClassView;
        // bundle comes from the InventoryTree element's own bundle attribute. bundleName comes
        // from the bundle attribute of its Name element, and getTreeName tries bundleName first.
        this.bundle = bundle;
        this.solutionName = solutionName;
        this.solutionLabel = solutionLabel;
        // From the parser this is 0 when the tree has no SequenceNumber, and otherwise at least 1
        // because lower values are rejected. generateXMLDocument writes it only when it is above
        // 0.
        this.treeSequenceNumber = treeSequenceNumber;
        // The parser only passes -1 here when the document has no Solution element and 0 when it
        // has one; no sequence number is read for the solution itself.
        this.solutionSequenceNumber = solutionSequenceNumber;
        this.treeName = treeName;
        this.description = description;
        // In complete mode dsname defaults to "inventoryDB" when no DataSource element exists.
        // Otherwise it is null when missing or "" when empty, and generateXMLDocument writes it
        // back only when it is non-empty.
        this.dsname = dsname;
        // root is the first Branch element in document order, or null when there are none. The
        // same object is also stored in branches under its own name.
        this.root = root;
        // The parser fills a LinkedHashMap in document order, so generateXMLDocument writes the
        // Branch elements back in the order they were read.
        this.branches = branches;
        this.branchTypes = branchTypes;
        this.branchTypeDescriptions = branchTypeDescriptions;
        this.variables = variables;
        // The parser stores a null Vector against every operation type name. After parsing, only
        // the key set and the separate description map carry data.
        this.OperationTypes = operationTypes;
        this.OperationTypeDescriptions = operationTypeDescriptions;
        this.filter = filter;
    }

    /**
     * Returns a display name: treeName used as a key, looked up under the default locale in the
     * Name element's bundle first, then in the InventoryTree element's bundle. A bundle that
     * cannot be loaded, or that lacks the key, is skipped. If nothing resolves, the raw treeName
     * is returned. For example, with bundleName lacking the key and bundle mapping it to
     * "Inventory", the result is "Inventory". A null treeName gives null without any lookup.
     */
    public String getTreeName() {
        String treeNameStr = null;

        if (treeName != null) {

            // Adding bundleName first gives it priority. Either name may be null; with both null
            // the list stays empty and no lookup happens.
            List<String> bundles = new ArrayList<String>();
            if (bundleName != null)
                bundles.add(bundleName);
            if (bundle != null)
                bundles.add(bundle);

            if (bundles.size() > 0) {
                Iterator<String> iterator = bundles.iterator();
                // The loop stops at the first bundle that yields a value, so a key found in
                // bundleName hides any translation of the same key in bundle.
                while (treeNameStr == null && iterator.hasNext()) {
                    try {
                        // getBundle throws when no bundle of that base name exists, and getString
                        // throws when the key is missing. Both go to the catch below, which resets
                        // the result so the next bundle is tried.
                        ResourceBundle resourceBundle = ResourceBundle.getBundle(iterator.next(), Locale.getDefault());

                        treeNameStr = resourceBundle.getString(treeName);
                    } catch (Exception ex) {
                        // next bundle in loop...
                        treeNameStr = null;
                    }
                }
            }
            // If no bundle resolves the key, the key itself is shown; treeName "myTree" with no
            // bundles returns "myTree".
            if (treeNameStr == null)
                treeNameStr = treeName;
        }
        return treeNameStr;
    }

    /**
     * Returns the object held in root, typed as Branch; null when the definition has no Branch
     * elements.
     */
    public Branch getRoot() {

        return root;
    }

    /**
     * Turns the listed character entities back into characters. Each loop rewrites the last
     * occurrence until none is left, so nested escapes unwrap fully: "&amp;amp;" becomes "&amp;"
     * and then "&". Null in gives null out.
     */
    private String decodeExtended(String decode) {

        // Returning null at once keeps the lastIndexOf calls below from ever seeing null.
        if (decode == null)
            return null;
        // "&amp;" is handled first, so "&amp;lt;" becomes "&lt;" here and then "<" further down.
        // Reordering the loops changes results like this.
        while (decode.lastIndexOf("&amp;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&amp;")) + "&"
                    + decode.substring(decode.lastIndexOf("&amp;") + 1 + 4);
        // Matching is exact and case-sensitive. Only the named entities in this method are
        // handled; numeric references such as "&#34;" and any other named entity pass through
        // unchanged.
        while (decode.lastIndexOf("&quot;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&quot;")) + "\""
                    + decode.substring(decode.lastIndexOf("&quot;") + 1 + 5);
        while (decode.lastIndexOf("&lt;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&lt;")) + "<"
                    + decode.substring(decode.lastIndexOf("&lt;") + 1 + 3);
        while (decode.lastIndexOf("&gt;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&gt;")) + ">"
                    + decode.substring(decode.lastIndexOf("&gt;") + 1 + 3);
        // The acute entity becomes a plain apostrophe, not an accent sign. A branch stored with an
        // apostrophe in its name is therefore found by a request that carries "&acute;" in that
        // place.
        while (decode.lastIndexOf("&acute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&acute;")) + "'"
                    + decode.substring(decode.lastIndexOf("&acute;") + 1 + 6);
        // Each loop calls lastIndexOf up to three times per replacement and rescans from the end
        // on every pass. The work grows with both the string length and the number of matches.
        while (decode.lastIndexOf("&iexcl;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&iexcl;")) + "\u00a1"
                    + decode.substring(decode.lastIndexOf("&iexcl;") + 1 + 6);
        while (decode.lastIndexOf("&iquest;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&iquest;")) + "\u00bf"
                    + decode.substring(decode.lastIndexOf("&iquest;") + 1 + 7);
        // The skip after the cut is 1 plus the entity length minus one, which is the whole token:
        // 8 for "&Aacute;", 5 for "&amp;". A wrong count leaves stray characters behind or eats
        // real ones.
        while (decode.lastIndexOf("&Aacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&Aacute;")) + "\u00c1"
                    + decode.substring(decode.lastIndexOf("&Aacute;") + 1 + 7);
        // Upper- and lower-case letters need separate loops because lastIndexOf compares exactly;
        // a spelling such as "&AACUTE;" matches neither.
        while (decode.lastIndexOf("&aacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&aacute;")) + "\u00e1"
                    + decode.substring(decode.lastIndexOf("&aacute;") + 1 + 7);
        while (decode.lastIndexOf("&Eacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&Eacute;")) + "\u00c9"
                    + decode.substring(decode.lastIndexOf("&Eacute;") + 1 + 7);
        while (decode.lastIndexOf("&eacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&eacute;")) + "\u00e9"
                    + decode.substring(decode.lastIndexOf("&eacute;") + 1 + 7);
        while (decode.lastIndexOf("&Iacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&Iacute;")) + "\u00cd"
                    + decode.substring(decode.lastIndexOf("&Iacute;") + 1 + 7);
        while (decode.lastIndexOf("&iacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&iacute;")) + "\u00ed"
                    + decode.substring(decode.lastIndexOf("&iacute;") + 1 + 7);
        while (decode.lastIndexOf("&Oacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&Oacute;")) + "\u00d3"
                    + decode.substring(decode.lastIndexOf("&Oacute;") + 1 + 7);
        while (decode.lastIndexOf("&oacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&oacute;")) + "\u00f3"
                    + decode.substring(decode.lastIndexOf("&oacute;") + 1 + 7);
        while (decode.lastIndexOf("&Uacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&Uacute;")) + "\u00da"
                    + decode.substring(decode.lastIndexOf("&Uacute;") + 1 + 7);
        while (decode.lastIndexOf("&uacute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&uacute;")) + "\u00fa"
                    + decode.substring(decode.lastIndexOf("&uacute;") + 1 + 7);
        return decode;
    }

    /**
     * Names handed in may still carry escaped entities. Decoding first lets "A&amp;B" find the
     * branch stored as "A&B". An unknown name gives null. The cast expects every stored branch to
     * be a DefNode, as parseTreeDefinition makes them.
     */
    public Branch getBranch(String branchName) {

        String decoded = decodeExtended(branchName);

        return (DefNode) branches.get(decoded);
    }

    /**
     * Decodes and looks up the name exactly as getBranch(branchName) does, and returns the same
     * branch for the same name.
     */
    public Branch getBranch(String branchName, String branchType) {

        String decoded = decodeExtended(branchName);

        return (DefNode) branches.get(decoded);
    }

    /**
     * Parses the stream with a validating DOM parser and hands the document to
     * parseTreeDefinition, passing compare_mode through as its completeness flag. Problems go to
     * an XMLErrorHandler and are checked after the parse; any collected error stops the work with
     * a message giving their count and text. Whatever fails, the caller gets an InventoryException
     * carrying the original exception as its cause, after a message has been printed to standard
     * output.
     */
    public static TreeDefinition getConfiguration(boolean compare_mode, InputStream is, final String dtdFile) throws IOException, InventoryException {

        try {

            // A new factory on every call means the settings below apply to this parse only and
            // are never shared with another call.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The JAXP contract lets this setting act only in validating mode, which is switched
            // on below. It keeps whitespace that sits between child elements out of the DOM, so
            // element-only content holds just elements.
            factory.setIgnoringElementContentWhitespace(true);
            // With comments dropped, a comment placed inside an element cannot become the
            // getFirstChild() that parseTreeDefinition later reads as that element's text.
            factory.setIgnoringComments(true);
            // Coalescing turns CDATA sections into text and merges them with neighbouring text.
            // getFirstChild().getNodeValue() then returns the whole value rather than only the
            // part before a CDATA section.
            factory.setCoalescing(true);
            // Validation checks the document against the DTD and reports problems to the error
            // handler installed below.
            factory.setValidating(true);
            // external general entities are not resolved; the DTD is still loaded for validation
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);

            // Each call builds its own builder with its own handler and resolver, so no parser
            // state carries over between calls.
            DocumentBuilder builder = factory.newDocumentBuilder();

            XMLErrorHandler errors = new XMLErrorHandler();
            // The handler records problems while parsing; they are read only after builder.parse
            // returns.
            builder.setErrorHandler(errors);

            // Without dtdFile the parser resolves the DTD and entities in its own way.
            if (dtdFile != null) {
                // Every external entity request, whatever its public or system id, is answered
                // with the content of dtdFile. The DOCTYPE's system id therefore need not name a
                // reachable file.
                builder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {

                        // A new stream is opened on each request and handed to the parser inside
                        // the InputSource. A missing dtdFile surfaces as FileNotFoundException
                        // during parse and ends in the last catch below.
                        FileInputStream fis = new FileInputStream(dtdFile);
                        return new InputSource(fis);
                    }

                });
            }

            // The placeholder receives the InputStream object itself, so the printed text is the
            // stream's toString, not a file name. The File overload prints the file name
            // beforehand.
            String str = MessageFormat.format(MsgHandler.getString("91", "Parsing file stream {0} ..."), is);
            System.out.println(str);

            Document d = builder.parse(is);

            // Problems that the handler only recorded arrive here, and this check turns them into
            // a failure before any tree data is read.
            if (errors.hasErrors()) {
                String err = MessageFormat.format(MsgHandler.getString("236", "ERROR: XML has {0} errors. Stop parsing.\n{1}"),
                        errors.getErrorCount() + "", errors.getErrorString());
                // This InventoryException is itself caught by the last catch below, printed as a
                // parsing error and wrapped in a new InventoryException with the same message.
                throw new InventoryException(err);
            }
            return parseTreeDefinition(compare_mode, d);
        } catch (SAXParseException e) {
            String str = MessageFormat.format(MsgHandler.getString("205", "ERROR: Parsing tree definition file at line {0}: {1}"),
                    e.getLineNumber() + "", e.getMessage());
            System.out.println(str);
            // The thrown exception carries only the parser's message; the line number appears just
            // in the printed text.
            throw new InventoryException(e.getMessage(), e);
        } catch (SAXException e) {
            String str = MessageFormat.format(MsgHandler.getString("206", "ERROR: Parsing tree definition file: {0}"), e.getMessage());
            System.out.println(str);
            throw new InventoryException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            String str = MessageFormat.format(MsgHandler.getString("206", "ERROR: Parsing tree definition file: {0}"), e.getMessage());
            System.out.println(str);
            throw new InventoryException(e.getMessage(), e);
        } catch (Exception e) {
            String str = MessageFormat.format(MsgHandler.getString("206", "ERROR: Parsing tree definition file: {0}"), e.getMessage());
            System.out.println(str);
            throw new InventoryException(e.getMessage(), e);
        }
    }

    /**
     * Prints the file name, then parses through the stream overload. The file is opened before
     * that overload's handlers apply, so a missing file surfaces as FileNotFoundException rather
     * than InventoryException. try-with-resources closes the stream after parsing, also when
     * parsing throws.
     */
    public static TreeDefinition getConfiguration(boolean compare_mode, File file, String dtdFile) throws IOException,
            InventoryException {

        String str = MessageFormat.format(MsgHandler.getString("94", "Parsing file {0} ..."), file);
        System.out.println(str);

        try (FileInputStream in = new FileInputStream(file)) {
            return getConfiguration(compare_mode, in, dtdFile);
        }

    }

    /**
     * Rejects a branch name (type 0) or a branch type (any other type) that clashes with reserved
     * forms. The value must not contain ".", "@" or "$", must not start with "CONSTANT:" or
     * "VARIABLE.", and must not equal PK, FK, PRIMARYKEY or FOREIGNKEY; prefixes and equality
     * ignore case. The first rule broken throws. A value that passes every rule but holds
     * characters other than letters, digits, "_" and spaces only prints a warning. Null is
     * accepted silently.
     */
    private static void checkBranchTypeOrName(int type, String branch) throws InventoryException {

        // The label goes into every message below, so the user sees whether a branch name or a
        // branch type broke the rule.
        String typeOrName = "Branch.Name";

        // Check if this is a Branch Type and not a Branch Name
        if (type != 0) {
            typeOrName = "Branch.Type";
        }

        // A null name or type passes without any check. parseTreeDefinition calls this for the
        // type of every branch, so a null type passes.
        if (branch != null) {

            // 1) Check for "." in the branch name/type.
            //
            if (branch.toUpperCase().indexOf(".") != -1) {
                // The first broken rule throws, so "a.b@c" reports only the dot. Upper-casing
                // changes nothing for the single-character searches, but it makes the prefix and
                // equality checks below case-insensitive.
                String err = MessageFormat.format(
                        MsgHandler.getString("209", "ERROR: Invalid {0} \"{1}\": it contains \".\"."), typeOrName, branch);
                throw new InventoryException(err);
            }

            // 2) Check for "@" in the branch name/type.
            //
            if (branch.toUpperCase().indexOf("@") != -1) {
                // An "@" anywhere in the value fails, so "node@1" is rejected with error 210 even
                // though it contains no dot.
                String err = MessageFormat.format(
                        MsgHandler.getString("210", "ERROR: Invalid {0} \"{1}\": it contains \"@\"."), typeOrName, branch);
                throw new InventoryException(err);
            }

            // 3) Check for "$" in the branch name/type.
            //
            if (branch.toUpperCase().indexOf("$") != -1) {
                // A "$" anywhere fails in the same way; "cost$" is rejected with error 211.
                String err = MessageFormat.format(
                        MsgHandler.getString("211", "ERROR: Invalid {0} \"{1}\": it contains \"$\"."), typeOrName, branch);
                throw new InventoryException(err);
            }

            // 4) Check for "CONSTANT:" string at the beginning of the branch
            // name/type.
            //
            if (branch.toUpperCase().startsWith("CONSTANT:")) {
                // The prefix rule looks only at the start: "CONSTANT:x" and "constant:x" fail with
                // error 212. "myCONSTANT:" passes this rule and only draws the warning for ":".
                String err = MessageFormat.format(
                        MsgHandler.getString("212", "ERROR: Invalid {0} \"{1}\": it starts with \"CONSTANT:\"."), typeOrName,
                        branch);
                throw new InventoryException(err);
            }

            // 5) Check for "VARIABLE." string at the beginning of the branch
            // name/type.
            //
            if (branch.toUpperCase().startsWith("VARIABLE.")) {
                String err = MessageFormat.format(
                        MsgHandler.getString("213", "ERROR: Invalid {0} \"{1}\": it starts with \"VARIABLE.\"."), typeOrName,
                        branch);
                throw new InventoryException(err);
            }

            // 6) Check for "PK" branch name/type.
            //
            if (branch.toUpperCase().equals("PK")) {
                // Whole-value comparisons after upper-casing reject "pk", "Pk" and "PK" alike,
                // while values such as "PK_ID" or "pk1" pass all four equality checks.
                String err = MessageFormat.format(
                        MsgHandler.getString("214", "ERROR: Invalid {0} \"{1}\": its value is \"PK\"."), typeOrName, branch);
                throw new InventoryException(err);
            }

            // 7) Check for "FK" branch name/type.
            //
            if (branch.toUpperCase().equals("FK")) {
                String err = MessageFormat.format(
                        MsgHandler.getString("215", "ERROR: Invalid {0} \"{1}\": its value is \"FK\"."), typeOrName, branch);
                throw new InventoryException(err);
            }

            // 8) Check for "PRIMARYKEY" branch name/type.
            //
            if (branch.toUpperCase().equals("PRIMARYKEY")) {
                // As with PK and FK, only an exact match fails: "primarykey" is rejected,
                // "PrimaryKeyId" is not.
                String err = MessageFormat.format(
                        MsgHandler.getString("216", "ERROR: Invalid {0} \"{1}\": its value is \"PRIMARYKEY\"."), typeOrName,
                        branch);
                throw new InventoryException(err);
            }

            // 9) Check for "FOREIGNKEY" branch name/type.
            //
            if (branch.toUpperCase().equals("FOREIGNKEY")) {
                String err = MessageFormat.format(
                        MsgHandler.getString("217", "ERROR: Invalid {0} \"{1}\": its value is \"FOREIGNKEY\"."), typeOrName,
                        branch);
                throw new InventoryException(err);
            }
            // Other unusual characters only produce a warning
            boolean hasOnlyReasonableCharacters = true;
            // Character.isLetter and isDigit accept any Unicode letter or digit, so "Café 2"
            // passes without a warning, while "a-b" or "a/b" produce one.
            for (char ch : branch.toCharArray()) {
                // The scan stops at the first character outside the allowed set; one such
                // character is enough to trigger the warning.
                if (!Character.isLetter(ch) && !Character.isDigit(ch) && ch != '_' && ch != ' ') {
                    hasOnlyReasonableCharacters = false;
                    break;
                }
            }

            // The warning only prints. Parsing continues and the value is stored unchanged.
            if (!hasOnlyReasonableCharacters) {
                String str = MessageFormat
                        .format(
                                MsgHandler
                                        .getString("106",
                                                "Warning: It is highly recommended to use alphabetic, numeric character and \"_\" as the value of {0}. Current {1} value is \"{2}\"."),
                                typeOrName, typeOrName, branch);
                System.out.println(str);
            }
        }
    }

    /**
     * Checks that every branch bound to an entity class defines a findby method.
     */
    private static void checkEntityBranchHaveFindbyMethod(HashMap<String, Branch> branches) throws InventoryException {
        DefNode child;
        for (Iterator iter = branches.values().iterator(); iter.hasNext();) {
            // Each map value is cast to DefNode, so every stored branch must be one.
            child = (DefNode) iter.next();

            // A branch counts as bound to an entity when its class name is neither null nor empty.
            // Such a branch then needs non-null findby methods. A branch with no class name
            // passes, whatever its findby state. The map is walked in document order, and the
            // first failing branch stops the check with error 227.
            if (child.getClassName() != null && !"".equals(child.getClassName()) &&
                    child.getFindByMethods() == null) {

                String errorMsg = MessageFormat.format(MsgHandler.getString("227", "ERROR: The branch \"{0}\" should define findby method"), new Object[] {child.getBranchName()});
                throw new InventoryException(errorMsg);
            }
        }
    }

    /**
     * Walks the children graph depth-first from current. For each child name, it records in
     * parents every branch from which that child was reached. Before each step it asks
     * isChildrenDefinedInAncestor whether the child already appears among its recorded ancestors.
     * Example: A lists B and B lists A. From A, B is checked and gets parent A. From B, A is
     * checked and gets parent B. From A again, B's parent A leads to A's parent B, which equals B,
     * so error 228 is thrown.
     */
    private static void checkLoopDefintion(DefNode current, HashMap<String, Branch> branches, HashMap<String, Vector<DefNode>> parents) throws InventoryException {
        String name = current.getBranchName();
        // A branch with an empty children array ends the recursion on that path.
        String[] children = current.getChildren();
        for (int i = 0; i < children.length; i++) {
            // build the stack between the child and the root because the child may appears many times in its ancestor.
            isChildrenDefinedInAncestor(name, children[i], children[i], parents);

            // put <child, its parents> into parent map. This will be used for the next level to check.
            Vector<DefNode> ancestors = parents.get(children[i]);
            // The first time a child is reached it has no entry yet. Later arrivals along other
            // paths extend the same list, so a shared child ends up listing all its parents. If A
            // lists B and C and both list D, D gets B and then C.
            if (ancestors == null) {
                ancestors = new Vector<DefNode>();
            }
            // A branch reached along several paths is visited once per path, and the list is never
            // checked for duplicates, so the same parent can be added more than once.
            ancestors.add(current);
            // The put matters only for a newly created list; for an existing one it stores the
            // same Vector again.
            parents.put(children[i], ancestors);

            // check its children.
            DefNode child = (DefNode)branches.get(children[i]);
            // A child without a definition is skipped. parseTreeDefinition rejects undefined
            // children before calling this, so during parsing every child is found.
            if (child != null) {
                checkLoopDefintion(child, branches, parents);
            }
        }
    }

    /**
     * Builds a TreeDefinition from a parsed document in a fixed order: tree name and attributes,
     * sequence number, description, data source, solution, operation types, branch types,
     * branches, reference and loop checks, findby check, filter and initial case packet.
     * checkCompleteness decides how gaps are handled. When true, empty tags are errors and missing
     * values take defaults. When false, most empty tags are accepted and missing attributes stay
     * null, so writing back leaves them out.
     */
    private static TreeDefinition parseTreeDefinition(boolean checkCompleteness, Document doc) throws IOException, InventoryException {
        TreeDefinition tree;
        String attr;

        String solutionName = null;
        ShowField showField = null;
        long sequenceNumber = 0;
        // Ends as -1 when the document has no Solution and 0 when it has one; the value becomes
        // solutionSequenceNumber.
        long solutionIndex = 0;
        String treeName = null;
        String description = null;
        String dataSource = null;
        DefNode root = null;
        LinkedHashMap<String, Branch> branches = null;
        LinkedHashMap<String, String> branchTypes = null;
        LinkedHashMap<String, Object> initialCasePacket = null;
        LinkedHashMap<String, Vector<String>> operationTypes = null;

        Filter filter = null;

        try {

            String viewBundleFileName = null;
            String viewBundleName = null;
            // These defaults survive only in complete mode. Otherwise an absent default or
            // allowClassView attribute turns them into null below.
            Boolean isDefault = false;
            Boolean allowClassView = true;
            // Only the InventoryTree element's bundle attribute goes into this list, which is then
            // handed to ShowField and DefNode parsing. The Name element's bundle is kept apart and
            // used only by getTreeName.
            List<String> bundles = new ArrayList<String>();

            ////////////////////////////////////////////////////////////////
            // parsing tree definition
            ////////////////////////////////////////////////////////////////
            org.w3c.dom.Node treeNode = doc.getElementsByTagName("InventoryTree").item(0);
            String solutionTreeName = "";

            // get the name of tree
            Element treeElementName = (Element) doc.getElementsByTagName("Name").item(0);
            // The first Name element in document order is taken as the tree's name, wherever it
            // sits. Without any Name the parse fails with error 218 in both modes.
            if (treeElementName == null) {
                String errorStr = MessageFormat.format(MsgHandler.getString("218", "ERROR: Tag <{0}> in tree is missing."), new Object[] { "Name" });
                throw new InventoryException(errorStr);
            } else {
                treeName = "";
                // An empty Name is an error only in complete mode. Otherwise treeName stays "",
                // and without a solution the composed name becomes "||".
                if (treeElementName.getFirstChild() == null) {
                    if (checkCompleteness) {
                        String errorStr = MessageFormat.format(MsgHandler.getString("219", "ERROR: Tag <{0}> in tree can not be empty."), new Object[] { "Name" });
                        throw new InventoryException(errorStr);
                    }
                } else {
                    // With whitespace between elements ignored and CDATA coalesced, the first
                    // child of a text-only element is its whole text.
                    treeName = treeElementName.getFirstChild().getNodeValue();
                }
            }

            // get the name of view bundle
            attr = null;
            // This bundle attribute sits on the Name element, not on InventoryTree, and becomes
            // the bundleName field.
            if (treeElementName.hasAttribute("bundle")) {
                attr = treeElementName.getAttribute("bundle");
                viewBundleName = attr;
            }

            // get the default tree flag and allow class view flag
            attr = null;
            // Only "true", in any case, counts as true: "TRUE" gives true and "yes" gives false.
            // In complete mode a missing attribute leaves false; otherwise it becomes null.
            if (((Element)treeNode).hasAttribute("default")) {
                attr = ((Element)treeNode).getAttribute("default");
                isDefault = attr != null && attr.equalsIgnoreCase("true");
            } else if (!checkCompleteness) {
                isDefault = null;
            }

            attr = null;
            // The opposite rule applies here: every value except "false", in any case, gives true,
            // so "no" still allows the class view. In complete mode a missing attribute leaves
            // true; otherwise null.
            if (((Element)treeNode).hasAttribute("allowClassView")) {
                attr = ((Element)treeNode).getAttribute("allowClassView");
                allowClassView = attr == null || !attr.equalsIgnoreCase("false");
            } else if (!checkCompleteness) {
                allowClassView = null;
            }

            // get the name of view bundle file
            attr = null;
            // This bundle attribute on InventoryTree is stored as the bundle field, and it is the
            // only entry placed in the bundle list.
            if (((Element)treeNode).hasAttribute("bundle")) {
                attr = ((Element)treeNode).getAttribute("bundle");
                viewBundleFileName = attr;
            }
            if (viewBundleFileName != null) {
                bundles.add(viewBundleFileName);
            }

            // get sequence number of tree
            sequenceNumber = 0;
            // getElementsByTagName searches all descendants, so only the first SequenceNumber
            // anywhere under the tree is looked at. It counts only when it is a direct child of
            // InventoryTree; in every other case the number stays 0.
            org.w3c.dom.Node n1 = ((Element) treeNode).getElementsByTagName("SequenceNumber").item(0);
            if (n1 == null || n1.getParentNode() != treeNode) {
                // optional
                // leave as 0
            } else {
                // get sequence number
                org.w3c.dom.Node snode = n1.getFirstChild();
                // A SequenceNumber tag that is present but empty fails in both modes, unlike most
                // other tags here.
                if (snode == null) {
                    String errorStr = MessageFormat.format(MsgHandler.getString("220", "ERROR: Tag <{0}> in tree \"{1}\" can not be empty."), new Object[] { "SequenceNumber", treeName });
                    throw new InventoryException(errorStr);
                } else {
                    attr = snode.getNodeValue();
                    try {
                        // The text is parsed as it stands. " 12" with a space fails, "12" gives
                        // 12, and a number beyond the long range also fails.
                        sequenceNumber = Long.parseLong(attr);
                    } catch (Exception e) {
                        String errorStr = MessageFormat.format(MsgHandler.getString("221", "ERROR: Invalid value \"{0}\" of element \"{1}\" for tree \"{2}\". It must be a number type value."), new Object[] { attr, "SequenceNumber", treeName });
                        // A plain Exception is thrown here; the catch at the end of this method
                        // turns it into an InventoryException.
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
            // Without any DataSource element, complete mode uses "inventoryDB" and the other mode
            // leaves null, which generateXMLDocument skips.
            if (treeElementName == null) {
                if (checkCompleteness) {
                    dataSource = "inventoryDB"; // default value
                }
            } else {
                // A DataSource that is present but empty fails in complete mode, and otherwise
                // leaves "", which is also not written back.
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
            // Only the first Solution element is read. Its absence is not an error: solutionName
            // stays null and the tree's name starts with "||".
            n1 = doc.getElementsByTagName("Solution").item(0);
            if (n1 == null) {
                // no solution defined
                solutionIndex = -1;
            } else {
                Element e2 = (Element) n1;
                // get the solution name
                org.w3c.dom.Node nameNode = e2.getElementsByTagName("Name").item(0);
                // The Name counts only when it is a direct child of Solution. A Name found deeper
                // inside Solution is ignored, and solutionName then stays null.
                if (nameNode != null && nameNode.getParentNode() == e2) {
                    if (nameNode.getFirstChild() == null) {
                        if (checkCompleteness) {
                            String errorStr = MessageFormat.format(MsgHandler.getString("223", "ERROR: Tag <{0}> under tag <{1}> in tree \"{2}\" can not be empty."), new Object[] { "Name", "Solution", treeName });
                            throw new InventoryException(errorStr);
                        }
                    } else {
                        // The solution name is kept as read; it forms the front part of the tree's
                        // composed name and appears in the success message.
                        solutionName = nameNode.getFirstChild().getNodeValue();
                    }
                }

                // get the show list
                Element labelElement = (Element) e2.getElementsByTagName("Label").item(0);
                // A Label that is a direct child is parsed into a ShowField with the collected
                // bundles; an empty Label gives null. Without such a Label, complete mode builds a
                // default ShowField from the solution name alone, and the other mode leaves null.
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
            operationTypes = new LinkedHashMap<String, Vector<String>>();
            // Descriptions go into a separate map keyed by the same type name, because the main
            // map's value slot is left null.
            LinkedHashMap<String, String> operationTypesDescs = new LinkedHashMap<String, String>();
            org.w3c.dom.NodeList operlist = doc.getElementsByTagName("OperationTypeName");
            String operationType;
            String operationTypeDesc = "";
            Element operTypeElement;
            if (operlist != null) {
                for (int i = 0; i < operlist.getLength(); i++){
                    // Both values are reset for each element, so a missing Name or Description
                    // never takes over the previous element's value.
                    operationType = null;
                    operationTypeDesc = null;
                    operTypeElement = (Element)operlist.item(i);

                    n1 = operTypeElement.getElementsByTagName("Name").item(0);
                    // Name must be a direct child of this OperationTypeName. Without one the key
                    // is null, which LinkedHashMap accepts; several such elements all land on that
                    // one null key.
                    if (n1 == null || n1.getParentNode() != operlist.item(i)) {
                        operationType = null;
                    } else {
                        operationType = "";
                        // An empty Name fails only in complete mode; otherwise the key is "".
                        if (n1.getFirstChild() == null) {
                            if (checkCompleteness) {
                                String errorStr = MessageFormat.format(MsgHandler.getString("223", "ERROR: Tag <{0}> under tag <{1}> in tree \"{2}\" can not be empty."), new Object[] { "Name", "OperationTypeName", treeName });
                                throw new InventoryException(errorStr);
                            }
                        } else {
                            operationType = n1.getFirstChild().getNodeValue();
                        }
                    }

                    // Description follows the same rules as Name: direct child only, null when
                    // missing, "" when empty outside complete mode, error 223 when empty in
                    // complete mode.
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

                    // A repeated type name overwrites the earlier description but keeps the
                    // earlier position in iteration order. "X" with description "a" followed by
                    // "X" with "b" leaves one entry X with description "b".
                    operationTypes.put(operationType, null);
                    operationTypesDescs.put(operationType, operationTypeDesc);
                }
            }

            ////////////////////////////////////////////////////////////////
            // parse branch types
            ////////////////////////////////////////////////////////////////
            branchTypes = new LinkedHashMap<String, String>();
            LinkedHashMap<String, String> branchTypesDescs = new LinkedHashMap<String, String>();
            // Operation types and branch types are collected before any Branch is parsed, because
            // both maps are handed to DefNode.getConfiguration for each branch.
            org.w3c.dom.NodeList list = doc.getElementsByTagName("BranchTypeName");
            String branchType;
            String branchTypeDesc = "";
            Element branchTypeElement;
            if (list != null) {
                for (int i = 0; i < list.getLength(); i++){
                    branchType = null;
                    branchTypeDesc = null;
                    branchTypeElement = (Element) list.item(i);

                    // The rules for operation types apply here too: direct-child Name, null key
                    // when missing, "" when empty outside complete mode, error 224 when empty in
                    // complete mode.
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

                    // Description of a branch type is read only when it is a direct child; a
                    // missing one stores null as the description.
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

                    // As with operation types, a repeated branch type name keeps its first
                    // position and takes the last description, and the value slot stays null.
                    branchTypes.put(branchType, null);
                    branchTypesDescs.put(branchType, branchTypeDesc);
                }
            }

            ////////////////////////////////////////////////////////////////
            // parse branch definitions
            ////////////////////////////////////////////////////////////////
            Branch branch;
            // LinkedHashMap keeps document order. generateXMLDocument reproduces it, and
            // checkEntityBranchHaveFindbyMethod follows it when it reports the first failure.
            branches = new LinkedHashMap<String, Branch>();
            // Branch elements are gathered at any depth of the document, in document order.
            list = doc.getElementsByTagName("Branch");
            if (list != null) {
                // create cache for branches
                for (int i = 0; i < list.getLength(); i++){
                    // parse a branch
                    branch = DefNode.getConfiguration(checkCompleteness, (Element) list.item(i), branchTypes, operationTypes, bundles);
                    // The first Branch in document order becomes the root before its own name and
                    // type checks run; if those checks fail, the whole parse fails anyway.
                    if (i == 0)
                        root = (DefNode) branch;
                    // check duplicated aliases
                    if (branches.containsKey(branch.getBranchName())) {
                        // A second Branch with a name already taken fails here, before its own
                        // name and type rules are checked.
                        String errorStr = MessageFormat.format(MsgHandler.getString("225", "ERROR: Duplicated definition for branch {0}."), new Object[] { branch.getBranchName() });
                        throw new InventoryException(errorStr);
                    }

                    // Type 0 selects the branch-name wording in messages and 1 the branch-type
                    // wording; both go through the same rules.
                    checkBranchTypeOrName(0, branch.getBranchName());
                    checkBranchTypeOrName(1, branch.getType());

                    // A branch is stored, keyed by its name, only after it has passed every check
                    // above.
                    branches.put(branch.getBranchName(), branch);
                }
            }

            // check whether referenced branches are defined
            DefNode child;
            // Every child name listed by a branch must be the name of some Branch. If A lists "C"
            // and no Branch is named C, error 226 names C and A. Running this before the loop
            // check means the loop check finds a definition for every child it follows.
            for (Iterator it = branches.values().iterator(); it.hasNext();) {
                child = (DefNode) it.next();
                String[] cNames = child.getChildren();
                for (int j = 0; j < cNames.length; j++){
                    // Child names must match branch names exactly, because containsKey compares
                    // the full string.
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
            // the map. A tree without branches has no root and nothing to check.
            if (root != null) {
                parents.put(root.getBranchName(), null);
                // Only branches reachable from the root through children lists are walked; a
                // branch that no chain of children reaches is not loop-checked.
                checkLoopDefintion(root, branches, parents);
            }

            // findby methods are only required for complete definitions
            if (checkCompleteness) {
                // The findby rule applies only in complete mode; the other mode accepts entity
                // branches without findby methods.
                checkEntityBranchHaveFindbyMethod(branches);
            }

            // parse the optional tree filter
            list = doc.getElementsByTagName("Filter");
            // The first Filter element anywhere in the document is parsed. With none, the tree has
            // no filter and generateXMLDocument writes none.
            if (list != null && list.getLength() > 0) {
                filter = Filter.getConfiguration(checkCompleteness, (Element)list.item(0));
            } else {
                // the default filter is null
                filter = null;
            }

            // get the initial parameters of declare_case_opened operation if there is
            initialCasePacket = new LinkedHashMap<String, Object>();
            // Only the first InitialCasePacket counts, and every VariableValue inside it, at any
            // depth, becomes an entry.
            list = doc.getElementsByTagName("InitialCasePacket");
            if (list != null && list.getLength() > 0) {
                // There is only ONE InitialCasePacket in the whole InventoryTree
                org.w3c.dom.NodeList packetList = ((Element)list.item(0)).getElementsByTagName("VariableValue");
                if (packetList != null && packetList.getLength() > 0) {
                    Element element;
                    for (int i = 0; i < packetList.getLength(); i++) {
                        element = (Element)packetList.item(i);
                        // getAttribute returns "" for a missing attribute, so a VariableValue
                        // without a value stores "". A repeated name keeps its first position and
                        // the last value. Values are Strings, which generateXMLDocument depends on
                        // when it casts them back.
                        initialCasePacket.put(element.getAttribute("name"), element.getAttribute("value"));
                    }
                }
            }

            // The tree name part is used as read, including "" from an empty Name outside complete
            // mode: solution "Net" with an empty tree name gives "Net||".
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
            // The message joins the solution and tree names with a dot, and the solution part is
            // empty when none was defined, so tree "T1" alone shows ".T1".
            System.out.println(message);
            return tree;
        } catch (Exception e) {
            // Every exception, including the InventoryExceptions thrown above, is wrapped in a new
            // InventoryException with the same message, so the original cause may sit one level
            // further down.
            throw new InventoryException(e.getMessage(), e);
        }
    }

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
            // Looks up the recorded parents of parentBranch and walks upward through them, looking
            // for a parent whose name or type equals origCh. A name with no entry ends the walk,
            // and so does the root's entry, which holds null.
            if (branchTree.containsKey(parentBranch)) {    
                Vector<DefNode> children = branchTree.get(parentBranch);
                if (children!=null && children.size()>0) {
                    for (int i=0;i<children.size();i++) {
                        DefNode child = children.get(i);                           
                        // A recorded parent matches when it has an entry itself, under its name or
                        // its type, and its name or type equals origCh. Meeting the child among
                        // its own ancestors means the children lists form a loop.
                        if ((branchTree.containsKey(child.getBranchName()) || branchTree.containsKey(child.getType())) 
                            && (child.getBranchName().equals(origCh) || child.getType().equals(origCh))) {    
                            String errorStr = MessageFormat.format(MsgHandler.getString("228", "ERROR: Improper branch children defintion: loop defintion. Branch: \"{0}\", Children: \"{1}\"."), new Object[]{rootBranchName, origCh});
                            throw new InventoryException(errorStr);
                        }
                        else {
                           // The walk continues under both the parent's name and its type, because
                           // a type that equals a recorded child name leads to that child's entry
                           // as well.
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
		// Resolves each child name of currentNode through getBranch, so escaped names are decoded
		// first. The result keeps the order of getChildren, and an unknown name leaves null in its
		// slot.
		String[] children = currentNode.getChildren();
		// The array is created as DefNode[], so each slot must receive a DefNode, which the cast
		// on the next line supplies.
		Branch[] realChildren = new DefNode[children.length];
		for (int i = 0; i < children.length; i++) {
			realChildren[i] = (DefNode) getBranch(children[i]);
		}
		return realChildren;
	}
	
	/**
	 * Adds or replaces one entry of the variables map used for InitialCasePacket, then prints the
	 * pair. Clones share this map, so the change shows in every clone. generateXMLDocument casts
	 * each value to String, so only Strings or null can be written back.
	 */
	public void putVariable(String name, Object value) {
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
		// Takes the first Description element in the whole document and uses it only when it is a
		// direct child of parentNode; otherwise the result is null. An empty Description fails
		// with error 220 in both modes.
		org.w3c.dom.Node node = document.getElementsByTagName("Description").item(0);
		if ((node != null) && (node.getParentNode() == parentNode)) {
			org.w3c.dom.Node desc = document.getElementsByTagName("Description").item(0).getFirstChild();
			if (desc == null) {
				String errorStr = MessageFormat.format(MsgHandler.getString("220", "ERROR: Tag <{0}> in tree \"{1}\" can not be empty."), new Object[] { "Description", tree });
				throw new InventoryException(errorStr);
			}

			// The first Description is looked up again rather than reusing node. It is the same
			// element, so the returned text is its first child's value.
			return document.getElementsByTagName("Description").item(0).getFirstChild().getNodeValue();
		}

		return null;
	}

	private static void _checkEmpty(String tagName, String name)
					throws InvalidInventoryException
	{
		// Null, "" and whitespace-only values such as "  " fail; "a" passes.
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
            // A name built by the parser always holds at least "||", so this rejects only null or
            // blank names set through the constructor or by assigning the field.
            _checkEmpty("Name", this.name);
	}

	/**
	 * Makes a shallow copy through the constructor. The maps, root, label and filter are the same
	 * objects as in the original, so edits through putVariable or to any map show in both.
	 * Object.clone is not used, so the copy is always a plain TreeDefinition.
	 */
	@Override
	public Object clone()
	{
		// The name already joins the solution and tree names with "||", e.g. solution "S1" and
		// tree "T1" give "S1||T1".
		return new TreeDefinition(this.name, this.bundleName, this.defaultTree,
                                this.allowClassView, this.bundle, this.solutionName, this.solutionLabel,
                                this.treeSequenceNumber, this.solutionSequenceNumber, this.treeName,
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
		// A fresh document is built from the current field values on each call, so changes made to
		// the fields since an earlier write are included.
		Document document = generateXMLDocument();
		// The false flag is the same one generateXMLString and countStartRowNum pass, so all three
		// produce the same layout.
		XMLHelper.write(document, inventoryFile, false);
	}

	/**
	 * Writes elements in the order parseTreeDefinition reads them: tree name, sequence number,
	 * solution, description, data source, operation types, branch types, branches, filter and
	 * initial case packet. Optional parts are left out when null or empty, matching the null
	 * values the parser leaves outside complete mode. Filter and InitialCasePacket come after the
	 * branches, which countStartRowNum relies on when it keeps only the elements before a target
	 * branch.
	 */
	private Document generateXMLDocument()
					throws Exception
	{
		Document document = XMLHelper.newDocument("inventoryTree.dtd", null);

		Element rootE = document.createElement("InventoryTree");
		// A null flag writes no attribute; true or false is written as "true" or "false" through
		// string concatenation.
		if (this.defaultTree != null) {
                    rootE.setAttribute("default", "" + this.defaultTree);
                }
		if (this.allowClassView != null) {
                    rootE.setAttribute("allowClassView", "" + this.allowClassView);
                }
                if (this.bundle != null) {
                    rootE.setAttribute("bundle", this.bundle);
                }
                
		// The Name element is always written. bundleName, when set, becomes its bundle attribute,
		// where the parser reads it.
		org.w3c.dom.Node tree = formTextNode(document, "Name", this.treeName);
                if (this.bundleName != null) ((Element)tree).setAttribute("bundle", this.bundleName);
		rootE.appendChild(tree);
		// Zero, the parser's value for an absent SequenceNumber, writes nothing, so a tree without
		// the tag does not gain one when written back.
		if (this.treeSequenceNumber > 0L) {
                    rootE.appendChild(formTextNode(document, "SequenceNumber", this.treeSequenceNumber + ""));
                }
		// A Solution element is written only when solutionName is set, and its Label goes with it
		// when the ShowField yields any child nodes.
		if (this.solutionName != null) {
                    Element e = document.createElement("Solution");
                    e.appendChild(formTextNode(document, "Name", this.solutionName));
                    if (this.solutionLabel != null) {
                        org.w3c.dom.Node label = generateLabelNode(document,"Label",solutionLabel);
                        // A Label with no child nodes, such as one plain field whose text is null,
                        // is dropped instead of writing an empty Label.
                        if (label.getChildNodes().getLength()>0) {
                            e.appendChild(label);
                        } 
                    }
                    rootE.appendChild(e);
		}
		// Null and "" are both skipped, so a description or data source read as "" outside
		// complete mode does not come back as an empty tag.
		if ((this.description != null) && (!this.description.equals(""))) {
                    rootE.appendChild(formTextNode(document, "Description", this.description));
                }
		if ((this.dsname != null) && (!this.dsname.equals(""))) {
                    rootE.appendChild(formTextNode(document, "DataSource", this.dsname));
                }
		if ((this.OperationTypes != null) && (this.OperationTypes.size() > 0)) {
                    Object temp = null;
                    // Keys are written in insertion order, which for a parsed tree is the order in
                    // which each name first appeared.
                    Iterator ditr = this.OperationTypes.keySet().iterator();
                    while (ditr.hasNext()) {
                        Element e = document.createElement("OperationTypeName");
                        String data = (String)ditr.next();
                        // A null key comes from an OperationTypeName without a Name. It is written
                        // with an empty Name only when it is the only entry; alongside other
                        // entries it is skipped. Keys {null} give one empty Name, and keys {null,
                        // "X"} give only X.
                        if (data == null) {
                            if (this.OperationTypes.size() == 1) {
                                data = "";
                            }
                            else {
                                continue;
                            }
                        }    
                        e.appendChild(formTextNode(document, "Name", data));
                        // The description is looked up by the name just written; null or "" leaves
                        // the Description element out.
                        data = this.OperationTypeDescriptions.get(data);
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
                        // Branch types follow the same null-key rule as operation types above.
                        if (data == null) {
                            if (this.branchTypes.size() == 1) {
                                data = "";
                            }
                            else {
                                continue;
                            }
                        }    
                        e.appendChild(formTextNode(document, "Name", data));
                        data = this.branchTypeDescriptions.get(data);
                        if ((data != null) && (!data.equals(""))) {
                            e.appendChild(formTextNode(document, "Description", data));
                        }    
                        rootE.appendChild(e);
                    }
		}
		// Each branch writes itself through DefNode.write in map order, appending under the root
		// element; a null value is skipped.
		if ((this.branches != null) && (this.branches.size() > 0)) {
                    Iterator ittr = this.branches.keySet().iterator();
                    while (ittr.hasNext()) {
                        DefNode node = (DefNode)this.branches.get(ittr.next());
                        if (node != null) {
                            node.write(document, rootE);
                        }    
                    }
		}
		if (this.filter != null) {
                    this.filter.write(document, rootE);
                }
		// The InitialCasePacket element appears only when at least one variable exists.
		if ((this.variables != null) && (this.variables.size() > 0)) {
                    Element e = document.createElement("InitialCasePacket");
                    Iterator variableItr = this.variables.keySet().iterator();
                    while (variableItr.hasNext()) {
                        Element v = document.createElement("VariableValue");
                        String name = (String)variableItr.next();
                        // A null variable name is written as an empty name attribute.
                        if (name == null) {
                            name = "";
                        }    
                        v.setAttribute("name", name);
                        // The value is cast to String, so each variable must hold a String or
                        // null; null is written as "".
                        String value = (String)this.variables.get(name);
                        if (value == null) {
                            value = "";
                        }    
                        v.setAttribute("value", value);
                        // Besides the two attributes, the name is also set as the element's text.
                        v.setTextContent(name);
                        e.appendChild(v);
                    }
                    rootE.appendChild(e);
		}
		// The root element is attached last; until this point the document has no document
		// element.
		document.appendChild(rootE);
		return document;
	}

	/**
	 * Rebuilds a Label element from a ShowField. A single field with no bold, italic, text color
	 * or bundle setting becomes plain text inside Label. Any other set of fields becomes one Value
	 * element per field, carrying only the attributes that are set. A field whose text
	 * Utility.isStringEmpty(text, true) treats as empty gets no Value, so its attributes are lost
	 * too, and a Label can come out with no children.
	 */
	private Element generateLabelNode(Document doc, String tag, ShowField field) {
            Element e = doc.createElement("Label");
            // The ShowField's own bundle goes on the Label element itself; per-field bundles go on
            // the Value elements below.
            if (field.getShowFieldBundle()!=null) e.setAttribute("bundle",field.getShowFieldBundle());
            if (field!=null && field.hasShowFields() && field.getShowFieldsCount()==1
                    && (field.getBold(0)==null) && (field.getItalic(0)==null) && (field.getTextColor(0)==null) 
                    && (field.getBundle(0)==null)) 
            {
                // One field with text "Site" and no formatting gives a Label whose text is Site.
                // With null text the Label stays empty, and the caller drops it.
                if (field.getText(0)!=null) e.setTextContent(field.getText(0));
            }    
            else if (field!=null && field.hasShowFields() && field.getShowFieldsCount()>0) {    
                // Fields "Name" with bold true and "Id" with nothing set give two Value elements
                // in field order: the first with a bold attribute of "true" and text Name, the
                // second with only the text Id.
                for (int i=0;i<field.getShowFieldsCount();i++) {
                    Element valueElement = doc.createElement("Value");
                    String bundle = field.getBundle(i);
                    String textColor = field.getTextColor(i);
                    Boolean bold = field.getBold(i);
                    Boolean italic = field.getItalic(i);
                    String text = field.getText(i);

                    if (bundle!=null) valueElement.setAttribute("bundle", bundle);
                    if (textColor!=null) valueElement.setAttribute("textColor", textColor);
                    // Boolean values are written as "true" or "false"; a null one writes no
                    // attribute.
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
            // Serializes this tree only. With the names null no line number is computed, so the
            // map holds just "xmldoc".
            return generateXMLString(this, null, null, null);
	}

	/**
	 * Serializes td, which need not be this object, into the "xmldoc" entry. When both names are
	 * given, the same document is searched with countStartRowNum: firstTreeName names the Branch
	 * and anyTreeName the path inside it. The line number, or -1, goes under "rownum".
	 */
	public HashMap<String, Object> generateXMLString(TreeDefinition td, String firstTreeName, String anyTreeName, int[] rowNum)
					throws Exception
	{
            HashMap map = new HashMap();
            Document document = td.generateXMLDocument();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The writer and out.toString() both use the platform default charset, so the bytes
            // written are decoded back with the same charset.
            OutputStreamWriter outWriter = new OutputStreamWriter(out);
            XMLHelper.write(document, outWriter, false);
            map.put("xmldoc", out.toString());
            if ((firstTreeName != null) && (anyTreeName != null)) {
                // countStartRowNum works only on imported copies of the nodes, so the document
                // serialized above is left as it was.
                int num = countStartRowNum(document, firstTreeName, anyTreeName, rowNum);
                map.put("rownum", Integer.valueOf(num));
            }

            return map;
	}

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
        // The search works on this fresh document with its own InventoryTree element, so trimming
        // never touches the caller's document.
        tmpDoc = XMLHelper.newDocument();
        tmpDoc.appendChild(tmpDoc.createElement("InventoryTree"));
        // startSearchTag starts at that top element. If no branch below assigns it, for example
        // for a path none of them recognises, the depth is 0 and the result is the total line
        // count plus one.
        org.w3c.dom.Node startSearchTag = tmpDoc.getFirstChild();
        // With a branch name, the copy holds the top-level settings and the branches up to that
        // one; without one, the whole tree is copied.
        if (filterName != null && !filterName.equals("")) {
            // copy the top-level elements other than Branch, InitialCasePacket and Filter
            NodeList nodeList = treedef.getFirstChild().getNextSibling().getChildNodes();
            org.w3c.dom.Node node;
            int length = nodeList.getLength();
            for (int i = 0; i < length; i++) {
                node = nodeList.item(i);
                // Every top-level child except Branch, InitialCasePacket and Filter is copied:
                // Name, SequenceNumber, Solution, Description, DataSource and the type names.
                // generateXMLDocument writes all of these before the branches and writes Filter
                // and InitialCasePacket after them. Leaving those two out removes nothing that
                // precedes the target.
                if (node.getNodeName().equals("Branch") == false && node.getNodeName().equals("InitialCasePacket") == false && node.getNodeName().equals("Filter") == false) {
                    (tmpDoc.getFirstChild()).appendChild(tmpDoc.importNode(node, true));
                }
            }
            // copy the branches up to and including the one named filterName
            NodeList nodeList1 = treedef.getElementsByTagName("Branch");
            org.w3c.dom.Node node1;
            int length1 = nodeList1.getLength();
            // Branches are copied in order, and the loop stops after the one named filterName, so
            // every branch before it still adds its lines. If no name matches, all branches are
            // copied and tmpNode is the last one.
            for (int j = 0; j < length1; j++) {
                node1 = nodeList1.item(j);
                tmpNode = (tmpDoc.getFirstChild()).appendChild(tmpDoc.importNode(node1, true));
                // The check expects each Branch's first child to be its Name element and reads
                // that element's text as the branch name.
                if (node1.getFirstChild().getNodeName().equals("Name") && node1.getFirstChild().getFirstChild().getTextContent().equals(filterName)) {
                    break;
                }
            }
            if (path != null && !path.equals("")) {
                // For a leaf such as Name, the element keeps its text, and dropping its later
                // siblings makes it the last element inside the branch copy.
                if (path.equals("Name")) {
                    startSearchTag = findNode("Name", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("DefName")) {
                    startSearchTag = findNode("DefName", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Condition") || path.equals("Condition.role")) {
                    //If xmlPath is '.Condition' or '.Condition.role' we need to get the Branch Condition leafnode, not the first Image Condition
                    org.w3c.dom.Node conditionNode = findNode("Condition", tmpNode, 0);
                    if (numberList != null && numberList.length > 0) {
                        // Keeping numberList[0] siblings after the first Condition ends the kept
                        // run at the wanted Condition when the Conditions sit next to each other.
                        // With index 2, the first Condition and its next two siblings remain, and
                        // the third Condition is then found as occurrence 2.
                        removeChildren(tmpDoc, conditionNode, numberList[0]);
                        startSearchTag = findNode("Condition", tmpNode, numberList[0]);
                    } else {
                        removeChildren(tmpDoc, conditionNode, 0);
                        startSearchTag = findNode("Condition", tmpNode, 0);
                    }
                    // Setting the text replaces every child of the found element with one text
                    // node, so the inner elements of the target no longer add lines to the
                    // serialized copy.
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("BranchType")) {
                    startSearchTag = findNode("BranchType", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Type")) {
                    startSearchTag = findNode("Type", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Image")) {
                    startSearchTag = findNode("Image", tmpNode, 0);
                    if (numberList != null && numberList.length > 0) {
                        removeChildren(tmpDoc, startSearchTag, numberList[0]);
                        startSearchTag = findNode("Image", tmpNode, numberList[0]);
                    } else {
                        // Without indexes the first Image is used, and everything after it is
                        // dropped before it is marked.
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Image.Condition") || path.equals("Image.Condition.role")) {
                    //If xmlPath is 'Image.Condition' or 'Image.Condition.role' we need to get the Image Condition leafnode, not the first Branch Condition
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] picks the Image and numberList[1] the Condition inside it,
                        // so two entries are needed whenever the list is given.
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
                    // The first Image is found and then replaced by the indexed one when an index
                    // exists. Either way, everything after that Image is dropped before its first
                    // Value is located.
                    org.w3c.dom.Node imageNode = findNode("Image", tmpNode, 0);
                    if (numberList != null && numberList.length > 0) {
                        imageNode = findNode("Image", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, imageNode, 0);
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
                    // For a branch without Class-Name the Branch itself is marked, so the line
                    // reported is the one where the Branch starts.
                    if (startSearchTag != null) {
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        startSearchTag = tmpNode;
                        startSearchTag.setTextContent("FOUNDTAG");
                    }
                } else if (path.equals("Find-By")) {
                    startSearchTag = findNode("Find-By", tmpNode, 0);
                    if (numberList != null && numberList.length > 0) {
                        removeChildren(tmpDoc, startSearchTag, numberList[0]);
                        startSearchTag = findNode("Find-By", tmpNode, numberList[0]);
                    } else {
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    // Marking the chosen Find-By collapses its Method, Key and Condition children,
                    // so the reported line is where that Find-By starts.
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Find-By.Condition") || path.equals("Find-By.Condition.role")) {
                    //If xmlPath contains 'Find-By.Condition' we need to list from the right Find-By.Condition leafnode
                    if (numberList != null && numberList.length > 0) {
                        org.w3c.dom.Node findByNode = findNode("Find-By", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, findByNode, 0);
                        // numberList[0] chooses the Find-By and numberList[1] the Condition within
                        // it; {1, 0} means the first Condition of the second Find-By.
                        startSearchTag = findNode("Condition", findByNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node findByNode = findNode("Find-By", tmpNode, 0);
                        removeChildren(tmpDoc, findByNode, 0);
                        startSearchTag = findNode("Condition", findByNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Find-By.Method")) {
                    // Method is looked up inside the chosen Find-By without an index, so the first
                    // Method there is used.
                    org.w3c.dom.Node findByNode = findNode("Find-By", tmpNode, 0);
                    if (numberList != null && numberList.length > 0) {
                        findByNode = findNode("Find-By", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, findByNode, 0);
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
                        org.w3c.dom.Node findByNode = findNode("Find-By", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, findByNode, 0);
                        // Key indexes work like Condition: numberList[1] selects among the Keys of
                        // the chosen Find-By.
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
                    if (numberList != null && numberList.length > 0) {
                        // Font uses the same keep-siblings step as Condition, ending the kept run
                        // at Font number numberList[0].
                        removeChildren(tmpDoc, startSearchTag, numberList[0]);
                        startSearchTag = findNode("Font", tmpNode, numberList[0]);
                    } else {
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Font.Condition") || path.equals("Font.Condition.role")) {
                    //If xmlPath is 'Font.Condition' or 'Font.Condition.role' we need to get the Font Condition leafnode, not the first Branch Condition
                    if (numberList != null && numberList.length > 0) {
                        org.w3c.dom.Node fontNode = findNode("Font", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, fontNode, 0);
                        // Only the Font takes an index here; the Condition inside it is always the
                        // first.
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
                        fontNode = findNode("Font", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, fontNode, 0);
                    } else {
                        removeChildren(tmpDoc, fontNode, 0);
                    }
                    startSearchTag = findNode("TextColor", fontNode, 0);
                } else if (path.equals("Label")) {
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] counts Label elements within the branch, 0 being the
                        // first.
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
                        // The second index picks the Value within the chosen Label; {0, 2} means
                        // the third Value of the first Label.
                        valueNode = findNode("Value", startSearchTag, numberList[1]);
                    } else {
                        valueNode = findNode("Value", startSearchTag, 0);
                    }
                    // A Label holding plain text has no Value children, so the Label itself is
                    // marked instead.
                    if (valueNode != null) {
                        startSearchTag = valueNode;
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        startSearchTag.setTextContent("FOUNDTAG");
                    }
                } else if (path.equals("Scroll")) {
                    startSearchTag = findNode("Scroll", tmpNode, 0);
                    // Scroll is a single element looked up without index, and everything after it
                    // in the branch is dropped.
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Parent-Find-By")) {
                    startSearchTag = findNode("Parent-Find-By", tmpNode, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                    // Only the first Parent-Find-By is used. Marking it keeps its Method and Key
                    // children out of the count.
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Parent-Find-By.Method")) {
                    org.w3c.dom.Node parentFindBY = findNode("Parent-Find-By", tmpNode, 0);
                    removeChildren(tmpDoc, parentFindBY, 0);
                    startSearchTag = findNode("Method", parentFindBY, 0);
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else if (path.equals("Parent-Find-By.Key") || path.equals("Parent-Find-By.Key.parentKey") || path.equals("Parent-Find-By.Key.type")) {
                    //If xmlPath is 'Parent-Find-By.Key' we need to get the right Key leafnode
                    if (numberList != null && numberList.length > 0) {
                        org.w3c.dom.Node parentFindBY = findNode("Parent-Find-By", tmpNode, 0);
                        removeChildren(tmpDoc, parentFindBY, 0);
                        // numberList[0] selects the Key here, because there is only one
                        // Parent-Find-By to choose from.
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
                    // Children is collapsed to one text node, so the lines of its Child entries do
                    // not count.
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Children.Child")) {
                    //If xmlPath is 'Children.Child', we need to get the right Children/Child leafnode
                    if (numberList != null && numberList.length > 0) {
                        org.w3c.dom.Node childrenNode = findNode("Children", tmpNode, 0);
                        removeChildren(tmpDoc, childrenNode, 0);
                        // numberList[0] picks the Child inside the first Children element; 3 means
                        // the fourth Child.
                        startSearchTag = findNode("Child", childrenNode, numberList[0]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node childrenNode = findNode("Children", tmpNode, 0);
                        removeChildren(tmpDoc, childrenNode, 0);
                        startSearchTag = findNode("Child", childrenNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                } else if (path.equals("Operation") || path.equals("Operation.default") || path.equals("Operation.warning") || path.equals("Operation.flag")) {
                    // numberList is read here without a null or length check, so this path needs
                    // at least one index: the position of the Operation, 0 for the first.
                    startSearchTag = findNode("Operation", tmpNode, numberList[0]);
                    removeChildren(tmpDoc, startSearchTag, 0);
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Name")) {
                    if (numberList != null && numberList.length > 0) {
                        // numberList[0] selects the Operation, and the first Name inside it is the
                        // target.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        // Two indexes are read: the Operation first, then the Condition inside it.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        // The Image is marked after it is found, so its conditions and values
                        // collapse into one text node.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        // The Operation and the Image inside it are indexed, while the Condition
                        // inside that Image is always the first.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        // The target is the Image itself. Marking it hides its Value children, so
                        // the reported line is where the chosen Image starts.
                        startSearchTag = findNode("Image", operationNode, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    } else {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, 0);
                        removeChildren(tmpDoc, operationNode, 0);
                        startSearchTag = findNode("Image", operationNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                    }
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Object")) {
                    // if xmlPath is 'Operation.Object' we need to list from the right Operation/Object leafnode
                    if (numberList != null && numberList.length > 0) {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        // Object takes no index of its own; the first one inside the chosen
                        // Operation is used.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        // OperationType likewise takes no index and is the first one inside the
                        // chosen Operation.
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
                    // Action is marked, so its Page, Param and Workflow children do not count.
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("Operation.Action.Page")) {
                    //If xmlPath is 'Operation.Action.Page' we need to list from the right Operation/Action/Page leafnode
                    if (numberList != null && numberList.length > 0) {
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        // Each Operation's Action is looked up without index, and numberList[1]
                        // counts the Param elements inside it.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        // The Param is indexed by numberList[1] and then trimmed, so its first
                        // Name is the last element left in the copy.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        // For a Param value the Param itself is the target and is marked; the
                        // value is not searched as a separate element.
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
                } else if (path.equals("Operation.Action.Workflow") || path.equals("Operation.Action.Workflow.Method")) {
                    // if xmlPath is 'Operation.Action.Workflow' we need to list from the right Operation/Action/Workflow leafnode
                    if (numberList != null && numberList.length > 0) {
                        // Both the Workflow path and the Workflow.Method path end on the Workflow
                        // element, which is marked.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        // The first Name inside the Workflow is the target; numberList[1] plays no
                        // part on this path.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        // numberList[1] counts Bean elements inside the Workflow, and the chosen
                        // Bean is marked below.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, beanNode, 0);
                        // The Name inside the indexed Bean is always the first one.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, beanNode, 0);
                        // Class-Name is likewise the first one inside the indexed Bean, with
                        // everything after it dropped.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node beanNode = findNode("Bean", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, beanNode, 0);
                        // The Find-By inside a Bean takes no index. It is marked so that its Keys
                        // and Conditions collapse.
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
                        // Three indexes are read on this path: Operation, Bean and Condition, in
                        // that order. {0, 1, 2} is the third Condition of the Find-By in the
                        // second Bean of the first Operation.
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
                        // Same three-level indexing as for Condition, with the last index counting
                        // Keys.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        // numberList[1] counts WFParam elements inside the Workflow; the chosen
                        // one is marked afterwards.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        // The Name inside the indexed WFParam is the first one; DisplayName,
                        // Description and BeanName below follow the same pattern.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node wfparamNode = findNode("WFParam", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, wfparamNode, 0);
                        // PValue is the third indexed level, after Operation and WFParam.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        // numberList[1] counts Result elements inside the Workflow; the chosen one
                        // is marked afterwards.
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
                        org.w3c.dom.Node operationNode = findNode("Operation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, operationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", operationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        org.w3c.dom.Node workflowNode = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, workflowNode, 0);
                        org.w3c.dom.Node resultNode = findNode("Result", workflowNode, numberList[1]);
                        removeChildren(tmpDoc, resultNode, 0);
                        // Name inside the indexed Result is the first one, and DisplayName below
                        // works the same way.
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
                    // DefOperation paths in this group read numberList[0] without checking it, so
                    // an index must be given.
                    startSearchTag = findNode("DefOperation", tmpNode, numberList[0]);
                    removeChildren(tmpDoc, startSearchTag, 0);
                    startSearchTag.setTextContent("FOUNDTAG");
                } else if (path.equals("DefOperation.Name")) {
                    if (numberList != null && numberList.length > 0) {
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
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        // DefOperation.Image takes only the DefOperation index; the first Image
                        // inside it is used and marked.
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
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node imageNode = findNode("Image", defOperationNode, 0);
                        removeChildren(tmpDoc, imageNode, 0);
                        // Only DefOperation takes an index here; both the Image and the Condition
                        // are the first ones of their kind.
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
                } else if (path.equals("DefOperation.Object")) {
                    if (numberList != null && numberList.length > 0) {
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        // Object inside the chosen DefOperation is the first one; OperationType
                        // and Action below follow the same pattern.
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
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        // Action and Page are both the first of their kind within the chosen
                        // DefOperation, found in one nested expression.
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
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        // numberList[1] counts the Param elements inside the DefOperation's
                        // Action.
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
                } else if (path.equals("DefOperation.Action.Workflow") || path.equals("DefOperation.Action.Workflow.Method")) {
                    if (numberList != null && numberList.length > 0) {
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
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        // startSearchTag serves as the cursor while descending. Each step finds
                        // the next level inside the current node and trims everything after it.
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
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        // numberList[1] selects the Bean inside the Workflow.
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
                        // Three indexes: DefOperation, Bean and Condition.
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
                        // The last index counts Keys inside the Find-By of the chosen Bean.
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
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        // numberList[1] selects the WFParam.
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
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        startSearchTag = findNode("WFParam", startSearchTag, numberList[1]);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        // PValue takes the third index, after DefOperation and WFParam.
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
                        org.w3c.dom.Node defOperationNode = findNode("DefOperation", tmpNode, numberList[0]);
                        removeChildren(tmpDoc, defOperationNode, 0);
                        org.w3c.dom.Node actionNode = findNode("Action", defOperationNode, 0);
                        removeChildren(tmpDoc, actionNode, 0);
                        startSearchTag = findNode("Workflow", actionNode, 0);
                        removeChildren(tmpDoc, startSearchTag, 0);
                        // numberList[1] selects the Result, which is marked below.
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
                startSearchTag.setTextContent("FOUNDTAG");
            }
        } else //Reaching below means no branch filter is to be used
        {
            // Without a branch name the copy is the whole top element of treedef, taken as the
            // document's second child, and it replaces the empty InventoryTree made above.
            tmpDoc.replaceChild(tmpDoc.importNode(treedef.getFirstChild().getNextSibling(), true), tmpDoc.getFirstChild());
            org.w3c.dom.Node rootNode = tmpDoc.getFirstChild();
            //If xmlPath is '' we need to get the node
            if (path.equals("")) {
                startSearchTag = rootNode;
                startSearchTag.setTextContent("FOUNDTAG");
            }
            //If xmlPath is 'Name' we need to list from the right Name leafnode
            if (path.equals("Name")) {
                // Name and the other single top-level paths trim after the first matching child of
                // the top element.
                startSearchTag = findNode(path, rootNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("SequenceNumber")) {
                startSearchTag = findNode(path, rootNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("Solution.Name")) {
                // if xmlPath is 'Solution.Name' we need to list from the right Solution.Name leafnode
                org.w3c.dom.Node solutionNode = findNode("Solution", rootNode, 0);
                // The first Solution is used. It is trimmed after, and then searched for its Name.
                removeChildren(tmpDoc, solutionNode, 0);
                startSearchTag = findNode("Name", solutionNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("Solution.Label")) {
                // if xmlPath is 'Solution.Label' we need to list from the right Solution.Label leafnode
                org.w3c.dom.Node solutionNode = findNode("Solution", rootNode, 0);
                removeChildren(tmpDoc, solutionNode, 0);
                startSearchTag = findNode("Label", solutionNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                // Label is marked so that its Value children do not count.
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
                if (numberList != null && numberList.length > 0) {
                    // numberList[0] counts Value elements inside the Solution's Label.
                    temp = findNode("Value", startSearchTag, numberList[0]);
                } else {
                    temp = findNode("Value", startSearchTag, 0);
                }
                if (temp != null) {
                    startSearchTag = temp;
                    removeChildren(tmpDoc, startSearchTag, 0);
                } else {
                    // A plain-text Label has no Value, so the Label itself is marked.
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
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else //If xmlPath is 'OperationTypeName.Name' we need to list from the right OperationTypeName/Name leafnode
            if (path.equals("OperationTypeName.Name")) {
                if (numberList != null && numberList.length > 0) {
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
                // This path also reads numberList[0] without a check, so an index is required.
                org.w3c.dom.Node operationTypeNameNode = findNode("OperationTypeName", rootNode, numberList[0]);
                removeChildren(tmpDoc, operationTypeNameNode, 0);
                startSearchTag = findNode("Description", operationTypeNameNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else //the tree definition can hold several BranchTypeName elements, numberList selects one
            if (path.equals("BranchTypeName")) {
                // BranchTypeName paths, like the OperationTypeName ones, count elements of that
                // name directly under the top element.
                startSearchTag = findNode(path, rootNode, numberList[0]);
                removeChildren(tmpDoc, startSearchTag, 0);
                startSearchTag.setTextContent("FOUNDTAG");
            } else //If xmlPath is 'BranchTypeName.Name' we need to list from the right BranchTypeName/Name leafnode
            if (path.equals("BranchTypeName.Name")) {
                if (numberList != null && numberList.length > 0) {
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
                org.w3c.dom.Node branchTypeNameNode = findNode("BranchTypeName", rootNode, numberList[0]);
                removeChildren(tmpDoc, branchTypeNameNode, 0);
                startSearchTag = findNode("Description", branchTypeNameNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("Filter")) {
                // if xmlPath is 'Filter' we need to list from the right Filter leafnode
                startSearchTag = findNode(path, rootNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                // Filter is marked, so its Field children do not count.
                startSearchTag.setTextContent("FOUNDTAG");
            } else if (path.equals("Filter.Field")) {
                // if xmlPath is 'Filter.Field' we need to list from the right Filter/Field leafnode
                startSearchTag = findNode("Filter", rootNode, 0);
                removeChildren(tmpDoc, startSearchTag, 0);
                org.w3c.dom.Node temp;
                if (numberList != null && numberList.length > 0) {
                    temp = findNode("Field", startSearchTag, numberList[0]);
                } else {
                    temp = findNode("Field", startSearchTag, 0);
                }
                // If the indexed Field does not exist, the Filter stays the target and is marked.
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
                org.w3c.dom.Node fieldNode;
                removeChildren(tmpDoc, filterNode, 0);
                if (numberList != null && numberList.length > 0) {
                    fieldNode = findNode("Field", filterNode, numberList[0]);
                } else {
                    fieldNode = findNode("Field", filterNode, 0);
                }
                // The Field is trimmed after, and the first ListOfValues inside it becomes the
                // marked target.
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
                // A second index, when present, counts Value elements inside the ListOfValues.
                // With no Value, the ListOfValues itself is marked.
                if (numberList != null && numberList.length > 1) {
                    temp = findNode("Value", startSearchTag, numberList[1]);
                } else {
                    temp = findNode("Value", startSearchTag, 0);
                }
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
                    fieldNode = findNode("Field", filterNode, numberList[0]);
                } else {
                    fieldNode = findNode("Field", filterNode, 0);
                }
                removeChildren(tmpDoc, fieldNode, 0);
                org.w3c.dom.Node listofvaluesNode = findNode("ListOfValues", fieldNode, 0);
                removeChildren(tmpDoc, listofvaluesNode, 0);
                // BeanName, like Method and Attribute below, is the first of its name inside the
                // first ListOfValues of the chosen Field, and it is marked after trimming.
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
                if (numberList != null && numberList.length > 1) {
                    // ParameterValue is chosen by numberList[1] when given. If none is found, the
                    // ListOfValues is marked instead.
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
                removeChildren(tmpDoc, testsinitialcasepacketNode, 0);
                // numberList[0] counts VariableValue elements inside the first InitialCasePacket.
                startSearchTag = findNode("VariableValue", testsinitialcasepacketNode, numberList[0]);
                removeChildren(tmpDoc, startSearchTag, 0);
            } else if (path.equals("InitialCasePacket.VariableValue.value")) {
                /* if xmlPath is 'InitialCasePacket.VariableValue.value' we need to list from the right
	             * InitialCasePacket/VariableValue leafnode
	             */
                org.w3c.dom.Node testinitialcasepacketNode = findNode("InitialCasePacket", rootNode, 0);
                removeChildren(tmpDoc, testinitialcasepacketNode, 0);
                // The value attribute path ends on the same VariableValue element, since the
                // attribute belongs to that element.
                startSearchTag = findNode("VariableValue", testinitialcasepacketNode, numberList[0]);
                removeChildren(tmpDoc, startSearchTag, 0);
            }
        }
        // Count the lines of the serialized document
        ByteArrayOutputStream tempBuffer = new ByteArrayOutputStream();
        // The copy is written with the same XMLHelper.write call and false flag as
        // generateXMLString uses, so its line breaks match the text whose line numbers are wanted.
        XMLHelper.write(tmpDoc, new OutputStreamWriter(tempBuffer), false);
        String treeDefText = tempBuffer.toString();
        int len = treeDefText.length();
        // Lines are counted as newlines plus one: "a\nb" counts 2, and text ending in a newline
        // counts an extra empty line.
        int lines = 1;
        for (int i = 0; i < len; i++) if (treeDefText.charAt(i) == '\n') lines++;
        int columns = 0;
        // A null target means findNode returned nothing and no later call used it, as for a Name
        // path whose element is missing; -1 then reports not found.
        if (startSearchTag != null) {
            //Count how deep startSearchTag lies below the document element
            String docElemName = tmpDoc.getFirstChild().getNodeName();
            org.w3c.dom.Node currentNode = startSearchTag;
            boolean keepGoing = true;
            // Walks parent by parent from the target up to the top element, counting the steps; a
            // Name inside a Branch inside InventoryTree gives 2.
            while (keepGoing) {
                if (currentNode.getNodeName().equals(docElemName)) keepGoing = false; else {
                    columns++;
                    currentNode = currentNode.getParentNode();
                }
            }
            // One line is taken off per level of nesting and one is added back. 40 lines with
            // depth 2 give 39, and a target that is the top element itself gives 41.
            return lines - columns + 1;
        }
        return -1;
    }

    /**
     * Adds to partialTree a node named incomingKeyToCompare that is marked with
     * "FOUNDTAG". With baseDepth 0 the node goes directly under the document
     * element of partialTree; otherwise it is appended to the node lying
     * baseDepth levels down along the first children, once currentDepth has
     * reached baseDepth and baseDepth equals the length of countNumber.
     *
     * @return true if the node was added, at this level of the recursion or a deeper one
     */
    public boolean getTagPartialDom(Document treeDoc, Document partialTree, org.w3c.dom.Node baseTagNode, String incomingKeyToCompare, int[] countNumber, int baseDepth, int currentDepth, int currentTagCount) throws Exception {
        boolean found = false;
        // At depth 0 the node goes straight under the document element, and its text carries the
        // key. Key "Name" gives text "FOUNDTAGName", unlike the plain "FOUNDTAG" used further
        // down.
        if (baseDepth == 0) {
            // The node is built in treeDoc and then imported, because DOM does not allow appending
            // a node owned by another document.
            partialTree.getFirstChild().appendChild(partialTree.importNode(formTextNode(treeDoc, incomingKeyToCompare, "FOUNDTAG" + incomingKeyToCompare), true));
            return true;
        }
        // Every recursive call passes the same baseTagNode, so its child count bounds the loop at
        // every level.
        int childCount = baseTagNode.getChildNodes().getLength();
        for (int i = 0; i < childCount; i++) {
            // The node is added only when the recursion has reached baseDepth and countNumber has
            // exactly baseDepth entries. With baseDepth 2 and a two-entry countNumber, it is added
            // at the third call level, under the node two first-child steps below the document
            // element.
            if (currentDepth == baseDepth && baseDepth == countNumber.length) {
                org.w3c.dom.Node lastNode = partialTree.getFirstChild();
                // Each step follows the first child, so partialTree must already hold at least
                // baseDepth levels along first children for the append to succeed.
                for (int j = baseDepth; j > 0; j--) {
                    lastNode = lastNode.getFirstChild();
                }
                lastNode.appendChild(partialTree.importNode(formTextNode(treeDoc, incomingKeyToCompare, "FOUNDTAG"), true));
                return true;
            }
            // Each nested call goes one level deeper with the same baseTagNode, down to baseDepth.
            // Once one of them has added the node, the levels above return without adding it
            // again.
            if (currentDepth < baseDepth && getTagPartialDom(treeDoc, partialTree, baseTagNode, incomingKeyToCompare, countNumber, baseDepth, currentDepth + 1, i)) return true;
        }
        // Reached only when no level added the node, for example when baseTagNode has no children
        // or countNumber's length differs from baseDepth.
        return found;
    }

    /**
     * Always returns false.
     */
    public boolean getAttributePartialDom() throws Exception {
        return false;
    }

    /**
     * Creates an element owned by partialTree, holding one text child, without attaching it
     * anywhere. Callers append it themselves, importing it first when the target is another
     * document. NodeName must be a legal XML name; otherwise createElement throws a DOMException.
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
        if (deleteNode == null) return;
        int count_nextNodes = 0;
        // Removal starts from the sibling after deleteNode, so deleteNode itself and everything
        // before it stay.
        org.w3c.dom.Node nextNodeToRemove = deleteNode.getNextSibling();
        // Nodes are collected first and removed afterwards, because a removed node loses its next
        // sibling, and removing during the walk would end it after one node.
        List removeThese = new ArrayList();
        while (nextNodeToRemove != null) {
            // The first remainingNodes following siblings are skipped and kept. With following
            // siblings a, b, c, d and remainingNodes 2, a and b stay while c and d go; 0 removes
            // all four.
            if (count_nextNodes < remainingNodes) {
                nextNodeToRemove = nextNodeToRemove.getNextSibling();
                count_nextNodes++;
                continue;
            }
            removeThese.add(nextNodeToRemove);
            nextNodeToRemove = nextNodeToRemove.getNextSibling();
        }
        // All collected nodes share deleteNode's parent, so each one is removed from that parent.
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
        // Only direct children of baseNode are scanned, not deeper descendants, which lets callers
        // step down one level at a time.
        org.w3c.dom.Node child = baseNode.getFirstChild();
        while (child != null) {
            // Text nodes are named "#text", so they never match an element name and are never
            // counted as occurrences.
            if (child.getNodeName().equals(nodeName)) {
                // Only matches are counted. Children A, B, A with skipOccurences 1 return the
                // second A, because B in between is not counted; skipOccurences 2 finds nothing
                // and returns null.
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
