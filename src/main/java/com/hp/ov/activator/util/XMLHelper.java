package com.hp.ov.activator.util;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Creates DOM documents and writes them as text. The written layout is fixed: the XML
 * declaration and the DOCTYPE each on a line of their own, then one element per line, indented by
 * its depth, an element holding only text on one line, and no newline after the last line. The
 * layout is made while writing; no whitespace is added to the document itself. Characters outside
 * ASCII are written as character references, so the text reads the same in any charset.
 */
public class XMLHelper {

	private static final String INDENT = "  ";

	/** Returns a new empty document. */
	public static Document newDocument() throws ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/**
	 * Returns a new document whose only node is a DOCTYPE with the given identifiers. The DOCTYPE
	 * is written with the name of the document element that the caller appends after it.
	 */
	public static Document newDocument(String systemId, String publicId) throws ParserConfigurationException {
		Document doc = newDocument();
		doc.appendChild(doc.getImplementation().createDocumentType("doctype", publicId, systemId));
		return doc;
	}

	/**
	 * Writes the document to the writer and flushes it.
	 * @param standalone when true, the declaration says standalone="yes"
	 */
	public static void write(Document doc, Writer out, boolean standalone) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"");
		sb.append(standalone ? " standalone=\"yes\"?>" : "?>");
		for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
			sb.append('\n');
			if (n.getNodeType() == Node.DOCUMENT_TYPE_NODE) {
				DocumentType dt = (DocumentType) n;
				Node root = doc.getDocumentElement();
				sb.append("<!DOCTYPE ").append(root != null ? root.getNodeName() : dt.getName());
				if (dt.getPublicId() != null)
					sb.append(" PUBLIC \"").append(dt.getPublicId()).append("\" \"").append(dt.getSystemId()).append('"');
				else if (dt.getSystemId() != null)
					sb.append(" SYSTEM \"").append(dt.getSystemId()).append('"');
				sb.append('>');
			} else {
				writeNode(n, sb, 0);
			}
		}
		out.write(sb.toString());
		out.flush();
	}

	private static void writeNode(Node n, StringBuilder sb, int depth) {
		for (int i = 0; i < depth; i++)
			sb.append(INDENT);
		switch (n.getNodeType()) {
		case Node.ELEMENT_NODE:
			sb.append('<').append(n.getNodeName());
			NamedNodeMap attrs = n.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				sb.append(' ').append(attrs.item(i).getNodeName()).append("=\"");
				escape(attrs.item(i).getNodeValue(), sb, true);
				sb.append('"');
			}
			if (n.getFirstChild() == null) {
				sb.append("/>");
			} else if (!hasElementChild(n)) {
				sb.append('>');
				escape(n.getTextContent(), sb, false);
				sb.append("</").append(n.getNodeName()).append('>');
			} else {
				sb.append('>');
				for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
					// whitespace between elements is left out; the indentation stands for it
					if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0)
						continue;
					sb.append('\n');
					writeNode(c, sb, depth + 1);
				}
				sb.append('\n');
				for (int i = 0; i < depth; i++)
					sb.append(INDENT);
				sb.append("</").append(n.getNodeName()).append('>');
			}
			break;
		case Node.TEXT_NODE:
		case Node.CDATA_SECTION_NODE:
			escape(n.getNodeValue().trim(), sb, false);
			break;
		case Node.COMMENT_NODE:
			sb.append("<!--").append(n.getNodeValue()).append("-->");
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			sb.append("<?").append(n.getNodeName()).append(' ').append(n.getNodeValue()).append("?>");
			break;
		default:
			break;
		}
	}

	private static boolean hasElementChild(Node n) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c.getNodeType() == Node.ELEMENT_NODE)
				return true;
		return false;
	}

	private static void escape(String s, StringBuilder sb, boolean attribute) {
		for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
			int ch = s.codePointAt(i);
			switch (ch) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append(attribute ? "&quot;" : "\""); break;
			default:
				if (ch > 126 || (attribute && ch < 32))
					sb.append("&#").append(ch).append(';');
				else
					sb.append((char) ch);
			}
		}
	}
}
