package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;
import com.hp.ov.activator.treedeployerNLS.MsgHandler;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parsed form of an inventory tree definition. getConfiguration builds it from XML that is
 * validated against a DTD, and getBranch looks up branches by their decoded name.
 */
public class TreeDefinition implements InventoryConstants, Cloneable {

    private static final long serialVersionUID = -5959819572404946943L;
    public String name;
    public String bundleName;
    public Boolean defaultTree = false;
    public Boolean allowClassView = true;
    public String bundle;  // resource bundle used to localize the tree name
    public String solutionName;
    public ShowField solutionLabel;
    public long treeSequenceNumber;
    public long solutionSequenceNumber;
    public String treeName;
    public String description;
    public String dsname;
    public DefNode root;
    public LinkedHashMap<String, Branch> branches;
    public LinkedHashMap<String, String> branchTypes;
    public LinkedHashMap<String, String> branchTypeDescriptions;
    public LinkedHashMap<String, Object> variables;
    public LinkedHashMap<String, Vector<String>> OperationTypes;
    public LinkedHashMap<String, String> OperationTypeDescriptions;
    public Filter filter;

    public TreeDefinition(String name, String bundleName, Boolean defaultTree, Boolean allowClassView, String bundle,
            String solutionName, ShowField solutionLabel, long treeSequenceNumber, long solutionSequenceNumber, String treeName,
            String description, String dsname, DefNode root, LinkedHashMap<String, Branch> branches,
            LinkedHashMap<String, String> branchTypes, LinkedHashMap<String, String> branchTypeDescriptions,
            LinkedHashMap<String, Object> variables, LinkedHashMap<String, Vector<String>> operationTypes,
            LinkedHashMap<String, String> operationTypeDescriptions, Filter filter) {

        this.name = name;
        this.bundleName = bundleName;
        this.defaultTree = defaultTree;
        this.allowClassView = allowClassView;
        this.bundle = bundle;
        this.solutionName = solutionName;
        this.solutionLabel = solutionLabel;
        this.treeSequenceNumber = treeSequenceNumber;
        this.solutionSequenceNumber = solutionSequenceNumber;
        this.treeName = treeName;
        this.description = description;
        this.dsname = dsname;
        this.root = root;
        // The maps are stored by reference, not copied, so later changes the caller makes to them
        // show through in this object.
        this.branches = branches;
        this.branchTypes = branchTypes;
        this.branchTypeDescriptions = branchTypeDescriptions;
        this.variables = variables;
        this.OperationTypes = operationTypes;
        this.OperationTypeDescriptions = operationTypeDescriptions;
        this.filter = filter;
    }

    /**
     * Returns the localized tree name, the raw treeName key when no bundle has it, or null only
     * when treeName is null.
     */
    public String getTreeName() {
        String treeNameStr = null;

        if (treeName != null) {

            List<String> bundles = new ArrayList<String>();
            if (bundleName != null)
                bundles.add(bundleName);
            if (bundle != null)
                bundles.add(bundle);

            if (bundles.size() > 0) {
                Iterator<String> iterator = bundles.iterator();
                // Stops at the first bundle that has the key, and bundleName is tried before
                // bundle.
                while (treeNameStr == null && iterator.hasNext()) {
                    try {
                        // Any failure here, such as a missing bundle or a missing key, is
                        // swallowed so the next bundle gets tried.
                        ResourceBundle resourceBundle = ResourceBundle.getBundle(iterator.next(), Locale.getDefault());

                        treeNameStr = resourceBundle.getString(treeName);
                    } catch (Exception ex) {
                        // next bundle in loop...
                        treeNameStr = null;
                    }
                }
            }
            if (treeNameStr == null)
                treeNameStr = treeName;
        }
        return treeNameStr;
    }

    public Branch getRoot() {

        return root;
    }

    /**
     * Turns the listed character entities back into characters. Each loop rewrites the last
     * occurrence until none is left, so nested escapes unwrap fully: "&amp;amp;" becomes "&amp;"
     * and then "&". Null in gives null out.
     */
    private String decodeExtended(String decode) {

        if (decode == null)
            return null;
        // "&amp;" is handled first, so "&amp;lt;" becomes "&lt;" here and then "<" further down.
        // Reordering the loops changes results like this.
        while (decode.lastIndexOf("&amp;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&amp;")) + "&"
                    + decode.substring(decode.lastIndexOf("&amp;") + 1 + 4);
        while (decode.lastIndexOf("&quot;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&quot;")) + "\\"
                    + decode.substring(decode.lastIndexOf("&quot;") + 1 + 5);
        while (decode.lastIndexOf("&lt;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&lt;")) + "<"
                    + decode.substring(decode.lastIndexOf("&lt;") + 1 + 3);
        while (decode.lastIndexOf("&gt;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&gt;")) + ">"
                    + decode.substring(decode.lastIndexOf("&gt;") + 1 + 3);
        while (decode.lastIndexOf("&acute;") != -1)
            decode = decode.substring(0, decode.lastIndexOf("&acute;")) + "'"
                    + decode.substring(decode.lastIndexOf("&acute;") + 1 + 6);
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
     * The name is decoded before lookup, so it only matches if keys in branches are stored in
     * decoded form. A null map throws NullPointerException, and a stored value that is not a
     * DefNode throws ClassCastException.
     */
    public Branch getBranch(String branchName) {

        String decoded = decodeExtended(branchName);

        return (DefNode) branches.get(decoded);
    }

    public Branch getBranch(String branchName, String branchType) {

        String decoded = decodeExtended(branchName);

        return (DefNode) branches.get(decoded);
    }

    /**
     * Parses and validates the stream, then builds the definition. Every failure inside the try,
     * including an IOException from parse, leaves as an InventoryException.
     */
    public static TreeDefinition getConfiguration(boolean compare_mode, InputStream is, final String dtdFile) throws IOException, InventoryException {

        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringElementContentWhitespace(true);
            factory.setIgnoringComments(true);
            factory.setCoalescing(true);
            // Validation needs a DTD, and the problems it finds are reported to the error handler
            // set below.
            factory.setValidating(true);
            // external general entities are not resolved; the DTD is still loaded for validation
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);

            DocumentBuilder builder = factory.newDocumentBuilder();

            XMLErrorHandler errors = new XMLErrorHandler();
            builder.setErrorHandler(errors);

            if (dtdFile != null) {
                // The resolver ignores publicId and systemId, so every external entity, including
                // the DOCTYPE's DTD, is read from dtdFile. When dtdFile is null, the parser
                // resolves them its own way.
                builder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {

                        FileInputStream fis = new FileInputStream(dtdFile);
                        return new InputSource(fis);
                    }

                });
            }

            // The message shows the stream object's toString, not a file name.
            String str = MessageFormat.format(MsgHandler.getString("91", "Parsing file stream {0} ..."), is);
            System.out.println(str);

            Document d = builder.parse(is);

            // Errors that did not stop the parser are only seen here, after the whole document has
            // been read.
            if (errors.hasErrors()) {
                String err = MessageFormat.format(MsgHandler.getString("236", "ERROR: XML has {0} errors. Stop parsing.\n{1}"),
                        errors.getErrorCount() + "", errors.getErrorString());
                // This exception is caught by the final catch below, which prints message 206 and
                // rethrows it wrapped in a new InventoryException.
                throw new InventoryException(err);
            }
            return parseTreeDefinition(compare_mode, d);
        } catch (SAXParseException e) {
            // SAXParseException must be caught before its superclass SAXException, or this catch
            // would be unreachable and fail to compile. Only this branch reports the line number.
            String str = MessageFormat.format(MsgHandler.getString("205", "ERROR: Parsing tree definition file at line {0}: {1}"),
                    e.getLineNumber() + "", e.getMessage());
            System.out.println(str);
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
     * The stream is opened before the overload's try, so a missing file surfaces as
     * FileNotFoundException (an IOException) rather than as an InventoryException. No parse
     * message is printed in that case.
     */
    public static TreeDefinition getConfiguration(boolean compare_mode, File file, String dtdFile) throws IOException,
            InventoryException {

        String str = MessageFormat.format(MsgHandler.getString("94", "Parsing file {0} ..."), file);
        System.out.println(str);

        return getConfiguration(compare_mode, new FileInputStream(file), dtdFile);

    }

    /**
     * A type of 0 means the value is a branch name, and any other value means a branch type. A
     * null value passes with no checks. The first rule that fails throws, so the order of the
     * rules decides which message is shown.
     */
    private static void checkBranchTypeOrName(int type, String branch) throws InventoryException {

        String typeOrName = "Branch.Name";

        // Check if this is a Branch Type and not a Branch Name
        if (type != 0) {
            typeOrName = "Branch.Type";
        }

        if (branch != null) {

            // 1) Check for "." in the branch name/type.
            //
            if (branch.toUpperCase().indexOf(".") != -1) {
                String err = MessageFormat.format(
                        MsgHandler.getString("209", "ERROR: Invalid {0} \"{1}\": it contains \".\"."), typeOrName, branch);
                throw new InventoryException(err);
            }

            // 2) Check for "@" in the branch name/type.
            //
            if (branch.toUpperCase().indexOf("@") != -1) {
                String err = MessageFormat.format(
                        MsgHandler.getString("210", "ERROR: Invalid {0} \"{1}\": it contains \"@\"."), typeOrName, branch);
                throw new InventoryException(err);
            }

            // 3) Check for "$" in the branch name/type.
            //
            if (branch.toUpperCase().indexOf("$") != -1) {
                String err = MessageFormat.format(
                        MsgHandler.getString("211", "ERROR: Invalid {0} \"{1}\": it contains \"$\"."), typeOrName, branch);
                throw new InventoryException(err);
            }

            // 4) Check for "CONSTANT:" string at the beginning of the branch
            // name/type.
            //
            if (branch.toUpperCase().startsWith("CONSTANT:")) {
                // The comparison runs on the upper-cased value, so this check and the
                // reserved-word checks below are case-insensitive: "constant:x" and "Pk" are
                // rejected as well.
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
            // Character.isLetter and isDigit also accept non-ASCII letters and digits, so "Caméra
            // 2" passes while "port-1" gets the warning. An empty string passes every rule without
            // a warning.
            for (char ch : branch.toCharArray()) {
                if (!Character.isLetter(ch) && !Character.isDigit(ch) && ch != '_' && ch != ' ') {
                    hasOnlyReasonableCharacters = false;
                    break;
                }
            }

            // This only prints a warning, and the value is still accepted.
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

}
