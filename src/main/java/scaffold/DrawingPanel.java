package scaffold;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel that draws the picture of one view of a test case, using its own
 * size as the page.
 */
class DrawingPanel extends JPanel {
    /** The view drawn */
    ViewStuff view;

    /** The mapping used for the last drawing, shared with the Magnifier */
    ScaleInfo scaleInfo = new ScaleInfo();

    /** Construct the panel that draws the given view. */
    DrawingPanel(ViewStuff view) {
        this.view = view;
        setBackground(Color.white);
    }

    /** Paint the view's problem, fitted to the panel. */
    @Override
    public void paintComponent(Graphics g) {
        // Clears the panel to its white background before drawing.
        super.paintComponent(g);
        // The page size is read again on every paint, so the picture refits when the window is
        // resized.
        scaleInfo.pageWidth = getWidth();
        scaleInfo.pageHeight = getHeight();
        // Drawing happens inside the constructor. It also fits scaleInfo, which the Magnifier then
        // reads.
        new PageDrawer((Graphics2D) g, view.problem, scaleInfo, false);
    }
}
