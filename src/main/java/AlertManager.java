import java.util.Vector;

// AlertManager is used to display important messages to the user.


class AlertManager {

	// Variables...
	Vector messageQueue = new Vector();	// Messages are displayed one at a time, with a "Continue" button. This vector holds the string messages that have yet to be displayed.
	public static AlertWindow alertWindow;	// This is a reference to the currently displayed alert window.


	// MESSAGE
	// This procedure creates a single-message popup window with a "Continue" button. The message is NOT added to a queue. It is always displayed immediately, even if other alert windows are present on the screen.
	public void message(String messageString){
		// Swapping in a fresh queue drops every message still waiting, so the new message becomes
		// the only entry and is shown at once.
		messageQueue = new Vector();
		messageQueued(messageString);
	}


	// MESSAGE
	// This procedure creates a single-message popup window with a "Continue" button. The message IS added to a queue. It is only displayed when it reaches the front of the queue.
	public void messageQueued(String messageString){
		messageQueue.add(messageString);
		// Only the entry that makes the queue size 1 is shown here. Later entries wait until
		// processContinue removes the head.
		if(messageQueue.size() == 1){
			// This is the first alert in the queue, so display it now.
			displayFirstMessageInQueue();
		}
	}


	// DISPLAY FIRST MESSAGE IN QUEUE
	public void displayFirstMessageInQueue(){
		String messageString;
		if(messageQueue.size() > 0){
			messageString = (String)messageQueue.elementAt(0);
			alertWindow = new AlertWindow(messageString);
		}
		else{
			alertWindow = null;
		}
	}


	// PROCESS CONTINUE
	public void processContinue(){
		// This must run only while an alert is shown, because the head of the queue is the message
		// on screen and is removed next.
		Reference.gui.destroyWindow("ALE");

		// Remove the first message from the queue.
		messageQueue.removeElementAt(0);

		// Display the next message on the queue (if any).
		displayFirstMessageInQueue();

		// After all queued alerts are displayed, reactivate the Browser window (if it exists).
		if(alertWindow == null){
			// When the queue is empty an exam window takes priority. The browser and user
			// administration windows come back only when no exam window exists.
			if(Reference.examWindow == null){
				if(Reference.browserWindow != null){
					if(Reference.browserWindow.window.windowVisible == false){
						Reference.browserWindow.window.setVisibility(true);
					}
				}
				// Activate the User Administration Window (if it exists).
				if(Reference.userAdministrationWindow != null){
					if(Reference.userAdministrationWindow.window != null){
						Reference.userAdministrationWindow.window.setVisibility(true);
					}
				}
			}
			else{
				if(Reference.examWindow.window != null){
					Reference.examWindow.window.setVisibility(true);
				}
			}
		}
	}
}
