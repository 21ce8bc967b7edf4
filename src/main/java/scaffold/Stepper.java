package scaffold;

/**
 * Lets the running code show its state in the Viewer through show(),
 * and in step mode waits for the Step button between one state and the
 * next.
 */
public class Stepper {
    /** -1 text only, 0 run without waiting, 1 step (the window's first mode) */
    static int mode = 1;

    /** The test cases */
    static MasterTable mt;

    /** The window that shows the states, null outside init() and finish() */
    static Viewer viewer = null;

    /** The test case being run */
    static int testCaseNum;

    /** Set by the Step button, taken by the next show() */
    static boolean stepPressed = false;


    ////////////////////////////////////////////////////////////////
    // Driver side
    ////////////////////////////////////////////////////////////////


    /** Set the mode: -1 text only, 0 run, 1 step; Run sets 0 and lets a waiting show() go. */
    static synchronized void setMode(int m) {
        mode = m;
        // Wakes a waiting show(). With mode 0 its loop ends and the run goes on.
        Stepper.class.notifyAll();
    }

    /** Start showing the states of test case i in the viewer. */
    static synchronized void init(MasterTable mt, Viewer viewer, int i) {
        Stepper.mt = mt;
        Stepper.viewer = viewer;
        testCaseNum = i;
        // Drops a Step pressed before this case, so the first show() still waits.
        stepPressed = false;
    }

    /** Stop showing states, until the next init(). */
    static synchronized void finish() {
        // Later show() calls return at once.
        viewer = null;
    }

    /** The Step button: let a waiting show() go, one step. */
    static synchronized void step() {
        // A boolean, so several presses before the next show() release only one step.
        stepPressed = true;
        Stepper.class.notifyAll();
    }


    ////////////////////////////////////////////////////////////////
    // Problem side
    ////////////////////////////////////////////////////////////////


    /**
     * Show the state of the running problem as the student's view of the
     * current test case and, in step mode, wait for Step or Run.  Returns
     * at once in text mode and outside init() and finish().
     */
    public static synchronized void show(Scaffold problem) {
        // The whole method holds the Stepper.class monitor. wait() releases it, so step() and
        // setMode() can get in.
        if (mode < 0 || viewer == null) return;
        // The running problem itself is stored, not a copy, so the view draws its live state.
        mt.setProblem(testCaseNum, 1, problem);
        viewer.updated(testCaseNum);
        // Loops so that a wake-up without Step or Run waits again.
        while (mode == 1 && !stepPressed) {
            try {
                Stepper.class.wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait and leaves stepPressed as it is.
                return;
            }
        }
        // Consumes the press, so the next show() waits again.
        stepPressed = false;
    }
}
