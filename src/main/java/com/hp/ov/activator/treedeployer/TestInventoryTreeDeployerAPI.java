package com.hp.ov.activator.treedeployer;

import com.hp.ov.activator.treedeployerNLS.MsgHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

/**
 * This class is used to test if some APIs in InventoryTreeDeployerAPI work
 * well.
 */
public class TestInventoryTreeDeployerAPI {

	private static final String DB_HOST = "localhost";
	private static final String DB_PORT = "1521";
	private static final String DB_INSTANCE = "sa";
	private static final String DB_USER_NAME = "ovactusr";
	private static final String DB_PASSWORD = "<db-password>";
	/**
	 * Holds file paths, not tree names. main fills it with treeFileName, and option 1 deploys
	 * every entry.
	 */
	private static Vector<String> vecTreeName = new Vector<String>();

	/**
	 * FORCE goes to both delete calls. DEBUG goes to every API call.
	 */
	private static final boolean FORCE = true;
	private static final boolean DEBUG = true;

	private static String treeFileName = "c:\\demo_tree.xml";
	private static String treeName = "demo_tree";
	/**
	 * Null is passed to the API as is and shows as "null" in the menu text.
	 */
	private static String solutionName = null;
	private static String downloadTargetFile = "c:\\testDownLoad.xml";

	/**
	 * The main entry
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		// The static list keeps its contents for the whole run, so the path is added only once.
		if (vecTreeName.isEmpty()) {
			vecTreeName.add(treeFileName);
		}

		int choice;
		while (true) {
			String prompt = "\nSelect your choice for Tree Deployer operation: \n";
			prompt += "\t[1] Deploy tree definition file to db. File name: "
					+ treeFileName + "\n";
			prompt += "\t[2] Delete tree definition file from db. Solution name: "
					+ solutionName + ", tree name: " + treeName + "\n";
			prompt += "\t[3] Delete tree definition files from db. Solution name: "
					+ solutionName + "\n";
			prompt += "\t[4] Download tree definition file from db to file system. "
					+ solutionName
					+ ", tree name: "
					+ treeName
					+ ", target file name: "
					+ downloadTargetFile + "\n";
			prompt += "\t[5] List all tree definition file in db. \n";
			prompt += "\t[0] Exit\n\n";
			prompt += "Please input your choice: ";
			// use try-catch block to catch possible exception when parsing
			// an integer string
			choice = 0;
			// Input that is not an integer makes getActionFromCmdLine rethrow, which lands here
			// and redraws the menu. A console read failure instead returns 0, which is the exit
			// choice.
			try {
				choice = getActionFromCmdLine(prompt);
			} catch (Exception e1) {
				System.out.print("\nInvalid choice!\n\n");
				continue;
			}
			// do sub-action based on user's choice
			try {
				switch (choice) {
				case 0:
					System.out.print("\nExit.\n\n");
					// This ends the JVM, so the following break is never reached.
					System.exit(0);
					break;
				case 1:
					testDeployTree();
					break;

				case 2:
					TestDeleteTree();
					break;
				case 3:
					TestDeleteTreeEx();
					break;
				case 4:
					testDownloadTree2File();
					break;
				case 5:
					testListTrees();
					break;
				default:
					System.out.print("\nInvalid choice!\n\n");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.print("\n\n");
				continue;
			}
		}
	}

	/**
	 * Get choice input from command line
	 * 
	 * @param menu
	 *            display menu when asking user to input choice
	 * @return user's choice, or 0 when the reading from command line fails or the input
	 *         has ended
	 * @throws Exception
	 *             when the user's input is not a integer string
	 */
	private static int getActionFromCmdLine(String menu) throws Exception {
		// display menu through console
		System.out.println(menu);
		// read back user's input
		BufferedReader cin = new BufferedReader(
				new InputStreamReader(System.in));
		String result = "";
		try {
			result = cin.readLine();
			// At the end of the input there is nothing more to read, as when reading fails.
			if (result == null) {
				return 0;
			}
		} catch (IOException e) {
			result = "IOException occured when reading operation choice from command line: "
					+ e.getMessage();
			System.out.println(result);
			System.out.println("Doing exit ... ");
			e.printStackTrace();
			// if cannot read operation type from console, exit directly
			return 0;
		}

		// return user's choice based on the string input.
		try {
			// Only a bare decimal integer parses. Input such as "1 " or "one" throws
			// NumberFormatException.
			int choice = Integer.parseInt(result);
			return choice;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Get db connection
	 * 
	 * @return db connection
	 * @throws Exception
	 *             when any exception occurs during the process
	 */
	private static Connection getConnection() throws Exception {
		Connection connection = null;
		// Register jdbc Oracle driver
		try {
			// This runs on every connection request, so each test operation registers the driver
			// again.
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			System.out.println(MsgHandler.getString("49",
					"oracle.jdbc.driver.OracleDriver does not work"));
			throw e;
		}
		// Create db connection
		try {
			// Thin-driver URL in the form host:port:SID, here jdbc:oracle:thin:@localhost:1521:sa.
			connection = DriverManager.getConnection(
					"jdbc:oracle:thin:@" + DB_HOST + ":" + DB_PORT + ":"
							+ DB_INSTANCE, DB_USER_NAME, DB_PASSWORD);
		} catch (SQLException e) {
			System.out.println(MsgHandler.getString("50",
					"can not create db connection"));
			throw e;
		}
		if (connection == null) {
			String errString = MsgHandler.getString("42",
					"Connection null error.");
			System.out.println(errString);
			throw new Exception(errString);
		}
		return connection;
	}

	/**
	 * Create a test case to download a xml tree definition file from db to a
	 * target xml
	 * 
	 * @throws Exception
	 *             when the getting connection from db or downloading fails
	 */
	private static void testDownloadTree2File() throws Exception {
		Connection connection = null;
		try {
			// get db connection
			connection = getConnection();
			if (connection == null) {
				throw new Exception("Can not get db connection.");
			}
			// Runs with the connection's default auto-commit, with no explicit commit or rollback.
			InventoryTreeDeployerAPI.downloadTreeDefinition2File(connection,
					treeName, solutionName, downloadTargetFile, DEBUG);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// close connection
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Create a test case to deploy trees to db
	 * 
	 * @throws Exception
	 *             when any exception occurs during the deployment
	 */
	private static void testDeployTree() throws Exception {
		Connection connection = null;
		try {
			// get db connection
			connection = getConnection();
			if (connection == null) {
				throw new Exception("Can not get db connection.");
			}

			// Auto-commit is turned off so the whole deployment is one transaction. It is
			// committed after the API call returns and rolled back if the call throws.
			connection.setAutoCommit(false);
			InventoryTreeDeployerAPI.deployTreeDefinition2DB(connection,
					vecTreeName, DEBUG);
			// commit the transaction
			try {
				// A failed commit is printed and rethrown, so the transaction is rolled back
				// below.
				connection.commit();
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			}

		} catch (Exception e) {
			// rollback the transaction
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
			// Rethrown after the rollback so main prints the trace and returns to the menu.
			throw e;
		} finally {
			// close the connection
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Create a test case to list trees' solution name and tree name
	 * 
	 * @throws Exception
	 *             when any exception occurs during listing trees' name
	 */
	private static void testListTrees() throws Exception {
		Connection connection = null;
		try {
			// get db connection
			connection = getConnection();
			if (connection == null) {
				throw new Exception("Can not get db connection.");
			}
			InventoryTreeDeployerAPI.listAllTreeDefinitions(connection, DEBUG);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// close the connection
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Create a test case to delete a tree definition from db
	 * 
	 * @throws Exception
	 *             when deleting can not be processed
	 */
	private static void TestDeleteTree() throws Exception {
		Connection connection = null;
		try {
			// get db connection
			connection = getConnection();
			if (connection == null) {
				throw new Exception("Can not get db connection.");
			}
			connection.setAutoCommit(false);
			// Deletes the single tree treeName within solutionName, with FORCE set.
			InventoryTreeDeployerAPI.deleteTreeDefinitionFromDB(connection,
					treeName, solutionName, FORCE, DEBUG);

			// commit the transaction
			try {
				connection.commit();
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			}

		} catch (Exception e) {
			// rollback the transaction
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
			throw e;
		} finally {
			// close the connection
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Create a test case to delete trees from db
	 * 
	 * @throws Exception
	 *             when deleting can not be processed
	 */
	private static void TestDeleteTreeEx() throws Exception {
		Connection connection = null;
		try {
			// get db connection
			connection = getConnection();
			if (connection == null) {
				throw new Exception("Can not get db connection.");
			}
			connection.setAutoCommit(false);
			// This overload takes no tree name and deletes the trees of solutionName in one
			// transaction.
			InventoryTreeDeployerAPI.deleteTreeDefinitionFromDB(connection,
					solutionName, FORCE, DEBUG);

			// commit the transaction
			try {
				connection.commit();
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			}

		} catch (Exception e) {
			// rollback the transaction
			if (connection != null) {
				try {
					connection.rollback();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
			throw e;
		} finally {
			// close the connection
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
