package scaffold;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 *  Defines the Report "Tab" which shows a table of the filenames,
 *  evaluations, as well as show the status of the tests.
 */
public class ReportTab extends JPanel implements Printable {
	/** Access to the test cases */
	MasterTable mt;

	/** The table data for the report */
	ReportTableModel table;

	// Stuff used/needed for printing
	/** Used for print */
	Graphics2D g2;

	/** Normal font used for the entries in the table */
	Font font;

	/** The font used for the heading of the table, table header */
	Font headerFont;

	/** Cached font information */
	FontRenderContext fontRenderContext;


	////////////////////////////////////////////////////////////////
	// Construction
	////////////////////////////////////////////////////////////////


	/** Construct a new report tab. */
	ReportTab(MasterTable mt) {
		this.mt = mt;
        this.table = new ReportTableModel(mt);
		this.setBackground(Color.white);
		this.update();
	}

    /** After changing some data in the MasterTable,
     * update the table and panel.
     */
    public void update() {
		revalidate();
		repaint();
	}


	////////////////////////////////////////////////////////////////
	// Display
	////////////////////////////////////////////////////////////////


	/** Paint the report tab on the screen.
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// get the size of this component
		double page_width = this.getWidth();
		double page_height = this.getHeight();

		paint_report(g, page_width, page_height);
	}


	////////////////////////////////////////////////////////////////////
	// Printable interface
	////////////////////////////////////////////////////////////////////


	/** Implement Printable to print the given table. */
	@Override
	public int print(Graphics g, PageFormat pf, int page)
		throws PrinterException
	{
		// Only page 0 exists. The whole report is drawn onto one page.
		if (page >= 1) return Printable.NO_SUCH_PAGE;

		g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());

		double width = pf.getImageableWidth();
		double height = pf.getImageableHeight();

		// actually draw the page
		paint_report(g,width,height);

		return Printable.PAGE_EXISTS;
	}

// REPORTS ARE LIMITED IN THIS IMPLEMENTATION TO A SINGLE PAGE!!!!!
// THERE IS NO SCROLLING ON THIS PAGE, SO ANY THING LOST ON A PRINTER
// CAN NOT BE SCROLLED TO ON THE SCREEN

	/** Paint the text report for a particular problem,
	 *  to the object g2, either by painting with paintComponent
	 *  on the screen, or drawing to a printer with print.
	 *  <p><b>NOTE:</b> All reports are limited to a single printer page.
	 */
	private void paint_report(Graphics g, double page_width, double page_height) {
		// Start up stuff
		g2 = (Graphics2D)g;
		float fontHeight = 0.0F;
		float fontWidth = 0.0F;
		float fontAscent = 0.0F;
		float leftMargin = 4.0F;

		// base line for the page header (e.g. the title)
		float pageTopBaseline = 0.0F;
		// base line for the columns and column header
		float tableTopBaseLine = 0.0F;
		// underline for column header
		float underline = 0.0F;

		String fontName = "SansSerif";

		// TITLE of the REPORT
		String headerline = System.getProperty("user.name")+" - "+
			mt.getProblemTitle();
		int headerFontSize = 14;
		headerFont = new Font(fontName, Font.BOLD, headerFontSize);
		g2.setFont(headerFont);
		// The header font size is used as the baseline, which roughly places the title's top at y
		// = 0.
		pageTopBaseline = headerFontSize;
		g2.drawString(headerline, leftMargin, pageTopBaseline);

		///////////////////////////////////////////////////////
		// get the maximum lengths of all the strings in each
		// column
		///////////////////////////////////////////////////////
		int columns = table.getColumnCount();
		int rows = table.getRowCount();
		float colStart[] = new float[columns];
		float maxColLength[] = new float[columns];

		///////////////////////////////////////////////////////
		// Try a descending set of fonts from large to small
		// and take the *first* size that fits within one page wide
		///////////////////////////////////////////////////////
		for (int fontSize=14; fontSize>=6; fontSize--) {
			// two fonts used here
			font = new Font(fontName, Font.PLAIN, fontSize);
			headerFont = new Font(fontName, Font.BOLD, fontSize);

			// set font and get string and rendering characteristics
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setFont(font);
			fontRenderContext = g2.getFontRenderContext();
			Rectangle2D bounds = font.getStringBounds("N", fontRenderContext);
			fontHeight = (float) bounds.getHeight();
			fontWidth = (float) bounds.getWidth();
			// getStringBounds gives a negative y for text above the baseline, so negating it
			// yields the ascent.
			fontAscent = (float) -bounds.getY();

			// The column headers sit one title height plus one ascent below the title baseline.
			tableTopBaseLine = pageTopBaseline + headerFontSize + fontAscent;
			underline = tableTopBaseLine - fontAscent + fontHeight;

			///////////////////////////////////////////////////////
			// get the width of each column, determine each column's
			// start
			///////////////////////////////////////////////////////
			for (int c=0; c<columns; c++) {
				// max of the length of the label and length of any value
				maxColLength[c] = calcMaxColLength(c);
			}
			colStart[0] = leftMargin;
			for (int c=1; c<columns; c++) {
				// Each column starts after the previous column's widest entry plus three widths of
				// "N". For example, a 100-unit column with fontWidth 8 puts the next column 124
				// units later.
				colStart[c] = colStart[c-1]+maxColLength[c-1]+(3.0F*fontWidth);// 3 character widths between columns
			}

			// is this within the page's width?
			float total_width = colStart[columns-1]+maxColLength[columns-1];
			if (total_width <= page_width) break;
		}


		// BUT we still might not be able to do this
		// in the smallest scale size - we can't break up tables either!

		// print column headers with underlines
		g2.setFont(headerFont);
		for (int c=0; c<columns; c++) {
			g2.drawString(table.getColumnName(c), colStart[c], tableTopBaseLine);
			Line2D line = new Line2D.Float(colStart[c], underline,
			colStart[c]+maxColLength[c], underline);
			g2.draw(line);
		}

		// print values
		g2.setFont(font);
		for (int c=0; c<columns; c++) {
			for (int r=0; r<rows; r++) {
				// Row r is drawn r+1 line heights below the header baseline, and all rows must fit
				// on the single page.
				String s = table.getValueAt(r,c);
				g2.drawString(s, colStart[c], tableTopBaseLine+((1+r)*fontHeight));
			}
		}
	}


	/** Return the maximum length of given column c including the column header. */
	private float calcMaxColLength(int col) {
		// might be greater than the widest entry
		g2.setFont(headerFont);
		Rectangle2D bounds = headerFont.getStringBounds(
			table.getColumnName(col), fontRenderContext);
		float maxLen = (float)bounds.getWidth();

		g2.setFont(font);
		// This loop runs over mt.size(), which is the same count getRowCount returns.
		for (int r=0; r<mt.size(); r++) {
			// font is normal but column name maybe greater
			String s = table.getValueAt(r,col);
			bounds = font.getStringBounds(s, fontRenderContext);
			if ((float)bounds.getWidth() > maxLen) {
				maxLen = (float)bounds.getWidth();
			}
		}
		return maxLen;
	}


	/////////////////////////////////////////////////////////
	// The table model
	/////////////////////////////////////////////////////////
	class ReportTableModel {
		MasterTable mt;

		public ReportTableModel(MasterTable mt) {
			this.mt = mt;
		}

		public int getRowCount() {
			return mt.size();
		}

		public int getColumnCount() {
			return 3;
		}

		public String getValueAt(int r, int c) {
			switch (c) {
			case 0:
				return mt.getFileName(r);
			case 1:
				// A status outside 0 to 3 falls through into the time column's case.
				switch (mt.getStatus(r)) {
				case 0: // not started
					return "In execution queue ...";
				case 1: // currently running
					return "Currently running ...";
				case 2: // finished
					return mt.getEvaluation(r);
				case 3: // crashed
					return "CRASHED with an exception";
				}
			case 2:
				long time = mt.getExecutionTime(r);
				// A negative time means the case has not been timed yet, so the cell is left
				// blank.
				if (time < 0L) return "";
				else return nanosecondsToString(time);
			default:
				System.err.println("table error");
				return null;
			}
		} // next getValueAt

		/** Return the name of column c. */
		public String getColumnName(int c) {
			switch (c) {
			case 0:
				return "Test Case";
			case 1:
				return "Evaluation";
			case 2:
				return "Execution Time";
			default:
				return "MISSING";
			}

		} // next getColumnName
	}


	/** Return a textual representation of the execution time. */
	private String nanosecondsToString(long time) {
		double dtime = time/1000000000.0;
		// Each branch keeps about ten significant digits. For example, 1500 ns prints as
		// "0.00000150 seconds" and 2.5 s prints as "2.50 seconds".
		if (time < 1000L) {
			return String.format("%10.9f seconds", dtime);
		} else if (time < 10000L) {
			return String.format("%9.8f seconds", dtime);
		} else if (time < 100000L) {
			return String.format("%8.7f seconds", dtime);
		} else if (time < 1000000L) {
			return String.format("%7.6f seconds", dtime);
		} else if (time < 10000000L) {
			return String.format("%6.5f seconds", dtime);
		} else if (time < 100000000L) {
			return String.format("%5.4f seconds", dtime);
		} else if (time < 1000000000L) {
			return String.format("%4.3f seconds", dtime);
		} else if (dtime < 10.0) {
			return String.format("%4.2f seconds", dtime);
		} else if (dtime < 100.0) {
			return String.format("%4.1f seconds", dtime);
		} else {
			return String.format("%d seconds", Math.round(dtime));
		}
	}
}
