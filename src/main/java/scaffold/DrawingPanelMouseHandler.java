package scaffold;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Handles mouse events when over a DrawingPanel.
 *
 * Note: this class is shared among all DrawingPanels.
 */
class DrawingPanelMouseHandler extends MouseAdapter {

    /**
     * {@inheritDoc}
     *
     * <p>Nothing to do.</p>
     */
    @Override
    public void mouseEntered(MouseEvent event) {
    }

    /**
     * {@inheritDoc}
     *
     * <p>Nothing to do.</p>
     */
    @Override
    public void mouseExited(MouseEvent event) {
    }


    /**
     * {@inheritDoc}
     *
     * <p>Show the Magnifier magnifying the point the user clicked on.</p>
     */
    @Override
    public void mousePressed(MouseEvent event) {
        // Get screen coordinates in drawing panel, (0,0) upper left
        JPanel p = (JPanel)event.getSource();
        // Get size of DrawingPanel
        int w = p.getWidth();
        // Width and height come from the panel that fired the event, because one handler is shared
        // by every DrawingPanel.
        int h = p.getHeight();
        // Get screen (x,y) of the DrawingPanel
        Point corner = p.getLocationOnScreen();
        // region will be the rectangle defining where (in global screen coordinates)
        // the DrawingPanel is posted
        Magnifier.dpScreenRegion = new Rectangle(corner.x,corner.y, w, h);

        // Location of click on screen in global coordinates
        int sx = event.getXOnScreen();
        int sy = event.getYOnScreen();

        // The click point becomes the magnifier centre. dpScreenRegion must be set first, because
        // MagnifierPanel.paintComponent subtracts its corner from this point and the move handler
        // tests against it.
        Magnifier.moveTo(sx, sy);
        // The frame is only shown after moveTo has placed it, so it never flashes at a stale
        // location.
        Magnifier.frame.setVisible(true);
    }

    /**
     * {@inheritDoc}
     *
     * <p>Nothing to do.</p>
     */
    @Override
    public void mouseMoved(MouseEvent event) {
    }
}
