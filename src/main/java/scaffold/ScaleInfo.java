package scaffold;

import java.awt.geom.Rectangle2D;

/**
 * The size of a page, and the mapping from the problem's coordinates to
 * its pixels: one scale for x and y, inside a small margin.
 */
class ScaleInfo {
    /** The margin round the picture, in pixels */
    static final double margin = 10.0;

    /** Width of the page in pixels */
    double pageWidth;

    /** Height of the page in pixels */
    double pageHeight;

    /** Pixels per unit of the problem's coordinates */
    double scale = 1.0;

    /** The problem's x coordinate drawn at the left margin */
    double minX = 0.0;

    /** The problem's y coordinate drawn at the top margin */
    double minY = 0.0;

    /** Fit the mapping so that the region bounds fills the page. */
    void fit(Rectangle2D bounds) {
        // One scale for both axes keeps the shape. The smaller ratio makes the whole region fit:
        // an 800x600 page and a 1x1 region give min(780, 580) = 580.
        scale = Math.min((pageWidth - 2*margin) / bounds.getWidth(),
                         (pageHeight - 2*margin) / bounds.getHeight());
        // a single point, or a page too small, has no scale of its own
        if (Double.isInfinite(scale) || Double.isNaN(scale) || scale <= 0.0) scale = 1.0;
        // Rows grow downward, so a larger y is drawn lower on the page.
        minX = bounds.getMinX();
        minY = bounds.getMinY();
    }

    /** Return the pixel column of the problem's x coordinate. */
    double x(double x) {
        // For example, scale 580 with minX 0 puts x = 0.5 at 10 + 290 = 300.
        return margin + scale*(x - minX);
    }

    /** Return the pixel row of the problem's y coordinate. */
    double y(double y) {
        return margin + scale*(y - minY);
    }
}
