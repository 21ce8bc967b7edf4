package scaffold;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.locks.ReentrantLock;

/**
 * All the data shared about the test cases, one MasterTableEntry each,
 * in the order given, to be shown on the GUI.
 */
public class MasterTable {
    /** The title of the problem */
    String problemTitle;

    /** The class that defines the problem */
    Class problemClass;

    /** The test cases */
    ArrayList<MasterTableEntry> entries = new ArrayList<MasterTableEntry>();

    /** Guards the entries written by the Driver and read by the Viewer */
    ReentrantLock lock = new ReentrantLock();


    ////////////////////////////////////////////////////////////////
    // Construction
    ////////////////////////////////////////////////////////////////


    /** Construct the table of the given test case names. */
    MasterTable(ArrayList<String> testCases) {
        // Entries keep the given order, so an entry's index is also its tab index.
        for (String name : testCases)
            entries.add(new MasterTableEntry(name));
    }


    ////////////////////////////////////////////////////////////////
    // Access to the test cases
    ////////////////////////////////////////////////////////////////


    /** Return the title of the problem. */
    public String getProblemTitle() {
        return problemTitle;
    }

    /** Return the number of test cases. */
    public int size() {
        return entries.size();
    }

    /** Return test case i. */
    MasterTableEntry get(int i) {
        return entries.get(i);
    }

    /** Return the file name of test case i. */
    String getFileName(int i) {
        return get(i).fileName;
    }

    /** Set the comment of test case i. */
    void setComment(int i, String comment) {
        get(i).comment = comment;
    }

    /** Return the status of test case i: 0 queued, 1 running, 2 finished, 3 crashed. */
    int getStatus(int i) {
        return get(i).status;
    }

    /** Set the status of test case i. */
    void setStatus(int i, int status) {
        get(i).status = status;
    }

    /** Return the evaluation of test case i. */
    String getEvaluation(int i) {
        return get(i).evaluation;
    }

    /** Set the evaluation of test case i. */
    void setEvaluation(int i, String evaluation) {
        get(i).evaluation = evaluation;
    }

    /** Return the execution time of test case i in nanoseconds, -1 until timed. */
    long getExecutionTime(int i) {
        return get(i).executionTime;
    }

    /** Set the execution time of test case i in nanoseconds. */
    void setExecutionTime(int i, long time) {
        get(i).executionTime = time;
    }

    /** Set the problem of view viewNum (1 student, 2 reference) of test case i. */
    void setProblem(int i, int viewNum, Scaffold problem) {
        get(i).get(viewNum).problem = problem;
    }

    /** Take the lock on the table. */
    void lock() {
        lock.lock();
    }

    /** Release the lock on the table. */
    void unlock() {
        lock.unlock();
    }


    ////////////////////////////////////////////////////////////////
    // Problems
    ////////////////////////////////////////////////////////////////


    /** Return a new instance of the problem class. */
    Scaffold newProblemClass() {
        try {
            // A failure goes through Driver.error, and null is returned if that call comes back.
            return (Scaffold) problemClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Driver.error("can't create the problem: "+e);
            return null;
        }
    }

    /**
     * Return a new problem read from the input of test case i, with its
     * first '#' line as its comment.  With which 1 it is the student's copy
     * as read; with which 2 the reference copy, solved by runSolution().
     */
    Scaffold readProblem(int i, int which) {
        Scaffold problem = newProblemClass();
        StringBuilder body = new StringBuilder();
        String comment = null;
        // The input is read as UTF-8 whatever the platform default is. The try block closes the
        // stream.
        try (Scanner in = new Scanner(openInput(getFileName(i)), "UTF-8")) {
            while (in.hasNextLine()) {
                String line = in.nextLine();
                // '#' lines are dropped wherever they appear. Only the first becomes the comment,
                // without its '#' and surrounding blanks, so "#  5 points " gives "5 points".
                if (!line.trim().startsWith("#")) body.append(line).append('\n');
                else if (comment == null) comment = line.trim().substring(1).trim();
            }
        }
        // With no '#' line the comment stays "".
        if (comment != null) problem.testCaseComment = comment;
        problem.readInput(new Scanner(body.toString()));
        // Only the reference copy is solved here. The student's copy is returned unsolved.
        if (which == 2) problem.runSolution();
        return problem;
    }

    /**
     * Open the input named name: the file of that name, else tests/name,
     * else the class path resource tests/name.
     */
    private InputStream openInput(String name) {
        try {
            // The name as given, relative to the working directory, wins over tests/name. isFile
            // skips folders.
            for (File f : new File[] { new File(name), new File("tests", name) })
                if (f.isFile()) return new FileInputStream(f);
        } catch (IOException e) {
            Driver.error(e.toString());
        }
        // An empty name would find the folder tests/ itself.
        InputStream in = name.isEmpty() ? null
            : MasterTable.class.getClassLoader().getResourceAsStream("tests/"+name);
        // null means the input was found neither on disk nor on the class path.
        if (in == null) Driver.error("test case not found: "+name);
        return in;
    }
}
