package scaffold;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kruskal.Kruskal;

/**
 * The command line options, run through Kruskal's main in a process of its own.
 */
class MainTest {
    /** The project's compiled classes */
    static final String CLASSES = new File("target/classes").getAbsolutePath();

    /** The built jar */
    static final String JAR = new File("target/scaffold.jar").getAbsolutePath();

    /** The project folder, which has tests/ */
    static final File ROOT = new File("").getAbsoluteFile();

    /** An empty folder for each test */
    @TempDir
    File tmp;

    /** A problem whose student's solution always throws. */
    public static class Unsolved extends Kruskal {
        /** Always crash: out of bounds on 3 points, else a null pointer. */
        @Override
        public void runStudent() {
            // Three points means t2, which gets a different exception from the other cases.
            if (n == 3) throw new ArrayIndexOutOfBoundsException("unsolved");
            throw new NullPointerException("unsolved");
        }

        /** Run the scaffold on this problem. */
        public static void main(String args[]) {
            Driver.start("Unsolved", Unsolved.class, "Kruskal", args);
        }
    }

    /** What a run printed, and its exit code. */
    record Run(int exit, String out, String err) {}

    /** Run the command in the folder dir. */
    Run run(File dir, String... command) throws Exception {
        // Output goes to files rather than pipes, so an unread pipe cannot block the child
        // process.
        File out = new File(tmp, "stdout"), err = new File(tmp, "stderr");
        Process p = new ProcessBuilder(command).directory(dir)
            .redirectOutput(out).redirectError(err).start();
        // Fails the test instead of hanging when the child does not finish within 60 seconds.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return new Run(p.exitValue(), Files.readString(out.toPath()), Files.readString(err.toPath()));
    }

    /** Run the program with the class path cp and main class, in dir. */
    Run program(File dir, String cp, String main, String... args) throws Exception {
        ArrayList<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home")+"/bin/java", "-cp", cp, main));
        command.addAll(Arrays.asList(args));
        return run(dir, command.toArray(new String[0]));
    }

    /** Run kruskal.Kruskal from the compiled classes, in dir. */
    Run kruskal(File dir, String... args) throws Exception {
        return program(dir, CLASSES, "kruskal.Kruskal", args);
    }

    /** -help and an unknown option print the help and exit 1. */
    @Test
    void helpAndUnknownOptionsExit1() throws Exception {
        Run help = kruskal(ROOT, "-help");
        assertEquals(1, help.exit());
        assertTrue(help.out().contains("-generate n"));
        Run bogus = kruskal(ROOT, "-bogus");
        assertEquals(1, bogus.exit());
        assertTrue(bogus.err().contains("invalid command line argument: -bogus"));
        assertTrue(bogus.out().contains("-textmode"));
    }

    /** -textmode over tests/: every case evaluated, in natural order. */
    @Test
    void textmodeRunsTheCasesInNaturalOrder() throws Exception {
        Run r = kruskal(ROOT, "-textmode");
        assertEquals(0, r.exit());
        // Natural order puts t10 after t2. Cases found in tests/ are printed without the folder
        // name.
        assertEquals("t1 - correct\nt2 - correct\nt10 - correct\n", r.out());
    }

    /** -solution runs the reference solution instead of the student's. */
    @Test
    void solutionRunsTheReference() throws Exception {
        // The test classes are on the class path so the nested Unsolved class can be named; $ is
        // its binary name.
        String cp = CLASSES+File.pathSeparator+new File("target/test-classes").getAbsolutePath();
        Run student = program(ROOT, cp, "scaffold.MainTest$Unsolved", "-textmode", "tests/t2");
        assertTrue(student.err().contains("Your code has thrown an exception: unsolved"));
        Run solution = program(ROOT, cp, "scaffold.MainTest$Unsolved",
            "-textmode", "-solution", "tests/t2");
        // A case named on the command line is printed as given.
        assertEquals("tests/t2 - correct\n", solution.out());
    }

    /** -output writes soln.name with the solved problem. */
    @Test
    void outputWritesTheSolvedCase() throws Exception {
        // Only t2 is copied into the empty folder, so only soln.t2 is written there.
        Files.createDirectory(tmp.toPath().resolve("tests"));
        Files.copy(Path.of("tests/t2"), tmp.toPath().resolve("tests/t2"));
        assertEquals(0, kruskal(tmp, "-textmode", "-output").exit());
        // The expected file holds the comment line, n, the three points and the two tree edges.
        assertEquals("# reference solution for: t2\n3\n0.0 0.0\n3.0 0.0\n1.0 0.0\n0 2\n1 2\n",
            Files.readString(tmp.toPath().resolve("soln.t2")));
    }

    /** -generate, and the case named on the command line: a generated input runs as a case. */
    @Test
    void generatedInputRunsAsACase() throws Exception {
        Run gen = kruskal(ROOT, "-generate", "7");
        String lines[] = gen.out().trim().split("\n");
        assertTrue(lines[0].startsWith("#"));
        assertEquals("7", lines[1]);
        // One comment line, the count and 7 point lines make 9.
        assertEquals(9, lines.length);
        File input = new File(tmp, "g7");
        Files.writeString(input.toPath(), gen.out());
        assertEquals(input+" - correct\n", kruskal(ROOT, "-textmode", input.toString()).out());

        // Both a size of 0 and a missing size exit with 1.
        assertEquals(1, kruskal(ROOT, "-generate", "0").exit());
        assertEquals(1, kruskal(ROOT, "-generate").exit());
    }

    /** Without tests/ the cases come from the jar; with none at all it is an error. */
    @Test
    void casesComeFromTheJarElseError() throws Exception {
        // tmp has no tests/ folder, so the cases come from the resources inside the jar.
        Run jar = run(tmp, System.getProperty("java.home")+"/bin/java", "-jar", JAR, "-textmode");
        assertEquals("t1 - correct\nt2 - correct\nt10 - correct\n", jar.out());
        // The classes folder supplies no test cases from here.
        Run none = kruskal(tmp, "-textmode");
        assertEquals(1, none.exit());
        assertTrue(none.err().contains("no test cases found"));
    }

    /** A crash marks its case crashed, the next case still runs, and so do the reruns. */
    @Test
    void crashMarksTheCaseAndGoesOn() {
        // Runs in this process, so Driver.mt can be inspected afterwards.
        Driver.start("Unsolved", Unsolved.class, "Kruskal",
            new String[] { "tests/t1", "tests/t2" });
        // Status 3 means crashed, for both cases.
        assertEquals(3, Driver.mt.getStatus(0));
        assertEquals(3, Driver.mt.getStatus(1));
        assertEquals("CRASHED with an exception", new ReportTab(Driver.mt).table.getValueAt(0, 1));
    }
}
