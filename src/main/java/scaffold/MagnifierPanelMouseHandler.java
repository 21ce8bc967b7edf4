package scaffold;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles mouse events when over the MagnifierPanel
 */
class MagnifierPanelMouseHandler extends MouseAdapter {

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
     * <p>Hide the magnifier frame.</p>
     */
    @Override
    public void mouseExited(MouseEvent event) {
        // The frame hides when the mouse leaves the magnifier window.
        Magnifier.frame.setVisible(false);
    }

    /**
     * {@inheritDoc}
     *
     * <p>Just make the window invisible.</p>
     */
    @Override
    public void mousePressed(MouseEvent event) {
        Magnifier.frame.setVisible(false);
    }

    /**
     * {@inheritDoc}
     *
     * <p>While still over the DrawingPanel, continue to
     * magnify points. Otherwise, hide the magnifier panel.</p>
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        // Note that we are concerned here with
        // global screen coordinates
        int sx = event.getXOnScreen();
        int sy = event.getYOnScreen();
        // Because the frame follows the mouse, this handler keeps receiving moves. Leaving the
        // panel's screen rectangle hides the frame.
        if (Magnifier.dpScreenRegion.contains(sx, sy)) {
            // inside the drawing panel - keep tracking them
            Magnifier.moveTo(sx,sy);
        } else {
            // outside
            Magnifier.frame.setVisible(false);
        }
    }
}
