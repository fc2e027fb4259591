/*
 * Wraps the text into fixed-width lines once, in the constructor, and then serves as both the
 * Pageable and the Printable of a print job. The job reads getNumberOfPages, and for each page
 * index print draws that page's slice of lines in the monospaced font. printString builds one on
 * the printer's default page and starts the job.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

/**
 * Prints plain text in a monospaced font, wrapped at lineWidthInCharacters and split into pages.
 */
class PageableText implements Pageable, Printable {
	public static int lineWidthInCharacters = 75;

	static final Font font = new Font("Monospaced", Font.PLAIN, 10);
	static final int lineHeight = 12;

	PageFormat pageFormat;
	Vector lines;
	int linesPerPage;

	public PageableText(String text, PageFormat pageFormat) {
		this.pageFormat = pageFormat;
		lines = StringTools.createWordWrappedLines(text, lineWidthInCharacters);
		// Clamped to at least one so that the page count's division never divides by zero, even
		// when the imageable height is below lineHeight.
		linesPerPage = Math.max(1, (int) (pageFormat.getImageableHeight() / lineHeight));
	}

	public static void printString(String text) throws PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(new PageableText(text, job.defaultPage()));
		job.print();
	}

	public int getNumberOfPages() {
		// Ceiling division: for example, 130 lines at 50 per page gives (130 + 49) / 50 = 3. An
		// empty text still yields one blank page.
		return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
	}

	public PageFormat getPageFormat(int pageIndex) {
		return pageFormat;
	}

	public Printable getPrintable(int pageIndex) {
		return this;
	}

	public int print(Graphics g, PageFormat format, int pageIndex) {
		if (pageIndex >= getNumberOfPages()) {
			return NO_SUCH_PAGE;
		}
		g.setFont(font);
		g.setColor(Color.black);
		int x = (int) format.getImageableX();
		int y = (int) format.getImageableY();
		for (int i = pageIndex * linesPerPage; i < Math.min(lines.size(), (pageIndex + 1) * linesPerPage); i++) {
			// Advanced before drawing, because drawString places the baseline at y, so the first
			// line's glyphs fall inside the imageable area.
			y += lineHeight;
			g.drawString((String) lines.elementAt(i), x, y);
		}
		return PAGE_EXISTS;
	}
}
