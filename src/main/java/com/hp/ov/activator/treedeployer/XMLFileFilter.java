/*
 * Accepts file names ending in ".xml" in any letter case, such as "tree.Xml".
 */
package com.hp.ov.activator.treedeployer;

import java.io.File;
import java.io.FilenameFilter;

/**
 * An implementation of FilenameFilter
 * 
 */
public class XMLFileFilter implements FilenameFilter {
	public String XML_EXT = ".XML";

	@Override
	public boolean accept(File directory, String filename) {
		// Upper-casing before comparing makes the match case-insensitive.
		return filename.toUpperCase().endsWith(XML_EXT);
	}
}
