package student;

import java.util.Arrays;

/**
 * The student's solution: Kruskal's algorithm, joining the shortest
 * edges that connect two trees, found with union-find.
 */
public class Kruskal {
    /** The tree each point is in: its parent, a root being its own parent */
    static int parent[];

    /** Find the minimum spanning tree of the problem's points. */
    public static void solve(kruskal.Kruskal problem) {
        int n = problem.n;
        // Edge (i, j), i < j, is stored as i*n + j and decoded with /n and %n. With n = 3, edge
        // (1, 2) is 5, and 5/3 = 1, 5%3 = 2. There are n(n-1)/2 edges, 3 for n = 3.
        Integer edges[] = new Integer[n*(n-1)/2];
        int e = 0;
        for (int i=0; i<n; i++)
            for (int j=i+1; j<n; j++)
                edges[e++] = i*n + j;
        // Integer[] allows the comparator. Arrays.sort on objects is stable, so equal lengths keep
        // their (i, j) order.
        Arrays.sort(edges, (a, b) -> Double.compare(
            problem.distance(a/n, a%n), problem.distance(b/n, b%n)));

        parent = new int[n];
        for (int i=0; i<n; i++) parent[i] = i;
        for (int edge : edges) {
            int a = find(edge/n), b = find(edge%n);
            // Both ends in one tree means the edge closes a cycle. Once n-1 edges are added, every
            // later edge lands here, so addEdge never overflows.
            if (a == b) continue;
            parent[a] = b;
            problem.addEdge(edge/n, edge%n);
            // In step mode the run pauses once per added edge.
            problem.show();
        }
    }

    /** Return the root of point i's tree. */
    static int find(int i) {
        while (parent[i] != i) i = parent[i] = parent[parent[i]];
        // Each step above points i at its grandparent and moves there, which halves the path.
        return i;
    }
}
