package scaffold;

/**
 * The data of one test case in the MasterTable.
 */
class MasterTableEntry {
    /** The test case (input file) name */
    String fileName;

    /** The test case comment */
    String comment = "";

    /** 0 queued, 1 running, 2 finished, 3 crashed */
    int status = 0;

    /** The evaluation of the answer */
    String evaluation = "";

    /** Execution time in nanoseconds, -1 until timed */
    long executionTime = -1L;

    /** The views: 1 the student's answer, 2 the reference solution (0 unused) */
    ViewStuff views[] = { null, new ViewStuff(), new ViewStuff() };

    /** Construct the entry of the test case fileName. */
    MasterTableEntry(String fileName) {
        this.fileName = fileName;
    }

    /** Return view viewNum: 1 the student's answer, 2 the reference solution. */
    ViewStuff get(int viewNum) {
        // Index 0 holds null, so views are numbered 1 and 2 as everywhere else. Asking for 0 gives
        // null, and 3 throws.
        return views[viewNum];
    }
}
