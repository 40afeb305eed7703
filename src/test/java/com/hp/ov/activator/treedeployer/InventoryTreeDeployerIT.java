/*
 * Runs the packaged deployer as a separate Java process and checks what it prints, its exit status
 * and the rows it leaves in the tables. Each test starts with connect(), which clears only
 * ViewTree, so the tests that count BranchTree, OperationTree and role rows rely on those rows
 * going with their tree. Tests write tree definition files with tree(), start the tool through
 * tool() or run(), and read results through rows(), id() and rowBytes() on the shared connection
 * c. The static status field holds the exit status of the latest run, so a test must read it right
 * after the run it belongs to.
 */
package com.hp.ov.activator.treedeployer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the packaged tool as its own process, the way the README starts it, against the database
 * stand-in (stubs/db.sh), and checks its output and the tables.
 */
public class InventoryTreeDeployerIT {

    /**
     * Passed on a command line whenever the test must not fall back to the credentials file;
     * tool() splits its arguments on single spaces, so these values must hold none.
     */
    static final String DB = "-dbUser ovactusr -dbPassword x";

    /**
     * A new folder for each test, removed afterwards; tree files, tree folders and download
     * targets are made under it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A connection of the test's own, apart from the tool's; the tool's changes show here only
     * once it commits them, which reportsRefusedCommits depends on.
     */
    Connection c;

    /** The exit status of the last run. */
    static int status;

    /**
     * Clearing ViewTree first keeps row counts and name lookups from seeing trees left by an
     * earlier test.
     */
    @Before
    public void connect() throws Exception {
        // Loads the driver by name so DriverManager can find it; the URL has the
        // host:port:instance form that DBUtils.getDBConnection builds.
        Class.forName("oracle.jdbc.driver.OracleDriver");
        c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:sa", "ovactusr", "x");
        c.createStatement().executeUpdate("delete from ViewTree");
    }

    @After
    public void close() throws Exception {
        c.close();
    }

    /** Runs the tool with the given properties and arguments; returns stdout and stderr, and keeps the exit status. */
    static String run(File dir, List<String> javaArgs, String input) throws Exception {
        // The language setting keeps the tool's messages in English, since the checks below match
        // message text.
        List<String> cmd = new ArrayList<String>(Arrays.asList("java", "-Duser.language=en"));
        cmd.addAll(javaArgs);
        // Merging stderr into stdout puts both streams in one file in the order they were written;
        // output goes to a file, not a pipe, so the child never waits on a full buffer while the
        // test waits on it.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
        File out = File.createTempFile("run", ".txt");
        pb.redirectOutput(out);
        Process p = pb.start();
        // With null input nothing is written, and the child reads no answers.
        if (input != null) {
            // one answer a line, each after the prompt, as a person types them
            for (String line : input.split("\n")) {
                // The pause lets each prompt appear before its answer; the console test's eight
                // answers add 12 seconds, well within the 60-second wait below.
                Thread.sleep(1500);
                p.getOutputStream().write((line + "\n").getBytes());
                p.getOutputStream().flush();
            }
        }
        // waitFor returns false after 60 seconds; failing here comes before exitValue, which
        // throws for a process still running.
        assertTrue("timed out", p.waitFor(60, TimeUnit.SECONDS));
        status = p.exitValue();
        // Read with the platform's default charset.
        String text = new String(Files.readAllBytes(out.toPath()));
        out.delete();
        return text;
    }

    String tool(String args) throws Exception {
        return tool("etc", args);
    }

    String tool(String etc, String args) throws Exception {
        List<String> a = new ArrayList<String>(Arrays.asList("-DJBOSS_HOME=stubs/jboss", "-DACTIVATOR_ETC=" + etc, "-jar", System.getProperty("jar")));
        // "".split(" ") gives one empty string, which would pass an empty argument; with this
        // check a call with no arguments really has none, and printsUsageAndVersion expects usage
        // text for that.
        if (!args.isEmpty()) {
            a.addAll(Arrays.asList(args.split(" ")));
        }
        // Runs in the current folder so the relative paths stubs/jboss and etc resolve against it.
        return run(new File("."), a, null);
    }

    /** Writes a tree definition of the given solution, label, operation types and branch types. */
    static File tree(File dir, String file, String solution, String label, String name, String[] ops, String[] branchTypes) throws Exception {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?>\n<!DOCTYPE InventoryTree SYSTEM \"inventoryTree.dtd\">\n<InventoryTree>\n");
        sb.append("<Name>").append(name).append("</Name>\n");
        // A null solution writes no Solution element, giving a tree with no solution; the console
        // test prints such a tree's solution as empty.
        if (solution != null) {
            sb.append("<Solution><Name>").append(solution).append("</Name><Label>").append(label).append("</Label></Solution>\n");
        }
        for (String op : ops) {
            sb.append("<OperationTypeName><Name>").append(op).append("</Name></OperationTypeName>\n");
        }
        for (String bt : branchTypes) {
            sb.append("<BranchTypeName><Name>").append(bt).append("</Name></BranchTypeName>\n");
        }
        // The single branch "Top" uses only the first branch type but holds one operation for each
        // operation type, so every listed operation type is referred to.
        sb.append("<Branch><Name>Top</Name>");
        if (branchTypes.length > 0) {
            sb.append("<BranchType>").append(branchTypes[0]).append("</BranchType>");
        }
        for (String op : ops) {
            sb.append("<Operation><Name>").append(op).append("</Name><OperationType>").append(op)
                    .append("</OperationType><Action><Page>p.jsp</Page></Action></Operation>");
        }
        sb.append("</Branch>\n</InventoryTree>\n");
        File f = new File(dir, file);
        // Overwrites an existing file, which the update test uses to change t1.xml while keeping
        // its path.
        Files.write(f.toPath(), sb.toString().getBytes("UTF-8"));
        return f;
    }

    /**
     * Each row is its columns joined by '|'; a null column shows as "null". Example: Name,
     * Solution, SolutionLabel and FileName of the first deploy give "T1|S1|One|" followed by the
     * file's path.
     */
    List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        Statement st = c.createStatement();
        ResultSet rs = st.executeQuery(sql);
        while (rs.next()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                sb.append(i > 1 ? "|" : "").append(rs.getString(i));
            }
            rows.add(sb.toString());
        }
        st.close();
        return rows;
    }

    String id(String tree) throws Exception {
        // Throws IndexOutOfBoundsException when no tree has the name; the name goes into the SQL
        // text as given.
        return rows("select ViewTreeId from ViewTree where Name = '" + tree + "'").get(0);
    }

    @Test
    public void printsUsageAndVersion() throws Exception {
        assertTrue(tool("").startsWith("Usage: InventoryTreeDeployer <options> <source file>"));
        assertTrue(tool("-help").contains("-listTrees\tList all inventory tree definitions stored in database"));
        assertTrue(tool("-version").contains("InventoryTreeDeployer tool 1.0"));
    }

    @Test
    public void checksOptionsAndTakesSettingsFromConfiguration() throws Exception {
        // Listing and deleting together break the one-action rule, and both the specific and the
        // general error must be printed.
        String out = tool("-listTrees -deleteTree -treeName T " + DB);
        assertTrue(out.contains("ERROR: Please only specify one of the following options"));
        assertTrue(out.contains("ERROR occured during option validation."));
        assertTrue(tool("-deleteTree " + DB).contains("ERROR: Please specify -treeName option if -deleteTree or -downloadTree option has been specified."));
        assertTrue(tool("-listTrees -force " + DB).contains("ERROR: Do not need to specify -force option"));
        assertTrue(tool("-listTrees -dbUser").contains("ERROR: Please specify value for option -dbUser"));
        assertTrue(tool("-listTrees -bogus").contains("ERROR: Unrecognized option: -bogus"));
        // Both 0 and a non-number are refused as a sequence number.
        assertTrue(tool("-setSolutionSequence 0 -solution S " + DB).contains("Invalid value \"0\" of option \"-setSolutionSequence\""));
        assertTrue(tool("-setSolutionSequence x -solution S " + DB).contains("Invalid value \"x\" of option \"-setSolutionSequence\""));
        assertTrue(tool("-listTrees").contains("ERROR: Please specify db user by using -dbUser option"));

        // host, port and instance come from standalone.xml, user and password from dbAccess.cfg
        File etc = tmp.newFolder("etc");
        new File(etc, "config").mkdir();
        Files.write(new File(etc, "config/dbAccess.cfg").toPath(), "username=ovactusr\npassword=x\n".getBytes());
        // No -db options at all: user and password come from etc/config/dbAccess.cfg, and host,
        // port and instance from standalone.xml.
        out = tool(etc.getPath(), "-listTrees");
        assertTrue(out.contains("Info: Option -dbUser is not specified, try to get its value from file"));
        assertTrue(out.contains("There are not any view trees in db right now."));
        // -dbName replaces the instance from standalone.xml, so the connection fails and only the
        // general error is printed.
        assertTrue(tool(etc.getPath(), "-listTrees -dbName nosuchdb").contains("ERROR occured in inventory tree deployer"));
    }

    @Test
    public void listsTrees() throws Exception {
        assertTrue(tool("-listTrees " + DB).contains("There are not any view trees in db right now."));
        File t1 = tree(tmp.getRoot(), "t1.xml", "S1", "One", "T1", new String[] { "op1" }, new String[] { "bt1" });
        tool("-deployTrees " + DB + " " + t1);
        String out = tool("-listTrees " + DB);
        assertTrue(out, out.contains("T1") && out.contains("S1") && out.contains("t1.xml"));
    }

    @Test
    public void deploysUpdatesAndSkipsUnchangedTrees() throws Exception {
        File t1 = tree(tmp.getRoot(), "t1.xml", "S1", "One", "T1", new String[] { "op1", "op2" }, new String[] { "bt1" });
        assertTrue(tool("-deployTrees " + DB + " " + t1).contains("End of creating tree definition record in db. solution: S1, tree name: T1"));
        // FileName keeps the path as given on the command line, here the absolute path under the
        // temporary folder.
        assertEquals(Arrays.asList("T1|S1|One|" + t1), rows("select Name, Solution, SolutionLabel, FileName from ViewTree"));
        // A branch type's description is solution, tree name and branch type joined by dots.
        assertEquals(Arrays.asList("bt1|S1.T1.bt1"), rows("select Name, Description from BranchTree"));
        // TDData holds the file's bytes unchanged.
        assertArrayEquals(Files.readAllBytes(t1.toPath()), rowBytes());
        String id = id("T1");
        assertTrue(tool("-deployTrees " + DB + " " + t1).contains("does not need to be deployed"));

        // Same path and tree, but op1 dropped, op3 added and bt2 added; the update keeps the
        // ViewTreeId and makes the type rows match the new file.
        tree(tmp.getRoot(), "t1.xml", "S1", "One", "T1", new String[] { "op2", "op3" }, new String[] { "bt1", "bt2" });
        assertTrue(tool("-deployTrees " + DB + " " + t1).contains("End of updating tree. solution: S1, tree name: T1"));
        assertEquals(id, id("T1"));
        assertEquals(Arrays.asList("op2", "op3"), rows("select Name from OperationTree order by Name"));
        assertEquals(Arrays.asList("bt1", "bt2"), rows("select Name from BranchTree order by Name"));
        assertArrayEquals(Files.readAllBytes(t1.toPath()), rowBytes());
    }

    byte[] rowBytes() throws Exception {
        // Reads the first row only; callers have exactly one tree stored.
        ResultSet rs = c.createStatement().executeQuery("select TDData from ViewTree");
        rs.next();
        return rs.getBytes(1);
    }

    @Test
    public void deploysDirectoryInOneTransactionAndKeepsSolutionRules() throws Exception {
        File dir = tmp.newFolder("trees");
        tree(dir, "a.xml", "S1", "One", "T1", new String[] { "op1" }, new String[0]);
        tree(dir, "b.xml", "S1", "One", "T2", new String[0], new String[] { "bt1" });
        tool("-deployTrees " + DB + " " + dir);
        assertEquals(Arrays.asList("T1", "T2"), rows("select Name from ViewTree order by Name"));

        // the solution's stored sequence number wins over the file's
        assertTrue(tool("-setSolutionSequence 7 -solution S1 " + DB).contains("End of batch setting tree definition solution sequence number to 7"));
        File t3 = tree(tmp.getRoot(), "t3.xml", "S1", "One", "T3", new String[0], new String[0]);
        tool("-deployTrees " + DB + " " + t3);
        // T1 and T2 are set to 7 by the command, and T3, deployed afterwards, takes the stored 7
        // as well, giving three rows.
        assertEquals(Arrays.asList("7", "7", "7"), rows("select SolutionSequenceNumber from ViewTree"));

        // a differing label is refused, and nothing of the run stays
        File bad = tmp.newFolder("bad");
        tree(bad, "a.xml", "S2", "Two", "U1", new String[0], new String[0]);
        // b.xml keeps solution S1 but gives label Other where One is stored; U1 under S2 is also
        // absent afterwards, so the whole folder is rolled back and the count stays 3.
        tree(bad, "b.xml", "S1", "Other", "U2", new String[0], new String[0]);
        assertTrue(tool("-deployTrees " + DB + " " + bad).contains("Solution.Label are inconsistent"));
        assertEquals("3", rows("select count(*) from ViewTree").get(0));

        File invalid = new File(tmp.getRoot(), "invalid.xml");
        // Nope is not declared in the DTD, so the tool's validation must report it.
        Files.write(invalid.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE InventoryTree SYSTEM \"inventoryTree.dtd\">\n<InventoryTree><Nope/></InventoryTree>\n".getBytes());
        assertTrue(tool("-deployTrees " + DB + " " + invalid).contains("Element type \"Nope\" must be declared"));
        assertTrue(tool("-setSolutionSequence 3 -solution None " + DB).contains("No tree definitions found in VIEWTREE table under the given solution: None"));
    }

    @Test
    public void downloadsStoredBytes() throws Exception {
        File t1 = tree(tmp.getRoot(), "t1.xml", "S1", "One", "T1", new String[0], new String[0]);
        tool("-deployTrees " + DB + " " + t1);
        File target = new File(tmp.getRoot(), "out.xml");
        // The target file is the last argument; the second download to the same path must refuse
        // to overwrite it.
        tool("-downloadTree -treeName T1 -solution S1 " + DB + " " + target);
        assertArrayEquals(Files.readAllBytes(t1.toPath()), Files.readAllBytes(target.toPath()));
        assertTrue(tool("-downloadTree -treeName T1 -solution S1 " + DB + " " + target).contains("The specified target file already exists"));
        assertTrue(tool("-downloadTree -treeName T9 " + DB + " " + new File(tmp.getRoot(), "x.xml")).contains("The given tree does not exist!"));
    }

    @Test
    public void deletesUnlessRoleLinksWithoutForce() throws Exception {
        File t1 = tree(tmp.getRoot(), "t1.xml", "S1", "One", "T1", new String[] { "op1" }, new String[] { "bt1" });
        tool("-deployTrees " + DB + " " + t1);
        String id = id("T1");
        // Each pair is SQL that links role 'r' to the tree, to its branch types or to its
        // operation types, and the message the delete without -force must print for that link.
        String[][] links = {
                { "insert into RoleViewTree (RoleName, ViewTreeId) values ('r', " + id + ")", "The given tree has been assigned to role(s)!" },
                { "insert into RoleBranchTree (RoleName, BranchTreeId) select 'r', BranchTreeId from BranchTree", "The branch type in given tree has been assigned" },
                { "insert into RoleOperationTree (RoleName, OperationTreeId) select 'r', OperationTreeId from OperationTree", "The operation type in given tree has been assigned" } };
        for (String[] link : links) {
            // All role links are cleared first, so each round has only its own kind of link, and
            // the tree must still be there after each refusal.
            c.createStatement().executeUpdate("delete from RoleViewTree");
            c.createStatement().executeUpdate("delete from RoleBranchTree");
            c.createStatement().executeUpdate("delete from RoleOperationTree");
            c.createStatement().executeUpdate(link[0]);
            String out = tool("-deleteTree -treeName T1 -solution S1 " + DB);
            assertTrue(out, out.contains(link[1]));
            assertEquals("1", rows("select count(*) from ViewTree").get(0));
        }
        // The last round's operation-type link is still present; -force deletes anyway, and all
        // six tables must end empty.
        assertTrue(tool("-deleteTree -force -treeName T1 -solution S1 " + DB).contains("End of single deleting view tree. solution: S1, tree name: T1"));
        for (String table : new String[] { "ViewTree", "BranchTree", "OperationTree", "RoleViewTree", "RoleBranchTree", "RoleOperationTree" }) {
            assertEquals(table, "0", rows("select count(*) from " + table).get(0));
        }
        assertTrue(tool("-deleteTree -treeName T1 -solution S1 " + DB).contains("The given tree does not exist!"));
    }

    @Test
    public void reportsRefusedCommits() throws Exception {
        File t1 = tree(tmp.getRoot(), "t1.xml", "S1", "One", "T1", new String[0], new String[0]);
        tool("-deployTrees " + DB + " " + t1);
        assertEquals(0, status);
        List<String> before = rows("select Name, SolutionSequenceNumber from ViewTree");
        // the database refuses, at commit, every transaction that changes ViewTree
        Statement st = c.createStatement();
        // A deferred constraint trigger runs only at commit, so the tool's statements succeed and
        // its commit is what fails, with the function's message.
        st.executeUpdate("create or replace function refuse() returns trigger language plpgsql as 'begin raise exception ''refused''; end'");
        st.executeUpdate("create constraint trigger refuse after insert or update or delete on ViewTree deferrable initially deferred for each row execute function refuse()");
        try {
            File t2 = tree(tmp.getRoot(), "t2.xml", "S1", "One", "T2", new String[0], new String[0]);
            // Deploy, forced delete and sequence setting must each report the refused commit and
            // exit with status 1.
            for (String args : new String[] { "-deployTrees " + DB + " " + t2, "-deleteTree -force -treeName T1 -solution S1 " + DB, "-setSolutionSequence 5 -solution S1 " + DB }) {
                String out = tool(args);
                assertTrue(out, out.contains("ERROR occured in inventory tree deployer: ERROR: refused"));
                assertEquals(args, 1, status);
            }
        } finally {
            // Dropped in finally so the other tests can write ViewTree; the function itself stays.
            st.executeUpdate("drop trigger refuse on ViewTree");
        }
        // Nothing of the three refused runs may remain.
        assertEquals(before, rows("select Name, SolutionSequenceNumber from ViewTree"));
    }

    @Test
    public void consoleDoesEveryChoice() throws Exception {
        File dir = tmp.newFolder("console");
        // Where backslash and colon are plain name characters this is one file inside dir; the
        // console program finds it there because the process runs in dir.
        File treeFile = tree(dir, "c:\\demo_tree.xml", null, null, "demo_tree", new String[0], new String[0]);
        // Starts the console class from the jar on the class path instead of -jar; the etc path is
        // absolute because the working folder is dir.
        List<String> args = Arrays.asList("-DACTIVATOR_ETC=" + new File("etc").getAbsolutePath(), "-cp", new File(System.getProperty("jar")).getAbsolutePath(),
                "com.hp.ov.activator.treedeployer.TestInventoryTreeDeployerAPI");
        // Answers are sent one per prompt; "x" is the one that must give "Invalid choice!", and
        // the final count of 0 shows nothing deployed here is left.
        String out = run(dir, args, "1\n5\n4\nx\n2\n1\n3\n0");
        assertTrue(out.contains("End of creating tree definition record in db. solution: , tree name: demo_tree"));
        assertTrue(out.contains("1 view tree(s) have been found"));
        assertArrayEquals(Files.readAllBytes(treeFile.toPath()), Files.readAllBytes(new File(dir, "c:\\testDownLoad.xml").toPath()));
        assertTrue(out.contains("Invalid choice!"));
        assertTrue(out.contains("End of single deleting view tree. solution: , tree name: demo_tree"));
        // A tree with no solution shows an empty solution just before the line break.
        assertTrue(out.contains("End of batch deleting tree definitions in db under the given solution: \n"));
        assertTrue(out.contains("Exit."));
        assertEquals("0", rows("select count(*) from ViewTree").get(0));
    }

    @Test
    public void batchDeleteRemovesEveryTreeOfTheSolution() throws Exception {
        File dir = tmp.newFolder("trees");
        tree(dir, "a.xml", "S1", "One", "T1", new String[] { "op1" }, new String[0]);
        tree(dir, "b.xml", "S1", "One", "T2", new String[0], new String[] { "bt1" });
        tree(dir, "c.xml", "S2", "Two", "T3", new String[0], new String[0]);
        tool("-deployTrees " + DB + " " + dir);
        // Calls the API directly on the test's connection for solution S1; only T3 of S2 stays,
        // and T1's operation type goes with its tree.
        InventoryTreeDeployerAPI.deleteTreeDefinitionFromDB(c, "S1", true, false);
        assertEquals(Arrays.asList("T3"), rows("select Name from ViewTree"));
        assertEquals("0", rows("select count(*) from OperationTree").get(0));
    }
}
