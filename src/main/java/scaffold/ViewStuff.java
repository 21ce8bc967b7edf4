package scaffold;

/**
 * One view of a test case: the student's answer or the reference solution.
 */
class ViewStuff {
    /** The problem shown, null until the test case has run */
    Scaffold problem = null;

    /** The panel that draws the problem, made by the Viewer */
    DrawingPanel drawingPanel = null;
}
