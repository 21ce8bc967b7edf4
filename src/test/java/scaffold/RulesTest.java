package scaffold;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kruskal.Kruskal;

/**
 * The rules the runs rest on: natural order, reading a problem, its
 * evaluation and its picture.
 */
class RulesTest {
    /** An empty folder for each test */
    @TempDir
    File tmp;

    /** Digit runs compare by value, the rest character by character. */
    @Test
    void naturalOrder() {
        ArrayList<String> names = new ArrayList<String>(
            Arrays.asList("t10", "b", "t2", "t1", "a10b", "a9b", "t1x"));
        names.sort(Strings.getNaturalComparator());
        // 9 sorts before 10 by value, a name that is a prefix of another comes first, and t2
        // precedes t10.
        assertEquals(Arrays.asList("a9b", "a10b", "b", "t1", "t1x", "t2", "t10"), names);
    }

    /** The first '#' line is the comment, other comments are dropped; 2 is solved. */
    @Test
    void readProblemTakesTheCommentAndFindsTheInput() throws Exception {
        File input = new File(tmp, "in");
        Files.writeString(input.toPath(), "# first\n2\n# second\n0 0\n3 4\n");
        // A path is read as given, while "t2" has no folder.
        MasterTable mt = new MasterTable(new ArrayList<String>(Arrays.asList(input.toString(), "t2")));
        // readProblem builds its problems from this class.
        mt.problemClass = Kruskal.class;

        Scaffold student = mt.readProblem(0, 1);
        assertEquals("first", student.getTestCaseComment());
        // Coordinates are printed as doubles, and the later '#' line does not appear.
        assertEquals("2\n0.0 0.0\n3.0 4.0\n", student.toString());
        // Index 2 holds the solved view, which adds the tree's single edge "0 1".
        assertEquals("2\n0.0 0.0\n3.0 4.0\n0 1\n", mt.readProblem(0, 2).toString());
        // a bare name is looked up in tests/
        assertEquals("three points in a row", mt.readProblem(1, 1).getTestCaseComment());
    }

    /** Only n-1 edges of the reference's weight are correct. */
    @Test
    void evaluationComparesEdgesAndWeight() {
        Kruskal ref = new Kruskal(), answer = new Kruskal();
        ref.readInput(new Scanner("3\n0 0\n3 0\n1 0\n"));
        answer.readInput(new Scanner("3\n0 0\n3 0\n1 0\n"));
        ref.runSolution();
        // No edges have been added yet.
        assertTrue(answer.solutionEval(ref).startsWith("wrong: 0 edges"));
        answer.addEdge(0, 1);
        answer.addEdge(0, 2);
        // The x values are 0, 3 and 1. The answer's edges weigh 3 + 1 = 4, while the tree 0-2, 2-1
        // weighs 1 + 2 = 3.
        assertEquals("wrong: 2 edges of weight 4.0, expected 2 edges of weight 3.0",
            answer.solutionEval(ref));
    }

    /** The points and edges are drawn where ScaleInfo maps them, fitted to the page. */
    @Test
    void pictureDrawsPointsAndEdges() {
        Kruskal k = new Kruskal();
        k.readInput(new Scanner("3\n0 0\n2 0\n2 2\n"));
        k.runSolution();
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 100, 100);
        ScaleInfo si = new ScaleInfo();
        si.pageWidth = 100;
        si.pageHeight = 100;
        new PageDrawer(g2, k, si, false);

        // a scale of 40 inside the margin of 10: (0,0) at (10,10), (2,2) at (90,90)
        assertTrue(dark(image, 90, 90));   // point (2,2)
        // The middle of the edge is at x = 10 + 40·1 = 50.
        assertTrue(dark(image, 50, 10));   // edge (0,0)-(2,0)
        assertTrue(dark(image, 90, 50));   // edge (2,0)-(2,2)
        // (0,2) maps to (10,90). The diagonal 0-2 weighs about 2.83, longer than either side of 2,
        // so it is not drawn.
        assertFalse(dark(image, 10, 90));// nothing at (0,2)
    }

    /** Return true if the pixel (x,y) of image is dark. */
    static boolean dark(BufferedImage image, int x, int y) {
        // This reads only the low (blue) byte of a white page.
        return (image.getRGB(x, y) & 0xff) < 128;
    }
}
