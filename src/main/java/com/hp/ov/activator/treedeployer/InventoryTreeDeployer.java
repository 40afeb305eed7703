/*
 * Implements a command-line tool that deploys, lists, downloads, deletes or re-sequences inventory
 * tree definitions stored in a database. main calls _checkOptions first, which parses the
 * arguments into static fields, fills missing connection settings from a named datasource and from
 * the dbAccess.cfg file, validates the combination, and prepares the input file list or the
 * download target. main then runs the one selected action method. Each action opens its own
 * connection through getConnection, passes the static settings to InventoryTreeDeployerAPI, and
 * closes the connection. The deploy, delete and sequence actions commit or roll back their own
 * transaction.
 */
package com.hp.ov.activator.treedeployer;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;
import com.hp.ov.activator.util.ActivatorVersion;
import com.hp.ov.activator.util.DBAccessFileReader;
import com.hp.ov.activator.util.DBUtils;
import com.hp.ov.activator.util.DSDetails;
import com.hp.ov.activator.util.DataSourceReader;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class InventoryTreeDeployer implements TreeDeployerConstants {
	/**
	 * Connection settings. A value given on the command line wins. Otherwise host, name and port
	 * come from the datasource, user and password come from dbAccess.cfg, and host and port can
	 * finally fall back to built-in defaults.
	 */
	private static String sDbUser;
	private static String sDbPassword;
	private static String sDbHost;
	private static String sDbName;
	private static String sDbPort;
	/**
	 * No option sets the driver, so it is always taken from the datasource lookup in
	 * _checkOptions.
	 */
	private static String sDbDriver;
	/**
	 * The single positional argument after the options, stored only when deploying or downloading.
	 * It is a file or directory for deploy and a target file name for download.
	 */
	private static String sInputFileOrPath;
	
	/**
	 * Action flags. Validation in _checkOptions rejects runs where more than one is set, so main
	 * runs at most one action.
	 */
	private static boolean bDeployTrees = false;
	private static boolean bListTrees = false; 
	private static boolean bDownloadTree = false;
	private static boolean bDeleteTree = false;
	private static boolean bSetSolutionSequence = false;
	
	/**
	 * Accepted only together with -deleteTree, where it is passed through to the delete call.
	 */
	private static boolean bForce = false;
	private static String sSolution;
	private static String sTreeName;
	
	/**
	 * Parsed from the value of -setSolutionSequence. Validation guarantees it is greater than zero
	 * before _setSolutionSequence reads it.
	 */
	private static long lSolutionSequenceNumber;

	/**
	 * Name of the Java system property, read with System.getProperty, that locates the server
	 * installation holding the datasource definition.
	 */
	private static String JBOSS_HOME = "JBOSS_HOME";
	private static String jboss_home = null;
	/**
	 * Name of the datasource whose host, instance, port and driver are used when the matching
	 * options are absent.
	 */
	private static String datasource = "java:/hpsa/jdbc/mwfmDB";

	/**
	 * XML paths to deploy, filled once by _checkOptions only when -deployTrees is set: either the
	 * single given .xml path or every matching file in the given directory.
	 */
	private static Vector<String> vDeployXmlFiles = new Vector<String>();
	/**
	 * Target path for -downloadTree. It is copied from sInputFileOrPath after checking that it is
	 * not an existing directory.
	 */
	private static String sDownload2File;

	/**
	 * When set, the parsed settings are echoed and stack traces are printed wherever an exception
	 * is caught.
	 */
	private static boolean bVerbose = false;

	/**
	 * Entry point. Exits with status 0 after printing usage for an empty argument list or when no
	 * action is selected, and with status 1 on any failure.
	 */
	public static void main(String[] args) {
		
		// With no arguments at all the usage text goes to stderr and the process ends before any
		// system property or database is touched.
		if (args.length == 0) {
			_printUsage();
			System.exit(0);
		}

		// The actions are checked in a fixed order, but validation leaves at most one flag set, so
		// at most one runs. Any exception, from parsing or from an action, is printed as message
		// 119, and the process exits with status 1.
		try {
			_checkOptions(args);
			
			if (bDeployTrees) {
				_deployTree();
			}
					
			if (bDeleteTree) {
				_deleteTree();
			}
			
			if (bDownloadTree) {
				_downloadTree2File();
			}
			
			if (bListTrees) {
				_listTrees();
			}
			
			if (bSetSolutionSequence) {
				_setSolutionSequence();
			}

		} catch (Exception e) {
			String s = MessageFormat.format(MsgHandler.getString("119", "ERROR occured in inventory tree deployer: {0}"), e.getMessage());
			System.out.println(s);
			
			if (bVerbose) {
				e.printStackTrace();
			}
			
			System.out.println("Exit!");
			System.exit(1);
		}	
	}

	/**
	 * Runs in a fixed sequence: require JBOSS_HOME, scan the options, check the positional
	 * argument, verify that exactly one action is selected, fill in missing connection values,
	 * validate option combinations, then resolve the deploy files or the download target. Syntax
	 * errors throw at once, while combination errors are each printed and collected in bpass so
	 * the user sees all of them before message 139 is thrown.
	 */
	private static void _checkOptions(String[] args) throws Exception {
		// Read as a system property, so the launcher must pass it with -D. A value that is missing
		// or only blanks aborts before any option is parsed.
		jboss_home = System.getProperty(JBOSS_HOME);		
		if (jboss_home == null || jboss_home.trim().equals("")) {
			String s = MessageFormat.format(MsgHandler.getString("120", "ERROR: Unable to get system property: \"{0}\"."), JBOSS_HOME);
			throw new Exception(s);
		}
		
		// option list to be used by current tool
		Map<String, String> mOptions = new HashMap<String, String>();
		mOptions.put("-dbUser", "");
		mOptions.put("-dbPassword", "");
		mOptions.put("-dbHost", "");
		mOptions.put("-dbName", "");
		mOptions.put("-dbPort", "");
		
		mOptions.put("-deployTrees", "");
		mOptions.put("-listTrees", "");
		mOptions.put("-downloadTree", "");
		mOptions.put("-deleteTree", "");
		mOptions.put("-setSolutionSequence", "");
		mOptions.put("-force", "");

		mOptions.put("-solution", "");
		mOptions.put("-treeName", "");
		
		mOptions.put("-help", "");
		mOptions.put("-verbose", "");

		String s = "";
		int i = 0;
		// Options are consumed while arguments start with "-". The loop stops at the first
		// argument that does not, leaving i at the first positional argument, or at args.length if
		// there is none.
		for (; i < args.length && args[i].startsWith("-"); i++) {
			// -version and -help only print and parsing continues, so they can be combined with a
			// real action.
			if (args[i].equalsIgnoreCase("-version")) {
				_printVersion();
			} else if (args[i].equalsIgnoreCase("-help")) {
				_printUsage();
			} else if (args[i].equalsIgnoreCase("-deployTrees")) {
				bDeployTrees = true;
			} else if (args[i].equalsIgnoreCase("-listTrees")) {
				bListTrees = true;
			} else if (args[i].equalsIgnoreCase("-downloadTree")) {
				bDownloadTree = true;
			} else if (args[i].equalsIgnoreCase("-deleteTree")) {
				bDeleteTree = true;
			} else if (args[i].equalsIgnoreCase("-force")) {
				bForce = true;
			} else if (args[i].equalsIgnoreCase("-help")) {
				_printUsage();
			} else if (args[i].equalsIgnoreCase("-verbose")) {
				bVerbose = true;
			} else if (args[i].equalsIgnoreCase("-setSolutionSequence")) {
				// Like every option that takes a value, the pre-increment moves i onto the value,
				// so the loop's own increment then skips past it. A missing value, or a value that
				// is a known option name, is reported with message 122.
				bSetSolutionSequence = true;
				if (++i >= args.length || mOptions.containsKey(args[i])) {
					String s1 = MessageFormat.format(MsgHandler.getString("122", "ERROR: Please specify value for option {0}"), "-setSolutionSequence");
					System.out.println(s1);
					throw new Exception(s1);
				} 
				else {
					String sValue = args[i];
					try {
						// A non-numeric or out-of-range value fails here with message 121. A value
						// such as "-5" passes the option-name check and parses, then fails the
						// check below, which also rejects 0.
						lSolutionSequenceNumber = Long.parseLong(sValue);
					} catch (Exception ex) {
						String s2 = MessageFormat.format(MsgHandler.getString("121", "ERROR: Invalid value \"{0}\" of option \"{1}\": it must be a number and larger than 0."), sValue, "-setSolutionSequence");
						System.out.println(s2);
						throw new Exception(s2);
					} 
					if (lSolutionSequenceNumber <= 0) {
						String s2 = MessageFormat.format(MsgHandler.getString("121", "ERROR: Invalid value \"{0}\" of option \"{1}\": it must be a number and larger than 0."), sValue, "-setSolutionSequence");
						System.out.println(s2);
						throw new Exception(s2);
					}
				}
			} else if (args[i].equalsIgnoreCase("-dbUser")) {
				if (++i >= args.length || mOptions.containsKey(args[i])) {
					String s1 = MessageFormat.format(MsgHandler.getString("122", "ERROR: Please specify value for option {0}"), "-dbUser");
					System.out.println(s1);
					throw new Exception(s1);
				} else {
					sDbUser = args[i];
				}
			} else if (args[i].equalsIgnoreCase("-dbPassword")) {
				if (++i >= args.length || mOptions.containsKey(args[i])) {
					String s1 = MessageFormat.format(MsgHandler.getString("122", "ERROR: Please specify value for option {0}"), "-dbPassword");
					System.out.println(s1);
					throw new Exception(s1);
				} else {
					sDbPassword = args[i];
				}
			} else if (args[i].equalsIgnoreCase("-dbHost")) {
				if (++i >= args.length || mOptions.containsKey(args[i])) {
					String s1 = MessageFormat.format(MsgHandler.getString("122", "ERROR: Please specify value for option {0}"), "-dbHost");
					System.out.println(s1);
					throw new Exception(s1);
				} else {
					sDbHost = args[i];
				}
			} else if (args[i].equalsIgnoreCase("-dbName")) {
				if (++i >= args.length || mOptions.containsKey(args[i])) {
					String s1 = MessageFormat.format(MsgHandler.getString("122", "ERROR: Please specify value for option {0}"), "-dbName");
					System.out.println(s1);
					throw new Exception(s1);
				} else {
					sDbName = args[i];
				}
			} else if (args[i].equalsIgnoreCase("-dbPort")) {
				if (++i >= args.length || mOptions.containsKey(args[i])) {
					String s1 = MessageFormat.format(MsgHandler.getString("122", "ERROR: Please specify value for option {0}"), "-dbPort");
					System.out.println(s1);
					throw new Exception(s1);
				} else {
					sDbPort = args[i];
				}
			} else if (args[i].equalsIgnoreCase("-solution")) {
				if (++i >= args.length || mOptions.containsKey(args[i])) {
					String s1 = MessageFormat.format(MsgHandler.getString("122", "ERROR: Please specify value for option {0}"), "-solution");
					System.out.println(s1);
					throw new Exception(s1);
				} else {
					sSolution = args[i];
				}
			}
			else if (args[i].equalsIgnoreCase("-treeName")) {
				if (++i >= args.length || mOptions.containsKey(args[i])) {
					String s1 = MessageFormat.format(MsgHandler.getString("122", "ERROR: Please specify value for option {0}"), "-treeName");
					System.out.println(s1);
					throw new Exception(s1);
				} else {
					sTreeName = args[i];
				}
			}
			else {
				// Any other dash-prefixed argument aborts parsing with message 123. The comparison
				// ignores case, so "-DEPLOYTREES" is recognized.
				String s1 = MessageFormat.format(MsgHandler.getString("123", "ERROR: Unrecognized option: {0}"), args[i]);
				System.out.println(s1);
				throw new Exception(s1);
			}
		}
		
		if (i < 0 && (bDeployTrees || bDownloadTree)) {
			s = MsgHandler.getString("124", "ERROR: Tree file or directory must be specified");
			System.out.println(s);
			throw new Exception(s);
		}
		
		// Deploy and download need exactly one positional argument. For example, with
		// "-deployTrees -dbName XE trees extra" the loop stops at i=3, i+1=4 is less than 5, j
		// reaches 2 and sFiles is "trees, extra", giving message 126. For the other actions any
		// trailing arguments are left unread.
		if (bDeployTrees || bDownloadTree) 
		{
			if (i >= args.length) {
				s = MessageFormat.format(MsgHandler.getString("127", "ERROR: Must specify <source file> value at the end of command line for {0} or {1} option."),
						"-deployTrees", "-downloadTree");
				System.out.println(s);
				throw new Exception(s);
			} else if (i + 1 < args.length) {
				String sFiles = "";
				int j = 0;
				for (; j + i < args.length; j++) {
					sFiles += (j > 0 ? ", " : "") + args[i + j];
				}

				if (bDownloadTree) {
					s = MessageFormat.format(MsgHandler.getString("125", "ERROR: {0} option only supports one specific file name but got {1} from command line: {2}"),
							"-downloadTree", j, sFiles);
				}
				// When both flags are set, this assignment comes last, so the deploy wording is
				// the one reported.
				if (bDeployTrees) {
					s = MessageFormat.format(MsgHandler.getString("126", "ERROR: {0} option only supports one specific file or directory name but got {1} from command line: {2}"),
							"-deployTrees", j, sFiles);
				}
				System.out.println(s);
				throw new Exception(s);
			}
			
			sInputFileOrPath = args[i];
		} 
				
		// output the parsed CLI if verbose option specified
		if (bVerbose) {
			// Echoes the values as parsed, before any defaults from the datasource or dbAccess.cfg
			// are applied.
			_printCLI();
		}
		
		// Having no action is not treated as an error: message 128 is printed and the process
		// exits with status 0, which ends the JVM inside this method.
		if (!bDeployTrees && 
			!bListTrees && 
			!bDownloadTree && 
			!bDeleteTree &&
			!bSetSolutionSequence) {
			s = MessageFormat.format(MsgHandler.getString("128", "None of the following options is given: {0}, {1}, {2}, {3}, {4}."), 
					"-deployTrees", 
					"-deleteTree", 
					"-downloadTree", 
					"-listTrees",
					"-setSolutionSequence");
			System.out.println(s);
			System.out.println("Exit!");
			System.exit(0);
		} 
		
		// Counts the selected actions. More than one only marks validation as failed, so the
		// remaining checks still print their messages.
		int icount = 0;
		boolean bpass = true;
		if (bDeployTrees) {
			icount++;
		}
		if (bListTrees) {
			icount++;
		}
		if (bDownloadTree) {
			icount++;
		}
		if (bDeleteTree) {
			icount++;
		}
		if (bSetSolutionSequence) {
			icount++;
		}
		
		if (icount > 1) {
			String s1 = MessageFormat.format(MsgHandler.getString("129", "ERROR: Please only specify one of the following options: {0}, {1}, {2}, {3}, {4}"), 
					"-deployTrees", 
					"-deleteTree", 
					"-downloadTree",
					"-listTrees",
					"-setSolutionSequence");
			System.out.println(s1);
			bpass = false;
		}
		
		// The datasource lookup runs for every action, including -listTrees. Each of host, name,
		// port and driver is replaced only if the command line left it null.
		DataSourceReader dsDetails = DataSourceReader.getDataSourceDetails(jboss_home, datasource);
		if (sDbHost == null) {
			sDbHost = dsDetails.getDbHost();
		}
		
		if (sDbName == null) {
			sDbName = dsDetails.getDbName();
		}
		
		if (sDbPort == null) {
			sDbPort = dsDetails.getDbPort();
		}
		
		if (sDbDriver == null) {
			sDbDriver = dsDetails.getDbDriver();
		}
		
		// The credentials file path is built from the ACTIVATOR_ETC system property. It is
		// consulted for user and password only when it exists.
		String dbAccessFile = System.getProperty("ACTIVATOR_ETC") + File.separator + "config" + File.separator + "dbAccess.cfg";
		File dbAccessFileObj = new File(dbAccessFile);
		
		// Each credential is filled from the file only when it is missing from the command line,
		// so a user given as an option can be paired with a password taken from the file.
		if (sDbUser == null && dbAccessFileObj.exists()) {
			DBAccessFileReader d = DBAccessFileReader.getDBAccessCredentials(dbAccessFile);
			String s1 = MessageFormat.format(MsgHandler.getString("130", "Info: Option {0} is not specified, try to get its value from file {1} ..."), "-dbUser", dbAccessFile);
			System.out.println(s1);
			sDbUser = d.getDbUsername();
		}

		if (sDbPassword == null && dbAccessFileObj.exists()) {
			DBAccessFileReader d = DBAccessFileReader.getDBAccessCredentials(dbAccessFile);
			String s2 = MessageFormat.format(MsgHandler.getString("130", "Info: Option {0} is not specified, try to get its value from file {1} ..."), "-dbPassword", dbAccessFile);
			System.out.println(s2);
			sDbPassword = d.getDbPassword();
		}
		
		// Credentials have no built-in default. If neither the command line nor the file supplies
		// them, validation fails.
		if (sDbUser == null) {
			s = MessageFormat.format(MsgHandler.getString("131", "ERROR: Please specify db user by using {0} option  or directly set its value in file {1} as: username=hpsauser"),
					"-dbUser", dbAccessFile);
			System.out.println(s);
			bpass = false;
		}
		
		if (sDbPassword == null) {
			s = MessageFormat.format(MsgHandler.getString("132", "ERROR: Please specify db user password by using {0} option or directly set value in file {1} as: password=hpsauserpassword"),
					"-dbPassword", dbAccessFile);
			System.out.println(s);
			bpass = false;
		}
		
		// This fallback applies only when both the option and the datasource left the host null.
		// The port below follows the same pattern with "1521".
		if (sDbHost == null) {
			sDbHost = "localhost";
			s = MessageFormat.format(MsgHandler.getString("13", "Using localhost as the db host because {0} option is not specified."), "-dbHost");
			System.out.println(s);
		}
		
		if (sDbPort == null) {
			sDbPort = "1521";
			s = MessageFormat.format(MsgHandler.getString("14", "Using 1521 as the default db port because {0} option is not specified."), "-dbPort");
			System.out.println(s);
		}
		
		// The instance name has no default, so it must come from the option or from the
		// datasource.
		if (sDbName == null) {
			s = MessageFormat.format(MsgHandler.getString("133", "ERROR: Please specify oracle db instance name by using {0} option."), "-dbName");
			System.out.println(s);
			bpass = false;
		}
		
		// The tree name must be present and must not be blank for delete and download. The
		// solution is optional for those actions and is passed through as given, possibly null.
		if ((bDownloadTree || bDeleteTree) && 
			(sTreeName == null || sTreeName.trim().equals(""))) {
			s = MessageFormat.format(MsgHandler.getString("134", "ERROR: Please specify {0} option if {1} or {2} option has been specified."), "-treeName", "-deleteTree", "-downloadTree");
			System.out.println(s);
			bpass = false;
		}

		// -force is rejected with every action except -deleteTree.
		if (bForce &&
			(bDeployTrees ||
			 bDownloadTree ||
			 bListTrees || 
			 bSetSolutionSequence)) {
			s = MessageFormat.format(MsgHandler.getString("135", "ERROR: Do not need to specify {0} option when one of {1}, {2}, {3}, {4} option is specified. {5} just supports {6} option."),
					"-force", "-deployTrees", "-downloadTree", "-listTrees", "-setSolutionSequence", "-force", "-deleteTree");
			System.out.println(s);
			bpass = false;
		}
		
		// Deploy and list take no tree or solution filter. Giving either option fails validation
		// here and in the next check.
		if ((bDeployTrees) && 
			(sTreeName != null || sSolution != null)){
			String str = MessageFormat.format(MsgHandler.getString("136", "ERROR: Do not need to specify {0} or {1} option when {2} option is specified."), 
					"-treeName", "-solution", "-deployTrees");
			System.out.println(str);
			bpass = false;
		}
		
		if (bListTrees && (sTreeName != null || sSolution != null) ){
			String str = MessageFormat.format(MsgHandler.getString("136", "ERROR: Do not need to specify {0} or {1} option when {2} option is specified."), 
					"-treeName", "-solution", "-listTrees");
			System.out.println(str);
			bpass = false;
		}

		// Setting the sequence needs a solution that is not blank, and it does not accept a tree
		// name.
		if (bSetSolutionSequence) {
			if (sSolution == null || sSolution.trim().equals("") ) {
				String str = MessageFormat.format(MsgHandler.getString("137", "ERROR: Please specify {0} option if {1} option has been specified."), 
						"-solution", "-setSolutionSequence");
				System.out.println(str);
				bpass = false;
			}
			
			if (sTreeName != null) {
				String str = MessageFormat.format(MsgHandler.getString("138", "ERROR: Do not need to specify {0} option when {1} option is specified."), 
						"-treeName", "-setSolutionSequence");
				System.out.println(str);
				bpass = false;
			}
		}

		// Every collected validation failure ends here in one exception with message 139, after
		// all the individual messages have been printed.
		if (!bpass) {
			throw new Exception(MsgHandler.getString("139", "ERROR occured during option validation."));
		}
		
		// A path ending in .xml, in any case, is deployed as a single file, even if it does not
		// exist yet. Any other path must be a directory that contains matching files.
		if (bDeployTrees) {
			String xmlFile = getXMLFile();
			if (xmlFile != null) {
				vDeployXmlFiles.add(xmlFile);
			} else {
				vDeployXmlFiles.addAll(getXMLFileNames());
			}
		}
		
		// An existing regular file passes this check and is handed to the download call as the
		// target. Only an existing directory is refused.
		if (bDownloadTree) {
			File f = new File(sInputFileOrPath);
			if (f.exists() && f.isDirectory()) {
				s = MessageFormat.format(MsgHandler.getString("140", "ERROR: Current specified input file name for downloading tree defintion to is an existing directory: {0}."), sInputFileOrPath);
				throw new Exception(s);
			} 
			
			sDownload2File = sInputFileOrPath;
		}		
	}
	

	/**
	 * Builds the connection details from the static settings resolved by _checkOptions, so it must
	 * only run after that method. Every caller treats a null return as a failure and reports
	 * message 144.
	 */
	private static Connection getConnection() throws Exception
	{
		Connection conn = null;
		DSDetails dsDetails = new DSDetails();
		dsDetails.driver = sDbDriver;
		dsDetails.databaseHost = sDbHost;
        dsDetails.port = sDbPort;
        dsDetails.instance = sDbName;
        dsDetails.username = sDbUser;
        dsDetails.password = sDbPassword;

        return DBUtils.getDBConnection(dsDetails);
	}

	/**
	 * Writes to stderr and does not exit. The paths shown in the notes are built from the same
	 * ACTIVATOR_ETC property and datasource name used during validation.
	 */
	private static void _printUsage() {
		String fname = System.getProperty("ACTIVATOR_ETC") + File.separator + "config"
									+ File.separator + "dbAccess.cfg";
		
		System.err.println("Usage: InventoryTreeDeployer <options> <source file>");		
		System.err.println(" where <options> include:");

		System.err.println("  -deployTrees\tDeploy a specified inventory tree definition file or files under a specified directory to database");
		System.err.println("  -deleteTree\tDelete a specified tree definition from database");
		System.err.println("  -downloadTree\tDownload a specified tree definition to locale file system with the specified file name");
		System.err.println("  -listTrees\tList all inventory tree definitions stored in database");
		System.err.println("  -setSolutionSequence <NUMBER>" + "\tSet solution sequence number for those tree definitions " + "in database which are under the specified solution");

		System.err.println("  -verbose\tPrint out detail information including the exception");
		System.err.println("  -version\tPrint out version information");
		System.err.println("  -help\t\tShow how to use this command line tool");

		System.err.println("  -force\tForce to delete tree definition from db even if it has been grant to role(s)");
		System.err.println("  -dbHost <DBHOST>\tName of the database host, default is localhost");
		System.err.println("  -dbName <DB>\t\tName of the database instance");
		System.err.println("  -dbPort <DBPORT>\tOracle database port, default is 1521");
		System.err.println("  -dbUser <DBUSER>\tUser name of the database instance");
		System.err.println("  -dbPassword <DBPASSWORD>\tPassword of db user name");
		System.err.println("  -solution <SOLUCTION>\tSolution name of tree definition");
		System.err.println("  -treeName <TREENAME>\tTree name of tree definition");

		System.err.println("\nNotes: ");
		System.err.println("  1.  Can just specify one of: -deployTrees, -deleteTree, -downloadTree, -listTrees, -setSolutionSequence");
		
		System.err.println("  2.  Must specify -dbUser and -dbPassword options for anyone of above 4 options mentioned in Notes 1.");
		System.err.println("  3.  Value of -dbHost, -dbName and -dbPort options will be read from " + datasource + " if they are not specified in command line.");
		System.err.println("  4.  Value of -dbUser and -dbPassword options will be read from file " + fname 
							+ " if they are not specified in command line and meanwhile the file exists.");
		System.err.println("  5.  <source file> is a MUST for -deployTrees and -downloadTree options, but "
								+ "it is not needed for -deleteTree, -listTrees and -setSolutionSequence options.");
		System.err.println("  6.  When specified -deployTrees option, then <source file> can be a file or directory.");
		System.err.println("  7.  When specified -downloadTree option, then <source file> must be a file name for saving"
							+ " tree definition file.");
		
		System.err.println("  8.  -force option is only for -deleteTree option.");
		System.err.println("  9.  -treeName options is only for -deleteTree and -downloadTree options.");
		System.err.println("  10.  -solution options is only for -deleteTree, -downloadTree and -setSolutionSequence options.");
		System.err.println("  11.  When specifed -deleteTree or -downloadTree option, then -treeName option is a MUST.");
		System.err.println("  12.  When specifed -setSolutionSequence option, then -solution option is a MUST.");
		System.err.println("  13.  Suggests to add -verbose to see detail information (including error message).");
		System.err.println("  14. If the specified value contains space(s), please add \"\" to include this value. For example: -treeName \"demo tree\"");
		System.err.println("  15. All options are non case sensitive.");
		
		System.err.println("\nExamples: ");		
		System.err.println("  1. InventoryTreeDeployer -deployTrees -dbHost <DBHOST> -dbName <DB> " + "-dbPort <DBPORT> -dbUser <DBUSER> -dbPassword <DBPASSWORD> " + "<FileOrDir>");
		System.err.println("  2. InventoryTreeDeployer -deleteTree -force -dbHost <DBHOST> " + "-dbName <DB> -dbPort <DBPORT> -dbUser <DBUSER> "
								+ "-dbPassword <DBPASSWORD> -solution <SOLUCTION> -treeName <TREENAME> ");
		System.err.println("  3. InventoryTreeDeployer -downloadTree -dbHost <DBHOST> -dbName <DB> " + "-dbPort <DBPORT> -dbUser <DBUSER> "
								+ "-dbPassword <DBPASSWORD> -solution <SOLUCTION> -treeName <TREENAME> " + "<TargetFileName>");
		System.err.println("  4. InventoryTreeDeployer -listTrees -dbHost <DBHOST> " + "-dbName <DB> -dbPort <DBPORT> -dbUser <DBUSER> "
								+ "-dbPassword <DBPASSWORD>");
		System.err.println("  5. InventoryTreeDeployer -setSolutionSequence <NUMBER> -dbHost <DBHOST> -dbName <DB> " + "-dbPort <DBPORT> -dbUser <DBUSER> "
								+ "-dbPassword <DBPASSWORD> -solution <SOLUCTION> ");
	}
		
	private static void _printVersion() {
		System.out.println("HP Service Activator InventoryTreeDeployer tool " + ActivatorVersion.getVersion());
	}
	
	/**
	 * Printed to stderr only in verbose mode. Each null value is shown as an empty string.
	 */
	private static void _printCLI() {
		System.err.println("DB user: " + (sDbUser == null ? "" : sDbUser));
		// the password itself is never printed
		System.err.println("DB password: " + (sDbPassword == null ? "" : "********"));
		System.err.println("DB host: " + (sDbHost == null ? "" : sDbHost));
		System.err.println("DB instance name: " + (sDbName == null ? "" : sDbName));
		System.err.println("DB port: " + (sDbPort == null ? "" : sDbPort));
		
		System.err.println("DeployTrees: " + bDeployTrees);
		System.err.println("ListTrees: " + bListTrees);
		System.err.println("DownloadTree: " + bDownloadTree);
		System.err.println("DeleteTree: " + bDeleteTree);
		System.err.println("SetSolutionSequence: " + bSetSolutionSequence);
		
		System.err.println("Force: " + bForce);
		System.err.println("Solution: " + (sSolution == null ? "" : sSolution));
		System.err.println("InputFileOrPath: " + (sInputFileOrPath == null ? "" : sInputFileOrPath));
	}
	
	/**
	 * Returns the input path unchanged when it ends with ".xml" in any case, and null otherwise.
	 * No existence check is made here, so a wrong file name fails later in the deploy call.
	 */
	private static String getXMLFile()
	{
		if (sInputFileOrPath.toUpperCase().endsWith(".XML")) {
			if (bVerbose) {
				String s1 = MessageFormat.format(MsgHandler.getString("21", "Reading tree definition file {0}"), sInputFileOrPath);
				System.out.println(s1);
			}

			return sInputFileOrPath;
		}

		return null;
	}

	/**
	 * Resolves the input as a directory. It fails with message 141 for an .xml name, 142 when the
	 * path is not a directory, and 143 when the listing is null, which is what File.listFiles
	 * returns on an I/O error, or when it is empty.
	 */
	private static Vector<String> getXMLFileNames() throws Exception {
		Vector<String> result = new Vector<String>();

		if (sInputFileOrPath.toUpperCase().endsWith(".XML")) {
			String s1 = MessageFormat.format(MsgHandler.getString("141", "ERROR: The input is a xml file, not a directory: {0}"), sInputFileOrPath);
			System.out.println(s1);
			throw new Exception(s1);
		}

		File dir = new File(sInputFileOrPath);
		if (!dir.isDirectory()) {
			String s1 = MessageFormat.format(MsgHandler.getString("142", "ERROR: File does not exist or not xml file or the input is not directory or the directory does not exist: {0}"), sInputFileOrPath);
			System.out.println(s1);
			throw new Exception(s1);
		}

		// Only entries accepted by XMLFileFilter are kept. Their full paths are returned in the
		// order listFiles produced them, and no sorting is done.
		File[] files = dir.listFiles(new XMLFileFilter());
		if (files == null || files.length == 0) {
			String s1 = MessageFormat.format(MsgHandler.getString("143", "ERROR: No xml file found in dir: {0}"), sInputFileOrPath);
			System.out.println(s1);
			throw new Exception(s1);
		}

		for (int i = 0; i < files.length; i++) {
			if (bVerbose) {
				String s1 = MessageFormat.format(MsgHandler.getString("25", "Reading xml file {0}"), files[i].getName());
				System.out.println(s1);
			}
			
			result.add(files[i].getPath());
		}
		
		return result;
	}
	
	/**
	 * Deploys every file in vDeployXmlFiles in one transaction. Auto-commit is turned off, so
	 * either all the deployment work is committed together or any exception, including a failed
	 * commit, rolls it back.
	 */
	private static void _deployTree() throws Exception {
		Connection conn = null;
		try {
			conn = getConnection();
			if (conn == null) {
				String s = MsgHandler.getString("144", "ERROR: Can not get db connection.");
				System.out.println(s);
				throw new Exception(s);
			}
			// Must be set before the API call so that the API's statements join this transaction
			// and are not committed one by one.
			conn.setAutoCommit(false);	
			InventoryTreeDeployerAPI.deployTreeDefinition2DB(conn, vDeployXmlFiles, bVerbose);
			
			// A failed commit is printed in verbose mode and rethrown, so main reports it.
			try {
				conn.commit();
			} catch (SQLException e) {
				if (bVerbose) {
					e.printStackTrace();
				}
				throw e;
			}
		} catch (Exception e) {
			// A rollback failure is only printed in verbose mode and swallowed, so the caller sees
			// the original exception, not the rollback error.
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (SQLException s) {
				if (bVerbose) {
					s.printStackTrace();
				}
			}
			
			throw e;
		} finally {
			// Runs after a commit or a rollback, so the connection is released on every path.
			// Close errors are printed in verbose mode and otherwise ignored.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					if (bVerbose) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Read-only action: it leaves auto-commit at its default and neither commits nor rolls back.
	 * In verbose mode the trace is printed here and the exception is rethrown to main.
	 */
	private static void _listTrees() throws Exception {
		Connection conn = null;
		try {
			conn = getConnection();
			if (conn == null) {
				String s = MsgHandler.getString("144", "ERROR: Can not get db connection.");
				System.out.println(s);
				throw new Exception(s);
			}
			
			InventoryTreeDeployerAPI.listAllTreeDefinitions(conn, bVerbose);	
		} catch (Exception e) {	
			if (bVerbose) {
				e.printStackTrace();
			}
			
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					if (bVerbose) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Deletes one tree definition, chosen by tree name and optional solution, inside a transaction
	 * that is committed on success and rolled back on any exception. The force flag is passed
	 * through to the delete call.
	 */
	private static void _deleteTree() throws Exception {
		Connection conn = null;
		try {
			conn = getConnection();
			if (conn == null) {
				String s = MsgHandler.getString("144", "ERROR: Can not get db connection.");
				System.out.println(s);
				throw new Exception(s);
			}
			conn.setAutoCommit(false);	
			// sTreeName is guaranteed not to be blank by validation, while sSolution may still be
			// null.
			InventoryTreeDeployerAPI.deleteTreeDefinitionFromDB(conn, sTreeName, sSolution, bForce, bVerbose);
			
			try {
				conn.commit();
			} catch (SQLException e) {
				if (bVerbose) {
					e.printStackTrace();
				}
				throw e;
			}
		} catch (Exception e) {	
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (SQLException s) {
				if (bVerbose) {
					s.printStackTrace();
				}
			}
			
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					if (bVerbose) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Writes the selected tree definition to sDownload2File without opening a transaction. As with
	 * listing, verbose mode prints the trace before the exception is rethrown.
	 */
	private static void _downloadTree2File() throws Exception {
		Connection conn = null;
		try {
			conn = getConnection();
			if (conn == null) {
				String s = MsgHandler.getString("144", "ERROR: Can not get db connection.");
				System.out.println(s);
				throw new Exception(s);
			}
			
			InventoryTreeDeployerAPI.downloadTreeDefinition2File(conn, sTreeName, sSolution, sDownload2File, bVerbose);
		} catch (Exception e) {	
			if (bVerbose) {
				e.printStackTrace();
			}
			
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					if (bVerbose) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Applies lSolutionSequenceNumber, which is always positive at this point, to the definitions
	 * under sSolution. Commit, rollback and close follow the same pattern as _deployTree.
	 */
	private static void _setSolutionSequence() throws Exception {
		Connection conn = null;
		try {
			conn = getConnection();
			if (conn == null) {
				String s = MsgHandler.getString("144", "ERROR: Can not get db connection.");
				System.out.println(s);
				throw new Exception(s);
			}
			conn.setAutoCommit(false);	
			InventoryTreeDeployerAPI.setSolutionSequence(conn, sSolution, lSolutionSequenceNumber, bVerbose);
			
			try {
				conn.commit();
			} catch (SQLException e) {
				if (bVerbose) {
					e.printStackTrace();
				}
				throw e;
			}
		} catch (Exception e) {	
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (SQLException s) {
				if (bVerbose) {
					s.printStackTrace();
				}
			}
			
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					if (bVerbose) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
		
}
