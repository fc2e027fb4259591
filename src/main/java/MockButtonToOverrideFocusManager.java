/*
 * An empty JPanel subclass whose no-argument constructor adds no behavior.
 */
import javax.swing.JPanel;

class MockButtonToOverrideFocusManager extends JPanel{
	public MockButtonToOverrideFocusManager(){}
}
