package com.hp.ov.activator.treedeployer;

/** 
 * This interface defines several constants used in Tree Deployer module
 */
public interface TreeDeployerConstants {

	/** Command line argument: -dbUser.  This is used to indicates DB user name used to access the DB. */ 
	public static final String DBUSER = "-dbUser";
	
	/** Command line argument: -dbPassword.  This is used to indicates DB user's password used to access the DB. */
	public static final String DBPASSWD = "-dbPassword";
	
	/** Command line argument: -dbHost.  This is used to indicates DB hostname used to connect to DB. */
	public static final String DBHOST = "-dbHost";
	
	/** Command line argument: -dbName.  This is used to indicates DB instance name. */
	public static final String DBNAME = "-dbName";
	
	/** Command line argument: -dbPort.  This is used to indicates the port of the DB. */
	public static final String DBPORT = "-dbPort";
	
    /** Command line argument: -deployTrees.  This is used to indicates the filenames to deploy. */
	public static final String DEPLOYTREES = "-deployTrees";
	
	/** Command line argument: -listTrees.  List the trees deployed in the DB. */
	public static final String LISTTREES = "-listTrees";
	
	/** Command line argument: -downloadTree.  Download the specified tree from the DB. */
	public static final String DOWNLOADTREE = "-downloadTree";
	
	/** Command line argument: -deleteTree.  Delete the specified tree from the DB. */
	public static final String DELETETREE = "-deleteTree";
	
	/** Command line argument: -setSolutionSequence. */
	public static final String SET_SOLUTION_SEQUENCE = "-setSolutionSequence";
	
	/** Command line argument: -force.  This is used to force the deployment or deletion of trees. */
	public static final String FORCE = "-force";
	
	/** Command line argument: -solution.  This is used to indicate name of solution. */
	public static final String SOLUCTION = "-solution";
	
	/** Command line argument: -treeName.  This is used to indicate name of tree. */
	public static final String TREENAME = "-treeName";
	
	/** Command line argument: -help.  Print this message. */
	public static final String HELP = "-help";
	
	/** Command line argument: -verbose.  Run in verbose mode. */
	public static final String VERBOSE = "-verbose";
	
	/** Command line argument: -version.  Print the version of this tool. */
	public static final String VERSION = "-version";
		
	/**    
     * The system property for config file path.
     */
	public static final String TD_DS_CONFIG_FILE= "TD_DS_CONFIG_FILE";
	
	/**
	 * Name of the tree deployer command line.
	 */
	public static final String TD_COMMAND_LINE = "InventoryTreeDeployer";
}
