package scaffold;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * Draws a problem onto a page: the problem's draw() calls drawPoint and
 * drawLine in its own coordinates, which the ScaleInfo maps to pixels.
 */
public class PageDrawer {
    /** Radius of a point, in pixels */
    static final double pointRadius = 3.0;

    /** Where to draw */
    Graphics2D g2;

    /** The mapping from the problem's coordinates to pixels */
    ScaleInfo scaleInfo;

    /**
     * Draw the problem (nothing when it is null) on g2.  Unless magnified,
     * scaleInfo is first fitted to the problem's bounds on its page; the
     * magnifier reuses the panel's scaleInfo as it is.
     */
    PageDrawer(Graphics2D g2, Scaffold problem, ScaleInfo scaleInfo, boolean magnified) {
        this.g2 = g2;
        this.scaleInfo = scaleInfo;
        // A test case that has not run has no problem, so its page stays blank.
        if (problem == null) return;
        // The magnifier keeps the panel's mapping, so it shows the same place at its own size.
        if (!magnified) scaleInfo.fit(problem.getBounds());
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.black);
        problem.draw(this);
    }

    /** Draw a point at (x,y). */
    public void drawPoint(double x, double y) {
        // The radius is in pixels, not problem units, so a dot is 6 pixels across at any scale.
        g2.fill(new Ellipse2D.Double(scaleInfo.x(x) - pointRadius, scaleInfo.y(y) - pointRadius,
                                     2*pointRadius, 2*pointRadius));
    }

    /** Draw a line from (x1,y1) to (x2,y2). */
    public void drawLine(double x1, double y1, double x2, double y2) {
        g2.draw(new Line2D.Double(scaleInfo.x(x1), scaleInfo.y(y1),
                                  scaleInfo.x(x2), scaleInfo.y(y2)));
    }
}
