package scaffold;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Custom panel that is used to magnify a portion of the
 * DrawingPanel.
 * <p>
 * Handles scaling the graphics buffer to match the panel
 * and then drawing the currently viewed test case into it.
 */
class MagnifierPanel extends JPanel {

    ////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////


    /**
     * Construct the panel.
     */
    MagnifierPanel()
    {
        super();
        setOpaque(true);
        setBackground(new Color(237,246,250));
        setBorder( BorderFactory.createLineBorder(Color.BLACK, 1) );
        // blank cursor
        Toolkit toolkit = getToolkit();
        // A fully transparent 1x1 image makes the cursor invisible over the magnifier, so it does
        // not hide the enlarged view.
        BufferedImage cursorImg = new BufferedImage(1, 1,
            BufferedImage.TYPE_INT_ARGB);
        Cursor blankCursor = toolkit.createCustomCursor(cursorImg,
            new Point(), null);
        this.setCursor(blankCursor);
    }


    ////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////


    /**
     * {@inheritDoc}
     *
     * <p>This is the important method where the scaling is done.</p>
     */
    @Override
    public void
    paintComponent(Graphics g)
    {
        super.paintComponent(g);

        // (px,py) point of interest, the center of the magnifier
        // The difference between global screen coordinates, and
        // local (0,0)-based coordinates of the DrawingPanel (dpScreenRegion)
        int px = Magnifier.screenX - Magnifier.dpScreenRegion.x;
        int py = Magnifier.screenY - Magnifier.dpScreenRegion.y;

        Graphics2D g2 = (Graphics2D) g;

        // always gets reset at the end
        AffineTransform initialTransform = g2.getTransform();

        // The order matters. The point of interest ends up at the frame centre (200,200) with a 4x
        // zoom, so the 400-pixel window shows a 100x100 area of the panel.
        g2.translate(Magnifier.size/2,Magnifier.size/2);  // use pivotal point as origin
        g2.scale(4,4);
        g2.translate(-px,-py);  // reset origin to DrawingPanel (0,0)

        magnifiedDraw(g2);

        // restore the original transform
        g2.setTransform(initialTransform);
    }

    /** Draw the currently viewed picture of the current test case into g2. */
    public void
    magnifiedDraw(Graphics2D g2) {
        // A negative tab number means the report or graph view, which has no picture to magnify.
        int testCaseNum = Viewer.curViewingTab;
        if (testCaseNum<0) {
            System.err.println("internal error it should not be here to magnify the report or graph");
            System.err.println("it should never get here");
            return;
        }

        // For now we do not attempt to magnify text views
        // in particular we can't control font sizes or anything
        // basically magnifying would be no different than just
        // scaling things up
        if (Viewer.pictureOrTextSelection == 0) { // text view
            System.err.println("SORRY - magnifying the text view has not yet been implemented");
            System.err.println("it should never get here");
            return;
        }
        
        MasterTableEntry mte = Magnifier.mt.get(testCaseNum);
        ViewStuff view = mte.get(Viewer.viewNum);
        // The panel's own scaleInfo is reused, so the magnified image matches the panel's layout
        // before the 4x scale.
        new PageDrawer(g2,view.problem,view.drawingPanel.scaleInfo,true);

    }

}
