package scaffold;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The main window: a tab per test case, showing its comment and the
 * chosen view, and a Report tab; with the controls that choose the view,
 * step the running code and print the report.
 */
public class Viewer {
    /** Index of the test case tab being viewed, -1 on the Report tab */
    static int curViewingTab = 0;

    /** The view shown: 1 the student's answer, 2 the reference solution */
    static int viewNum = 1;

    /** 1 to show the picture, 0 to show the text */
    static int pictureOrTextSelection = 1;

    /** The test cases */
    MasterTable mt;

    /** The window */
    JFrame frame;

    /** The test case tabs, then the Report tab */
    JTabbedPane tabs;

    /** The Report tab */
    ReportTab report;

    /** The row of controls */
    JPanel controls;

    /** The view choices and Print, disabled until the first test case has run */
    ArrayList<AbstractButton> choices = new ArrayList<AbstractButton>();

    /** Lets the running code go one step */
    JButton stepButton;

    /** Lets the running code go without waiting */
    JButton runButton;

    /** Per test case: the panel that holds the chosen view */
    JPanel viewPanels[];

    /** Per test case: its comment */
    JLabel comments[];

    /** Per test case: the text view */
    JTextArea texts[];

    /** Per test case: the scroll pane of the text view */
    JScrollPane textPanes[];


    ////////////////////////////////////////////////////////////////
    // Construction
    ////////////////////////////////////////////////////////////////


    /** Construct and show the window, on the event thread. */
    Viewer(MasterTable mt) {
        this.mt = mt;
        try {
            // The window is built on the event thread and exists before the constructor returns.
            // invokeAndWait throws an Error if called from the event thread itself.
            SwingUtilities.invokeAndWait(this::build);
        } catch (InterruptedException | InvocationTargetException e) {
            Driver.error(e.toString());
        }
    }

    /** Build the window and the magnifier. */
    private void build() {
        Magnifier.init(mt);
        frame = new JFrame(mt.getProblemTitle());
        // Closing the window ends the whole program, including a running test case.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        int n = mt.size();
        viewPanels = new JPanel[n];
        comments = new JLabel[n];
        texts = new JTextArea[n];
        textPanes = new JScrollPane[n];
        tabs = new JTabbedPane();
        for (int i=0; i<n; i++) {
            for (int v=1; v<=2; v++) {
                ViewStuff view = mt.get(i).get(v);
                // Each test case keeps one panel per view. refresh() swaps which one sits in the
                // tab.
                view.drawingPanel = new DrawingPanel(view);
                Magnifier.attachMouseHandler(view.drawingPanel);
            }
            // A single blank keeps the label's height before any comment arrives.
            comments[i] = new JLabel(" ");
            texts[i] = new JTextArea();
            texts[i].setEditable(false);
            textPanes[i] = new JScrollPane(texts[i]);
            viewPanels[i] = new JPanel(new BorderLayout());
            JPanel tab = new JPanel(new BorderLayout());
            tab.add(comments[i], BorderLayout.NORTH);
            tab.add(viewPanels[i], BorderLayout.CENTER);
            tabs.addTab(mt.getFileName(i), tab);
            // The settings start at 1 and 1, so every tab first shows the student's picture.
            refresh(i);
        }
        report = new ReportTab(mt);
        tabs.addTab("Report", report);
        tabs.addChangeListener(e -> {
            int t = tabs.getSelectedIndex();
            // The Report tab comes after the test case tabs, at index mt.size(), and maps to -1.
            curViewingTab = (t < mt.size()) ? t : -1;
        });

        controls = new JPanel();
        ButtonGroup views = new ButtonGroup();
        // The first choice added to a group starts selected. The order here must match the initial
        // viewNum = 1 and pictureOrTextSelection = 1.
        addChoice(views, "Student", () -> viewNum = 1);
        addChoice(views, "Solution", () -> viewNum = 2);
        ButtonGroup forms = new ButtonGroup();
        addChoice(forms, "Picture", () -> pictureOrTextSelection = 1);
        addChoice(forms, "Text", () -> pictureOrTextSelection = 0);
        stepButton = new JButton("Step");
        stepButton.addActionListener(e -> Stepper.step());
        controls.add(stepButton);
        runButton = new JButton("Run");
        runButton.addActionListener(e -> Stepper.setMode(0));
        controls.add(runButton);
        JButton print = new JButton("Print");
        // Starts disabled like the view choices, and is enabled along with them by updated(-2).
        print.setEnabled(false);
        print.addActionListener(e -> print());
        controls.add(print);
        choices.add(print);

        frame.add(controls, BorderLayout.NORTH);
        frame.add(tabs, BorderLayout.CENTER);
        frame.setSize(800, 600);
        frame.setVisible(true);
    }

    /** Add a view choice that makes its setting and shows every test case in it. */
    private void addChoice(ButtonGroup group, String label, Runnable setting) {
        JRadioButton b = new JRadioButton(label, group.getButtonCount() == 0);
        // Enabled only through updated(-2).
        b.setEnabled(false);
        b.addActionListener(e -> {
            setting.run();
            // The settings are static and shared, so every tab is refreshed, not only the visible
            // one.
            for (int i=0; i<mt.size(); i++) refresh(i);
        });
        group.add(b);
        controls.add(b);
        choices.add(b);
    }


    ////////////////////////////////////////////////////////////////
    // Updates
    ////////////////////////////////////////////////////////////////


    /**
     * After changing some data in the MasterTable, update the window:
     * n &gt;= 0 the tab of test case n, -1 the report, -2 enables the controls.
     */
    void updated(int n) {
        // Callers such as Stepper.show run off the event thread, so Swing work is posted to it.
        SwingUtilities.invokeLater(() -> {
            if (n >= 0) refresh(n);
            else if (n == -1) report.update();
            else for (AbstractButton c : choices) c.setEnabled(true);
        });
    }

    /** Show the comment and the chosen view of test case i in its tab. */
    private void refresh(int i) {
        comments[i].setText(mt.get(i).comment);
        ViewStuff view = mt.get(i).get(viewNum);
        // Removes the old child before one is added. The layout only changes after revalidate and
        // repaint.
        viewPanels[i].removeAll();
        if (pictureOrTextSelection == 0) {
            // The text is taken at refresh time. Each show() triggers another refresh through
            // updated().
            texts[i].setText(view.problem == null ? "" : view.problem.toString());
            viewPanels[i].add(textPanes[i]);
        } else {
            viewPanels[i].add(view.drawingPanel);
        }
        viewPanels[i].revalidate();
        viewPanels[i].repaint();
    }

    /** Hand the report to a printer job through the print dialog. */
    private void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(report);
        // printDialog returns false when the user cancels.
        if (!job.printDialog()) return;
        try {
            job.print();
        } catch (PrinterException e) {
            System.err.println("Error printing: "+e.getMessage());
        }
    }
}
