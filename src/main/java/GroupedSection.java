/*
 * Pairs a section group code with an initially empty Vector for section results.
 */
import java.util.Vector;

class GroupedSection {
	String sectionGroupCode;
	Vector sectionResults;

	public GroupedSection(String sectionGroupCode) {
		this.sectionGroupCode = sectionGroupCode;
		this.sectionResults = new Vector();
	}
}
