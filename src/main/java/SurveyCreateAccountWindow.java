/**
 * The window in which a new user of the survey tool signs up.
 */
class SurveyCreateAccountWindow extends CreateAccountWindow {

	public SurveyCreateAccountWindow() {
		super("surveyuser", 3);
	}

	public void close() {
		window.destroy();
		Reference.surveyCreateAccountWindow = null;
	}
}
