package scaffold;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * This class contains the start() method that acts as the "Driver".
 */
public class Driver {
    /////////// command line option flags ///////////
    /** if -textmode command line flag was specified, don't display the GUI */
    static boolean textmodeFlag =false;

    /** if -output command line flag was specified, print student solutions to soln. files */
    static boolean outputFlag = false;

    /** if -solution command line flag was specified, run the solution code (not student) */
    static boolean solutionFlag = false;

    /** >0 if -generate n command line flag was specified, to generate a test case
     * of size n. */
    static int generateSize = 0;

    /////////// program information ///////////
    /** This class contains all the data shared about the tests cases, to be
     * shown on the GUI. */
    static MasterTable mt;

    /** The index of the current test case being run */
    static int testCaseNum;

    /** The Viewer window */
    static Viewer viewer = null;

    /** Set once the fast tests are being rerun to get more accurate timing */
    static boolean rerunning = false;

    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    // START - Entry point for the project program.
    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    /**
     * Entry point for the project student problem program.
     * <p>
     * The various classes of the project, and some corresponding
     * student solution code student package must have already
     * been compiled and exist.
     * <p>
     * @param problemTitle The title of the problem student is solving with
     *                     the current scaffold.jar
     *
     * @param problemClass The Class for the class that defines the problem.
     *                     For example <code>Kruskal.class</code>
     *
     * @param studentClassTitle The name of the student solution class.
     *                     For example, for Kruskal, it would have to be
     *                     the Title of the public class
     */
    public static void start(
        String problemTitle,
        Class problemClass,
        String studentClassTitle,
        String args[])
    {
        ////////////////////////////////////////////////////////////////////
        // process the command line options
        ////////////////////////////////////////////////////////////////////
        for (int a=0; a<args.length; a++) {

            // deal with options
            if (args[a].equals("-help")) {
                printHelpMsg();
                System.exit(1);
            }
            if (args[a].equals("-textmode")) {
                textmodeFlag = true;
                // Consumed options are nulled so the later pass collects only test case names.
                args[a] = null;
                continue;
            }
            if (args[a].equals("-output")) {
                outputFlag = true;
                args[a] = null;
                continue;
            }
            if (args[a].equals("-solution")) {
                solutionFlag = true;
                args[a] = null;
                continue;
            }
            if (args[a].equals("-generate")) {
                args[a] = null;
                // The size is the argument after -generate. Its index is consumed too, so the
                // loop's own increment skips past it.
                a++;
                if (a == args.length)
                    error("-generate expected a size");
                // A size that is not a number throws NumberFormatException here and ends the
                // program.
                generateSize = Integer.parseInt(args[a]);
                if (generateSize <= 0)
                    error("-generate invald size");
                args[a] = null;
                continue;
            }

            // deal with invalid arguments
            if (args[a].startsWith("-")) {
                // Any other argument starting with '-' is rejected. Anything else is taken as a
                // test case name.
                System.err.println("invalid command line argument: "+
                    args[a]);
                System.err.println();
                printHelpMsg();
                System.exit(1);
            }

        } // next a

        ////////////////////////////////////////////////////////////////////
        // collect the test case names
        ////////////////////////////////////////////////////////////////////
        ArrayList<String> testCases = new ArrayList<String>();
        for (int a=0; a<args.length; a++) {
            if (args[a]==null) continue;
            testCases.add(args[a]);
        }

        // if none were specified, use all on the tests/ directory or
        // included in the Driver jar.
        if (testCases.size()==0) {
            // Only when no names were given on the command line. The sort puts "t2" before "t10"
            // rather than in plain string order.
            gatherTestsFromDir(testCases);
            // sort in natural order
            Collections.sort(testCases, Strings.getNaturalComparator());
        }

        ////////////////////////////////////////////////////////////////////
        // initialize the program
        ////////////////////////////////////////////////////////////////////
        mt = new MasterTable(testCases);
        mt.problemTitle = problemTitle;
        mt.problemClass = problemClass;

        ClassLoader cl = Driver.class.getClassLoader();
        try {
            // This loads the student class up front so a missing class is reported early. Loading
            // failure is only printed and the run carries on.
            cl.loadClass("student."+studentClassTitle);
        } catch (ClassNotFoundException e) {
            System.err.println("Couldn't load class: student."+studentClassTitle);
            e.printStackTrace();
        }

        ////////////////////////////////////////////////////////////////////
        // handle special cases, like generating inputs, or textmode
        ////////////////////////////////////////////////////////////////////

        // GENERATE AN INPUT
        if (generateSize>0) {
            // Generating happens before the empty-test-case check, so -generate works even with no
            // tests present.
            Scaffold input = mt.newProblemClass();
            String comment = input.generateInput(generateSize);
            System.out.println(comment);
            System.out.println(input.toString());
            return;
        }

        // NO INPUTS ON COMMAND LINE AND NO TEST CASES ON DISK ...
        if (testCases.size()==0) {
            System.err.println("Error: no test cases found or specified");
            System.err.println("  specify input file(s) as command line arguments");
            System.exit(1);
        }

        // TEXTMODE
        if (textmodeFlag) {
            textModeDisplay(mt);
            return;
        }

        ////////////////////////////////////////////////////////////////////
        // MODE: GUI FULL LOOP
        ////////////////////////////////////////////////////////////////////
        guiModeDisplay(mt);

    } // start

    /** Setup and run with GUI - default mode */
    static void guiModeDisplay(MasterTable mt) {
        // pick "system" look and feel matching Linux, Mac, or Windows
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (UnsupportedLookAndFeelException | ClassNotFoundException |
                 InstantiationException | IllegalAccessException e) {
        }

        viewer = new Viewer(mt);

        boolean animateable = isAnimateable();

        // this will loop over all the test cases
        for (testCaseNum=0; testCaseNum<mt.size(); testCaseNum++) {
            // Status codes used in MasterTable: 0 queued, 1 running, 2 finished, 3 crashed.
            mt.setStatus(testCaseNum, 1); // currently running

            if (animateable) {
                Stepper.init(mt, viewer, testCaseNum);
            }

            viewer.updated(testCaseNum);
            // Passing -1 refreshes the report tab and -2 re-enables controls. Non-negative values
            // refresh that test case's tab.
            viewer.updated(-1); // report view
            runTestCase();

            if (animateable) Stepper.finish();

            viewer.updated(testCaseNum);
            viewer.updated(-1); // report view
            viewer.updated(-2); // enable all controls
        }

        // With a single test case there is nothing to compare, so no timing rerun is done.
        if (mt.size() <= 1) return; // nothing more needed...

        // must re-run fast tests for greater timing accuracy

        // any tests even fast?
        int fastCount=0;
        for (testCaseNum=0; testCaseNum<mt.size(); testCaseNum++) {
            long oldTime = mt.getExecutionTime(testCaseNum);
            // 1000000000 ns is one second. Only runs faster than that are timed again.
            if (oldTime < 1000000000L)  // less than a second?
                fastCount++;
        }
        if (fastCount == 0) return; // no test cases fast enough to recompute

        rerunning = true;

        long rerunTime = 0L;
        // This does at most 5 passes, stopping early once the summed times reach one second. For
        // example, 0.3 s per pass stops after the 4th pass, at 1.2 s.
        for (int cnt=0; cnt<5; cnt++) {
            for (testCaseNum=0; testCaseNum<mt.size(); testCaseNum++) {
                long oldTime = mt.getExecutionTime(testCaseNum);
                // less than a second? re-run
                if (oldTime < 1000000000L)
                    rerunTestCase();

                // get new time
                long newTime = mt.getExecutionTime(testCaseNum);
                // Every case's time is added, including slow ones that were not rerun. One slow
                // case therefore ends the reruns after the first pass.
                rerunTime += newTime;
            }

            // after 1 second of re-running, stop
            if (rerunTime >= 1000000000L)
                break;
        }

        viewer.updated(-1); // report view
        viewer.updated(-2); // enable all controls
    }

    /** Setup and run in text-only mode */
    static void textModeDisplay(MasterTable mt) {

        Stepper.setMode(-1); // text only

        // this will loop over all the test cases
        for (testCaseNum=0; testCaseNum<mt.size(); testCaseNum++) {

            mt.setStatus(testCaseNum, 1); // currently running

            runTestCase();

            System.out.println(mt.getFileName(testCaseNum)+" - "+
                mt.getEvaluation(testCaseNum));

        }
    }

   /** Print the help message to System.out. */
    static void printHelpMsg() {
        System.out.print(
        "Command line option flags:\n"+
        "  -help         Display option flags.\n"+
        "  -textmode     Output in text only. Do not use the graphical viewer.\n"+
        "  -output       Output solution to a 'soln.' file.\n"+
        "  -generate n   Generate an input of size n, printed to stdout."+
                          "  (Not available for all problems.)\n"+
        "  -solution     Use the solution code.  (Not intended for student use.)\n"
        );
    }

    /** Prints an error message and terminates the program.
     */
    static void error(String msg) {
        System.err.println("ERROR: "+msg);
        System.exit(1);
    }

    /** Run the test case given by testCaseNum (which must
     * be set) and update the data in the MasterTable.
     */
    static void runTestCase() {
        // read the input file
        Scaffold result = mt.readProblem(testCaseNum, 1); // student
        mt.setComment(testCaseNum, result.getTestCaseComment());
 
        // this runs the student's code
        long startTime,endTime;
        // Any runtime exception from the run marks the case crashed, and the next case runs.
        try {
            startTime = System.nanoTime();

            if (solutionFlag)
                result.runSolution();
            else
                result.runStudent();

            endTime = System.nanoTime();
        } catch (RuntimeException e) {
            System.err.println("Your code has thrown an exception: "+e.getMessage());
            e.printStackTrace();
            // The status is written under the MasterTable lock because the viewer reads it from
            // another thread.
            mt.lock();
            try {
                mt.setStatus(testCaseNum, 3); // crashed
            } finally {
                mt.unlock();
            }
            return;
        }

        // re-read the input file to get a solution
        Scaffold refSoln = mt.readProblem(testCaseNum, 2); // reference solution
        // evaluate solution
        String evaluation = result.solutionEval(refSoln);

        // update the data in the MasterTable
        mt.lock();
        try {
            mt.setProblem(testCaseNum, 1, result);
            mt.setProblem(testCaseNum, 2, refSoln);
            mt.setEvaluation(testCaseNum,evaluation);

            mt.setStatus(testCaseNum, 2); // finished
            // Timing covers only the solving call, not reading the input or evaluating the answer.
            mt.setExecutionTime(testCaseNum, endTime-startTime);
        } finally {
            mt.unlock();
        }

        // write out the solution (to file "soln.###")
        if (outputFlag) {
            try {
                String fileName = mt.getFileName(testCaseNum);

                // write result string
                FileWriter outFile = new FileWriter("soln."+fileName);
                PrintWriter out = new PrintWriter(outFile);
                out.println("# reference solution for: "+fileName);
                out.append(result.toString());
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Re-run the test case given by testCaseNum (which must
     * be set) and update the data in the MasterTable if faster time.
     */
    static void rerunTestCase() {
        // read the input file
        Scaffold result = mt.readProblem(testCaseNum, 1); // student

        // this runs the student's code
        long startTime,endTime;
        try {
            startTime = System.nanoTime();

            if (solutionFlag)
                result.runSolution();
            else
                result.runStudent();

            endTime = System.nanoTime();
        } catch (RuntimeException e) {
            // A crash on rerun leaves the first run's status and time untouched.
            return;
        }

        // update the execution time
        mt.lock();
        try {
            long oldTime = mt.getExecutionTime(testCaseNum);
            long newTime = endTime-startTime;
            // Only an improvement is kept, so the reported time is the best of all runs.
            if (newTime<oldTime) mt.setExecutionTime(testCaseNum, newTime);
        } finally {
            mt.unlock();
        }

    }

    /** Return true if and only if the problem class declares a
     * method named <code>show</code> and thus it can be "animated".
     */
    static boolean isAnimateable() {
        for (Method m : mt.problemClass.getDeclaredMethods()) {
            // Only methods declared directly on the problem class count, not inherited ones.
            if (m.getName().compareTo("show") != 0) continue;
            return true;
        }
        return false;
    }

    /** Return the current test case Number.
     * This value can change while the test cases are being run.
     */
    static int getCurTestCaseNum() {
        return testCaseNum;
    }

    /** Gather test case names from the tests/ directory
     * <p>
     * Since these are distributed within jars... it is a little more
     * complicated.  We need to seek and read the zip itself.
     */
    static void gatherTestsFromDir(ArrayList<String> testCases) {
        /////////////////////////////////////////
        // use the tests folder in the project if it exists,
        // otherwise, scan all *.jar files in the classpath for tests.
        /////////////////////////////////////////
        File dir = new File("tests");
        // A local tests/ directory takes priority over tests packed in jars. Its entries are
        // listed unsorted and unfiltered here.
        if (dir.exists()) {
            // add the files in the directory
            String fileNames[] = dir.list();
            for (int i=0; i<fileNames.length; i++) {
                testCases.add(fileNames[i]);
            }
        } else {
            String classpath = System.getProperty("java.class.path");
            // The classpath is split on both ':' and ';' so both Unix and Windows separators work.
            String cpaths[] = classpath.split("[:;]");
            for (int i=0; i<cpaths.length; i++) {
                String jarfilename = cpaths[i];
                if (!jarfilename.endsWith(".jar")) continue;

                try {
                    JarFile jarFile = new JarFile(jarfilename);
                    Enumeration<JarEntry> entries = jarFile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        String fname = entry.getName();
                        if (fname.startsWith("tests/")) {
                            // The value 6 is the length of "tests/". The directory entry itself
                            // leaves an empty name, which is skipped below.
                            fname = fname.substring(6); // just leave the file name
                            if (fname.length() > 0) // empty names are "directories"
                                testCases.add(fname);
                        }
                    }
                    jarFile.close();
                } catch (Exception e) {
                    // Any unreadable jar ends the program.
                    error(e.toString());
                }
            }
        }
    }
}
