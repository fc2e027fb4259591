/*
 * Pairs a result code with an initially empty Vector for exam results.
 */
import java.util.Vector;

class GroupedExam {
	String resultCode;
	Vector examResults;

	public GroupedExam(String resultCode) {
		this.resultCode = resultCode;
		examResults = new Vector();
	}
}
