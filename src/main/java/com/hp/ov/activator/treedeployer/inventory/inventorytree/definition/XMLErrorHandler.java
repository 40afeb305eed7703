/*
 * Collects recoverable SAX parse errors: each one is printed to standard error, counted, and
 * appended to a single growing message that callers read after parsing.
 */
package com.hp.ov.activator.treedeployer.inventory.inventorytree.definition;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.text.MessageFormat;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Error handler that reports and collects XML parse errors
 */
public class XMLErrorHandler extends DefaultHandler {

	private int errorCount  = 0;
	private String errorString  = "";

	/**
	 * Only error is overridden; DefaultHandler ignores warnings and rethrows fatal errors.
	 */
	public void error(SAXParseException e) throws SAXException {
		String error = MessageFormat.format(MsgHandler.getString("230", "ERROR in line {0} : {1}."), new Object[]{e.getLineNumber()+"", e.getMessage() });
		System.err.println(error);
		errorCount++;
		errorString += " " + error + "\n";
	}

	public boolean hasErrors(){
		return errorCount > 0;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public String getErrorString() {
		return errorString;
	}

	/**
	 * Expects a matching descendant that has a child node; returns that child's value, trimmed.
	 */
	public static String getNodeValue(Element element, String nodeName) {
		return element.getElementsByTagName(nodeName).item(0).getFirstChild().getNodeValue().trim();
	}

}
