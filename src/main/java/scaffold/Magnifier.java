package scaffold;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * Undecorated window that shows an enlarged view of the area
 * of a DrawingPanel around the mouse.
 */
public class Magnifier {
    /** Link to the test case information */
    static MasterTable mt = null;

    /** size of the magnifier window */
    static final int size = 400;

    /** x location on the screen where magnifier is located */
    static int screenX;

    /** y location on the screen where magnifier is located */
    static int screenY;

    /** defines the bounds of the DrawingPanel on the global screen coordinates */
	static Rectangle dpScreenRegion;

    /** window that has a panel that displays the content */
    static JFrame frame = null;

    /** panel that contains the content, paintComponent will scale and
     * draw into this JPanel
     */
    static MagnifierPanel panel = null;

    /** DrawingPanel mouse handler, shared among all of them */
    static DrawingPanelMouseHandler drawingPanelMouseHandler = null;

    /** MagnifierPanel mouse handler, handle when mouse exits on top */
    static MagnifierPanelMouseHandler magnifierPanelMouseHandler = null;

    /** magnifying glass cursor */
    static Cursor cursor = null;


	////////////////////////////////////////////////////////////////////////
    // Initialization
    ////////////////////////////////////////////////////////////////////////


    /**
     * Construct the magnifier.
     */
    public static void init(MasterTable mt) {
	    // mt must be set before makeMagnifierCursor, which uses it to locate the image resource.
	    Magnifier.mt = mt;

        frame = new JFrame();
        frame.setUndecorated(true);
        frame.setSize(size,size);

        // This single frame and panel are shared by every DrawingPanel.
        panel = new MagnifierPanel();
        frame.setContentPane(panel);

        // Both handlers must exist before attachMouseHandler is called, or null listeners would be
        // added.
        drawingPanelMouseHandler = new DrawingPanelMouseHandler();
        magnifierPanelMouseHandler = new MagnifierPanelMouseHandler();
        panel.addMouseListener(magnifierPanelMouseHandler);
        panel.addMouseMotionListener(magnifierPanelMouseHandler);

        cursor = makeMagnifierCursor();
    }


	////////////////////////////////////////////////////////////////////////
    // Public members
    ////////////////////////////////////////////////////////////////////////


    /**
     * Move the magnifier frame, magnifying around the point (screenX,screenY)
     */
    public static void moveTo(int screenX, int screenY) {
        Magnifier.screenX = screenX;
        Magnifier.screenY = screenY;
        // Centers frame around point (screenX,screenY)
        frame.setLocation(screenX - size/2, screenY - size/2);
        frame.repaint();
    }


    /**
     * Set the magnifier as a mouse handler, and holding the magnifying glass
     * cursor for a given DrawingPanel.
     * <p>
     * Can be repeatedly called for any number DrawingPanel of as well as
     * for a given DrawingPanel more than once.
     */
    public static void attachMouseHandler(DrawingPanel dp) {
        // Calling this again for the same panel adds the shared listener again, so its events are
        // delivered twice.
        dp.setCursor(cursor);
        dp.addMouseListener(drawingPanelMouseHandler);
        dp.addMouseMotionListener(drawingPanelMouseHandler);
    }


    /**
     * Build the magnifying glass cursor from its image resource,
     * or return null if the image can't be read.
     */
    public static Cursor makeMagnifierCursor() {
        String path = "images/magnifyingGlass32.png";
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        try {
            URL imgURL = mt.getClass().getResource(path);
            // A missing resource gives a null URL. ImageIO.read then throws
            // IllegalArgumentException, which is not caught here.
            Image image = ImageIO.read(imgURL);  

            // Set an appropriate "hot spot" for the image.  
            Point hotSpot = new Point(11,11);  
    
            // Turn the icon into a custom cursor.  
            cursor = toolkit.createCustomCursor(image,hotSpot,"magnifier");

            return cursor;
    
          // Handle or report any errors that occur.  
        } catch (IOException e) {
            System.err.println("Error loading: "+path);
            return null;
        }
    }


}
