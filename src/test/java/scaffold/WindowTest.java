package scaffold;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import kruskal.Kruskal;

/**
 * The window, on one run of Kruskal's main over tests/ (needs a display).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WindowTest {
    /** The thread that runs the Driver */
    static Thread driver;

    /** Start the program as its users do, with no options. */
    @BeforeAll
    static void start() throws Exception {
        // main blocks in show() until Step or Run, so it gets its own thread while the test drives
        // the window.
        driver = new Thread(() -> Kruskal.main(new String[0]));
        driver.start();
        await(() -> Driver.viewer != null);
    }

    /** Wait until cond holds. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // A 20-second limit makes a stuck condition fail instead of hanging the run.
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }

    /** Run r on the event thread and wait for it. */
    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Return the number of lines of the student's view of case 0. */
    static int studentLines() {
        // Each step adds one line, so the line count measures progress.
        return Driver.mt.get(0).get(1).problem.toString().split("\n").length;
    }

    /** Return true when the Driver waits in show() with case 0's student view set. */
    static boolean waitingInShow() {
        // WAITING means the driver thread is blocked, which is taken as being parked in show().
        return Driver.mt.get(0).get(1).problem != null && driver.getState() == Thread.State.WAITING;
    }

    /** Return the view choice with the given label. */
    static AbstractButton choice(String label) {
        for (AbstractButton b : Driver.viewer.choices)
            if (b.getText().equals(label)) return b;
        return null;
    }

    /** show() waits for Step, one step at a time; Run finishes without waiting. */
    @Test
    @Order(1)
    void stepWaitsAndRunFinishes() throws Exception {
        await(WindowTest::waitingInShow);
        int lines = studentLines();
        // With no click, the view must not advance.
        Thread.sleep(300);
        assertEquals(lines, studentLines());
        assertEquals(1, Driver.mt.getStatus(0));

        onEdt(() -> Driver.viewer.stepButton.doClick());
        // One Step click adds exactly one line.
        await(() -> waitingInShow() && studentLines() == lines + 1);

        onEdt(() -> Driver.viewer.runButton.doClick());
        // The join is bounded so a run that never ends fails here. The later tests use this
        // finished run.
        driver.join(30000);
        assertFalse(driver.isAlive());
    }

    /** A tab per case and the report of each case's evaluation and time. */
    @Test
    @Order(2)
    void reportShowsEveryCase() throws Exception {
        // Tabs follow natural order, so t10 comes after t2.
        String names[] = { "t1", "t2", "t10", "Report" };
        onEdt(() -> {
            assertEquals("Kruskal's Minimum Spanning Tree", Driver.viewer.frame.getTitle());
            ReportTab.ReportTableModel table = Driver.viewer.report.table;
            for (int i=0; i<4; i++) assertEquals(names[i], Driver.viewer.tabs.getTitleAt(i));
            for (int r=0; r<3; r++) {
                assertEquals(names[r], table.getValueAt(r, 0));
                assertEquals("correct", table.getValueAt(r, 1));
                assertTrue(table.getValueAt(r, 2).endsWith(" seconds"));
            }
        });
    }

    /** The student's or the reference view, as a picture or as text. */
    @Test
    @Order(3)
    void viewsShowTheChosenProblem() throws Exception {
        onEdt(() -> {
            assertTrue(choice("Text").isEnabled());
            choice("Solution").doClick();
            choice("Text").doClick();
            // Solution with Text shows the text of view 2 of case 0.
            assertEquals(Driver.mt.get(0).get(2).problem.toString(), Driver.viewer.texts[0].getText());
            assertSame(Driver.viewer.textPanes[0], Driver.viewer.viewPanels[0].getComponent(0));
            choice("Student").doClick();
            choice("Picture").doClick();
            assertSame(Driver.mt.get(0).get(1).drawingPanel, Driver.viewer.viewPanels[0].getComponent(0));
        });
    }

    /** A press on the picture shows the magnifier there, 4x; moving off hides it. */
    @Test
    @Order(4)
    void magnifierFollowsThePress() throws Exception {
        onEdt(() -> Driver.viewer.tabs.setSelectedIndex(0));
        // The panel must be showing, or getLocationOnScreen fails.
        Thread.sleep(300);
        onEdt(() -> {
            DrawingPanel dp = Driver.mt.get(0).get(1).drawingPanel;
            Kruskal k = (Kruskal) Driver.mt.get(0).get(1).problem;
            // This uses point 4 of the first case, which must have at least five points.
            int x = (int) dp.scaleInfo.x(k.x[4]), y = (int) dp.scaleInfo.y(k.y[4]);
            Point corner = dp.getLocationOnScreen();
            sendMouse(dp, MouseEvent.MOUSE_PRESSED, corner.x + x, corner.y + y);
            assertTrue(Magnifier.frame.isVisible());
            // The 400x400 magnifier is centred on the press, hence the 200 offset on each side.
            assertEquals(new Point(corner.x + x - 200, corner.y + y - 200), Magnifier.frame.getLocation());
            BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            Magnifier.panel.paint(image.createGraphics());
            // (200,200) is the press point in the magnifier, and 8 pixels to the right still lies
            // in the enlarged black dot.
            assertEquals(0, image.getRGB(200 + 8, 200) & 0xffffff);  // inside the 4x dot

            // Five pixels left of the drawing panel is outside the picture.
            sendMouse(Magnifier.panel, MouseEvent.MOUSE_MOVED, corner.x - 5, corner.y + y);
            assertFalse(Magnifier.frame.isVisible());
        });
    }

    /** Send component a mouse event of the given id at screen point (sx,sy). */
    static void sendMouse(JComponent component, int id, int sx, int sy) {
        Point corner = component.getLocationOnScreen();
        // The event carries coordinates relative to the component as well as screen coordinates.
        component.dispatchEvent(new MouseEvent(component, id, 0L, 0, sx - corner.x, sy - corner.y,
            sx, sy, 1, false, MouseEvent.BUTTON1));
    }

    /** The report prints on one page. */
    @Test
    @Order(5)
    void reportPrintsOnePage() throws Exception {
        onEdt(() -> {
            try {
                // 612x792 is a letter page at 72 units per inch.
                BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
                PageFormat pf = new PageFormat();
                assertEquals(Printable.PAGE_EXISTS, Driver.viewer.report.print(page.createGraphics(), pf, 0));
                int ink = 0;
                for (int y=0; y<792; y++)
                    for (int x=0; x<612; x++)
                        if ((page.getRGB(x, y) & 0xffffff) != 0) ink++;
                // The page starts black, so this counts pixels that printing painted in another
                // colour.
                assertTrue(ink > 100);
                assertEquals(Printable.NO_SUCH_PAGE, Driver.viewer.report.print(page.createGraphics(), pf, 1));
            } catch (Exception e) {
                // invokeAndWait's Runnable cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        });
    }
}
