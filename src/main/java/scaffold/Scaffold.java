package scaffold;

import java.awt.geom.Rectangle2D;
import java.util.Scanner;

/**
 * What a problem implements to be run by the Driver: reading and
 * generating its input, running the student's and the reference
 * solution, evaluating an answer, and drawing itself.
 * <p>
 * A problem that also declares a <code>show()</code> method, handing
 * itself to {@link Stepper#show}, can be stepped through in the Viewer.
 */
public abstract class Scaffold {
    /** The test case comment: the first '#' line of the input */
    String testCaseComment = "";

    /** Read the input of a test case, its comment lines already removed. */
    public abstract void readInput(Scanner in);

    /** Make this a random input of size n, and return a '#' comment line for it. */
    public abstract String generateInput(int n);

    /** Return the problem in the test case format, with its answer once solved. */
    @Override
    public abstract String toString();

    /** Solve the problem with the student's solution. */
    public abstract void runStudent();

    /** Solve the problem with the reference solution. */
    public abstract void runSolution();

    /** Return the evaluation of this answer against the reference solution ref. */
    public abstract String solutionEval(Scaffold ref);

    /** Return the region, in the problem's own coordinates, that the picture covers. */
    public abstract Rectangle2D getBounds();

    /** Draw the problem through the calls of the PageDrawer pd. */
    public abstract void draw(PageDrawer pd);

    /** Return the test case comment. */
    public String getTestCaseComment() {
        // Set by MasterTable.readProblem to the first '#' line, without its '#', before readInput
        // runs. It stays "" when the input has no such line.
        return testCaseComment;
    }
}
