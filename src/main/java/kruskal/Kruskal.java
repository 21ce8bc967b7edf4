package kruskal;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Random;
import java.util.Scanner;

import scaffold.Driver;
import scaffold.PageDrawer;
import scaffold.Scaffold;
import scaffold.Stepper;

/**
 * The minimum spanning tree of n points in the plane: the complete graph
 * on the points, each edge weighing the distance between its ends.
 * <p>
 * Input: n, then n lines "x y".  Answer: one line "i j" per tree edge.
 */
public class Kruskal extends Scaffold {
    /** The number of points */
    public int n;

    /** The x coordinates of the points */
    public double x[];

    /** The y coordinates of the points */
    public double y[];

    /** The first end of each tree edge found */
    int from[];

    /** The second end of each tree edge found */
    int to[];

    /** The number of tree edges found */
    int edgeCount = 0;


    ////////////////////////////////////////////////////////////////
    // START
    ////////////////////////////////////////////////////////////////


    /** Run the scaffold on this problem. */
    public static void main(String args[]) {
        // Kruskal is created through its no-argument constructor, so that constructor must stay
        // accessible.
        Driver.start("Kruskal's Minimum Spanning Tree", Kruskal.class, "Kruskal", args);
    }


    ////////////////////////////////////////////////////////////////
    // For the student's solution
    ////////////////////////////////////////////////////////////////


    /** Add the edge between points i and j to the tree. */
    public void addEdge(int i, int j) {
        // At most n-1 edges fit, so a solution must skip edges that would close a cycle; one more
        // edge throws ArrayIndexOutOfBoundsException.
        from[edgeCount] = i;
        to[edgeCount] = j;
        edgeCount++;
    }

    /** Return the distance between points i and j. */
    public double distance(int i, int j) {
        // Math.hypot avoids overflow in the squares. The distance is symmetric and is 0 for i == j
        // or for duplicate points.
        return Math.hypot(x[i] - x[j], y[i] - y[j]);
    }

    /** Show the tree so far in the Viewer. */
    public void show() {
        // Returns at once in text mode. In step mode it blocks until Step or Run.
        Stepper.show(this);
    }


    ////////////////////////////////////////////////////////////////
    // Scaffold
    ////////////////////////////////////////////////////////////////


    /** Read n and the points. */
    @Override
    public void readInput(Scanner in) {
        // setSize must come first: it makes the arrays and clears any earlier edges.
        setSize(in.nextInt());
        for (int i=0; i<n; i++) {
            // Double.parseDouble always reads "0.5", whatever the default locale, where
            // Scanner.nextDouble would follow the locale. Any edge lines after the points are left
            // unread, so a solved case reads back as plain input.
            x[i] = Double.parseDouble(in.next());
            y[i] = Double.parseDouble(in.next());
        }
    }

    /** Make n random points in the unit square. */
    @Override
    public String generateInput(int n) {
        // Unseeded, so each run gives different points.
        Random random = new Random();
        setSize(n);
        for (int i=0; i<n; i++) {
            x[i] = random.nextDouble();
            y[i] = random.nextDouble();
        }
        // The returned line starts with '#', so reading the input back makes it the test case
        // comment.
        return "# "+n+" random points in the unit square";
    }

    /** Make room for n points and their tree. */
    private void setSize(int n) {
        this.n = n;
        x = new double[n];
        y = new double[n];
        // A tree on n points has n-1 edges, for example 2 for 3 points. The max keeps n = 0 from
        // asking for a negative size.
        from = new int[Math.max(n-1, 0)];
        to = new int[from.length];
        edgeCount = 0;
    }

    /** Return n, the points, then the tree edges found. */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append(n).append('\n');
        // Doubles print through Double.toString, so 3 appears as "3.0".
        for (int i=0; i<n; i++) s.append(x[i]).append(' ').append(y[i]).append('\n');
        for (int k=0; k<edgeCount; k++) s.append(from[k]).append(' ').append(to[k]).append('\n');
        return s.toString();
    }

    /** Solve with the student's solution. */
    @Override
    public void runStudent() {
        student.Kruskal.solve(this);
    }

    /** Solve with Prim's algorithm, in O(n^2). */
    @Override
    public void runSolution() {
        boolean inTree[] = new boolean[n];
        double dist[] = new double[n];
        int nearest[] = new int[n];
        // Every distance starts infinite, so at k = 0 the strict comparison below keeps the lowest
        // index and picks point 0.
        Arrays.fill(dist, Double.POSITIVE_INFINITY);
        for (int k=0; k<n; k++) {
            int u = -1;
            // Pick the point outside the tree that is nearest to it. On ties the lowest index
            // wins.
            for (int v=0; v<n; v++)
                if (!inTree[v] && (u < 0 || dist[v] < dist[u])) u = v;
            inTree[u] = true;
            // The first point joins without an edge. Each later point joins through its nearest
            // tree point, which gives exactly n-1 edges.
            if (k > 0) addEdge(nearest[u], u);
            for (int v=0; v<n; v++) {
                double d = distance(u, v);
                // Tree points are skipped, u included, so distance(u, u) = 0 never counts.
                if (!inTree[v] && d < dist[v]) {
                    dist[v] = d;
                    nearest[v] = u;
                }
            }
        }
    }

    /** Return the total weight of the tree edges found. */
    double weight() {
        double w = 0.0;
        for (int k=0; k<edgeCount; k++) w += distance(from[k], to[k]);
        return w;
    }

    /** Correct when there are n-1 edges of the reference's total weight. */
    @Override
    public String solutionEval(Scaffold ref) {
        Kruskal r = (Kruskal) ref;
        double w = weight(), refWeight = r.weight();
        // Only the count and the total weight are checked, not the edges themselves. Any tree of
        // the same weight passes, for example one that picks another of several equal-length
        // edges. The 1e-9 allows for rounding, since the two sums add in different orders.
        if (edgeCount == from.length && Math.abs(w - refWeight) <= 1e-9)
            return "correct";
        return "wrong: "+edgeCount+" edges of weight "+w+
            ", expected "+r.edgeCount+" edges of weight "+refWeight;
    }

    /** Return the smallest rectangle holding the points. */
    @Override
    public Rectangle2D getBounds() {
        // The rectangle starts as the first point with zero size and grows. With one point it
        // stays zero-sized, and ScaleInfo.fit handles that case.
        Rectangle2D.Double bounds = new Rectangle2D.Double(x[0], y[0], 0.0, 0.0);
        for (int i=1; i<n; i++) bounds.add(x[i], y[i]);
        return bounds;
    }

    /** Draw the points as dots and the tree edges as lines. */
    @Override
    public void draw(PageDrawer pd) {
        // Points are drawn first and edges over them.
        for (int i=0; i<n; i++) pd.drawPoint(x[i], y[i]);
        for (int k=0; k<edgeCount; k++)
            pd.drawLine(x[from[k]], y[from[k]], x[to[k]], y[to[k]]);
    }
}
