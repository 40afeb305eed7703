package com.hp.ov.activator.treedeployer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;

/**
 * This class contains some utility support for treedeployer
 * 
 */
public class TreeDeployerUtils {

	/**
	 * Get the checksum value of a file.
	 * 
	 * @param filename
	 *            file name
	 * @return checksum value, return -1 if can not get it
	 */
	public static int getChecksum(String filename) {
		// Any failure, including a missing file, prints the stack trace and returns -1.
		File file = new File(filename);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			int filesize = new Long(file.length()).intValue();

			byte[] fileContent = new byte[filesize];

			fis.read(fileContent);
			// The value is not a content digest. The byte array is serialized and the String
			// hashCode of that output is returned, so the value may be negative.
			return calculateHashValue(fileContent);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}
		}
		return -1;
	}

	/**
	 * Calculate the hash of an object
	 * 
	 * @param o
	 *            object
	 * @return an integer that represents hash value of an object, return -1 if
	 *         can not get it
	 */
	private static int calculateHashValue(Object o) {
		// null value check
		if (o == null) {
			return -1;
		}
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(o);
		} catch (Exception e) {
			return -1;
		} finally {
			// Closing the object stream first flushes its buffered bytes into baos before baos is
			// read.
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e1) {

			}
		}

		// Decodes the serialized bytes with the platform default charset.
		String s = baos.toString();

		try {
			if (baos != null) {
				baos.close();
			}
		} catch (IOException e) {

		}

		if (s == null) {
			return -1;
		}
		return s.hashCode();
	}

	/**
	 * Get the hostname of the local machine
	 * 
	 * @return the local host name, or null if it can not be resolved
	 */
	public static String getHostName() {
		InetAddress addr = null;
		try {
			addr = InetAddress.getLocalHost();
			String localhostname = addr.getHostName();
			return localhostname;
		} catch (Exception e) {
			return null;
		}
	}

}
