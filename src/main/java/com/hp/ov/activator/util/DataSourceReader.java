package com.hp.ov.activator.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads one datasource from the application server's configuration,
 * &lt;jbossHome&gt;/standalone/configuration/standalone.xml: host, port and instance from its
 * &lt;connection-url&gt; (jdbc:oracle:thin:@host:port:instance), the driver from its
 * &lt;driver-class&gt;.
 */
public class DataSourceReader {
	private String dbHost;
	private String dbPort;
	private String dbName;
	private String dbDriver;

	private DataSourceReader() {
	}

	/**
	 * Finds the &lt;datasource&gt; whose jndi-name attribute is jndiName. A missing file, datasource,
	 * connection-url or driver-class, or a connection-url not of the form
	 * jdbc:oracle:thin:@host:port:instance, is an exception with a message.
	 */
	public static DataSourceReader getDataSourceDetails(String jbossHome, String jndiName) throws Exception {
		File file = new File(jbossHome + File.separator + "standalone" + File.separator + "configuration" + File.separator + "standalone.xml");
		if (!file.isFile()) {
			throw new Exception("ERROR: The application server configuration file does not exist: " + file.getPath());
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Document doc = dbf.newDocumentBuilder().parse(file);

		NodeList list = doc.getElementsByTagNameNS("*", "datasource");
		Element ds = null;
		for (int i = 0; i < list.getLength() && ds == null; i++) {
			Element e = (Element) list.item(i);
			if (jndiName.equals(e.getAttribute("jndi-name"))) {
				ds = e;
			}
		}
		if (ds == null) {
			throw new Exception("ERROR: No datasource with jndi-name \"" + jndiName + "\" in " + file.getPath());
		}

		String url = childText(ds, "connection-url");
		String driver = childText(ds, "driver-class");
		if (url == null || driver == null) {
			throw new Exception("ERROR: The datasource \"" + jndiName + "\" in " + file.getPath() + " has no " + (url == null ? "connection-url" : "driver-class"));
		}
		String prefix = "jdbc:oracle:thin:@";
		String[] parts = url.startsWith(prefix) ? url.substring(prefix.length()).split(":") : new String[0];
		if (parts.length != 3) {
			throw new Exception("ERROR: The connection-url of datasource \"" + jndiName + "\" is not of the form " + prefix + "host:port:instance: " + url);
		}

		DataSourceReader r = new DataSourceReader();
		r.dbHost = parts[0];
		r.dbPort = parts[1];
		r.dbName = parts[2];
		r.dbDriver = driver;
		return r;
	}

	/**
	 * The trimmed text of the first child element with the given local name, or null.
	 */
	private static String childText(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getLocalName())) {
				return n.getTextContent().trim();
			}
		}
		return null;
	}

	public String getDbHost() {
		return dbHost;
	}

	public String getDbPort() {
		return dbPort;
	}

	public String getDbName() {
		return dbName;
	}

	public String getDbDriver() {
		return dbDriver;
	}
}
