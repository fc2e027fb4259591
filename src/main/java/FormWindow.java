import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Popup form built from items added in order. Each key is both the lookup key and the label shown
 * beside its widget. Hashtable rejects a null key with a NullPointerException. Adding a key twice
 * replaces its item but lists the key twice, so it is laid out twice.
 */
class FormWindow {
	private JCWindow window;
	/**
	 * Holds the latest item per key; textAreaChanged and checkBoxChanged swap in new items, so
	 * get() returns the current user value.
	 */
	private Hashtable formWindowItems;
	/**
	 * Insertion order here is the top-to-bottom layout order.
	 */
	private Vector formWindowKeys;
	private Object optionalObjectForMethodInvocation;
	private Method submitMethod;
	private Method submitFailedMethod;
	private Method cancelMethod;
	private Object objectToInvokeSubmitMethodFrom;
	private Object objectToInvokeSubmitFailedMethodFrom;
	private Object objectToInvokeCancelMethodFrom;
	private boolean addCancelButton = false;
	private String windowTitle;
	private String submitLabel = "Submit";
	private String cancelLabel = "Cancel";
	public Object generalPurposeObject;

	public FormWindow() {
		formWindowItems = new Hashtable();
		formWindowKeys = new Vector();
		textColor = new JCColor(255, 255, 255, 255);
		windowColor = new JCColor(100, 100, 125, 255);
		windowSecondaryColor = new JCColor(120, 120, 140, 255);
	}

	public FormWindow(String windowTitle) {
		this();
		this.windowTitle = windowTitle;
	}

	// Text box for user input
	public void addInputBox(String key) {
		formWindowItems.put(key, new FormWindowItem(FormWindowItem.INPUTBOX));
		formWindowKeys.add(key);
	}

	// check box
	public void addCheckBox(String key, boolean defaultSelection) {
		FormWindowItem item = new FormWindowItem(FormWindowItem.CHECKBOX).setBooleanValue(defaultSelection);
		formWindowItems.put(key, item);
		formWindowKeys.add(key);
	}

	// Block of text for purposes of giving instructions or details to user
	public void addText(String key) {
		formWindowItems.put(key, new FormWindowItem(FormWindowItem.TEXT));
		formWindowKeys.add(key);
	}

	/**
	 * The image path serves as the key and is never drawn as a label.
	 */
	public void addImage(String imagePath, JCColor imageRenderingColor) {
		formWindowItems.put(imagePath, new FormWindowItem(imagePath, imageRenderingColor));
		formWindowKeys.add(imagePath);
	}

	// Get the form window item with a given key
	public FormWindowItem get(String key) {
		return (FormWindowItem) formWindowItems.get(key);
	}

	// Set the methods to be executes upon submit or entry cancel
	public void setResponseMethods(Object objectToInvokeSubmitMethodFrom, Method submitMethod, Object objectToInvokeCancelMethodFrom, Method cancelMethod) {
		this.submitMethod = submitMethod;
		this.cancelMethod = cancelMethod;
		this.objectToInvokeSubmitMethodFrom = objectToInvokeSubmitMethodFrom;
		this.objectToInvokeCancelMethodFrom = objectToInvokeCancelMethodFrom;
	}

	// Failsafe method incase primary submit method returns an error
	public void setSecondaryMethodIfSubmitMethodFails(Object objectToInvokeSubmitFailedMethodFrom, Method submitFailedMethod) {
		this.submitFailedMethod = submitFailedMethod;
		this.objectToInvokeSubmitFailedMethodFrom = objectToInvokeSubmitFailedMethodFrom;
	}

	// Adds a cancel button to the bottom of the window (the submit button is autoaded in the popup
	// method)
	public void addCancelButton() {
		addCancelButton = true;
	}

	// Change the default submit button text
	public void setSubmitLabel(String submitLabel) {
		this.submitLabel = submitLabel;
	}

	// Change the default cancel button text
	public void setCancelLabel(String cancelLabel) {
		this.cancelLabel = cancelLabel;
	}

	private boolean centerWindow = false;

	// causes the form window popup to be created in the center of the screen
	public void centerWindow() {
		centerWindow = true;
	}

	private JCColor windowColor;
	private JCColor windowSecondaryColor;
	private JCColor textColor;

	// Change the window colors
	public void setWindowColor(JCColor windowColor, JCColor windowSecondaryColor) {
		this.windowColor = windowColor;
		this.windowSecondaryColor = windowSecondaryColor;
	}

	// Change the window text color
	public void setTextColor(JCColor textColor) {
		this.textColor = textColor;
	}

	// Make the FormWindow appear at the position of the last click
	public void popup() {
		// Defaults: border 14 by 14, spacing 15, input box 120, label gap 12, button bar 17,
		// button offset 5.
		popup(Environment.mouseXLastClicked, Environment.mouseYLastClicked, Reference.virtualScreen.serif8_font, 14, 14, 15, 120, 12, 17, 5);
	}

	// Make the FormWindow appear at a specified position
	public void popup(int x, int y, JCFont popupFont, int borderHeight, int borderWidth, int interitemSpacing, int defaultTextBoxLength, int distanceBetweenTextAndInputBox, int buttonBarHeight, int buttonOffset) {
		// The line height is measured with a throwaway text area before the early return below.
		FormWindow formWindow = this;

		// Compute height of one line of text given the popup font
		JCTextArea dummyTextArea = new JCTextArea(null, 0, "", 0, 0, 0, 0, popupFont, "");
		int itemHeight = dummyTextArea.height();

		// If this popup is active, leave
		if (isPoppedUp()) {
			return;
		}

		// Loop through to find the longest descriptionText, but do not include the image descriptionText
		// for this calculation
		int labelWidth = 0;
		// Only input and check box keys sit in the label column. Text wraps across the full width
		// and image keys are never drawn as labels.
		FormWindowItem formWindowItem;
		int length;
		String formWindowKey;
		Vector keys = formWindowKeys;
		for (int c = 0; c < keys.size(); c++) {
			formWindowKey = (String) keys.elementAt(c);
			formWindowItem = (FormWindowItem) formWindow.get(formWindowKey);

			// Get the length of the descriptionText label (inputBoxes or checkBoxes only)
			if (formWindowItem.type == FormWindowItem.INPUTBOX || formWindowItem.type == FormWindowItem.CHECKBOX) {
				// Compute pixel length of this descriptionText, check if it's the longest seen so far
				length = JCFontTools.textLengthInPixels(formWindowKey, popupFont);
				if (length > labelWidth) {
					labelWidth = length;
				}
			}
		}
		// With no labelled items, an 80 px label column keeps the width usable.
		if (labelWidth == 0) {
			labelWidth = 80;
		}

		// Figure out exact window dimensions
		int drawingHeight = 0;
		// With the defaults and labelWidth 80: 14*2 + 80 + 12 + 120 = 240.
		int drawingWidth = borderWidth * 2 + labelWidth + distanceBetweenTextAndInputBox + defaultTextBoxLength;

		// Loop through all keys to compute how much vertical space they will need
		drawingHeight += borderHeight;
		// Must match the layout loop below, with the same per-type heights and no spacing after
		// the last item, or the button bar falls outside the window. Two input boxes of line
		// height h: 14 + h + 15 + h + 14 + 17 + 14.
		for (int c = 0; c < keys.size(); c++) {
			formWindowKey = (String) keys.elementAt(c);
			formWindowItem = (FormWindowItem) formWindow.get(formWindowKey);

			if ((formWindowItem.type == FormWindowItem.INPUTBOX || formWindowItem.type == FormWindowItem.CHECKBOX)) {
				drawingHeight += itemHeight;
			} else {
				if (formWindowItem.type == FormWindowItem.TEXT) {
					// Uses the same wrap width as the text block below, so the measured height
					// matches the drawn text.
					drawingHeight += JCFontTools.heightOfParagraph(formWindowKey, popupFont, labelWidth + distanceBetweenTextAndInputBox + defaultTextBoxLength, false);
				} else {
					if (formWindowItem.type == FormWindowItem.IMAGE) {
						drawingHeight += formWindowItem.imageHeight;
					}
				}
			}

			// Add some spacing between items
			if (c < keys.size() - 1) {
				drawingHeight += interitemSpacing;
			}
		}
		drawingHeight += borderHeight;
		drawingHeight += buttonBarHeight;
		drawingHeight += borderHeight;

		// Create the window
		String windowName = "FORM_" + (int) (Math.random() * 10000);
		// Centering overrides the passed x and y and uses Global's resolution, which initialize()
		// may have reduced.
		if (centerWindow) {
			x = (Global.screenResolutionX - drawingWidth) / 2;
			y = (Global.screenResolutionY - drawingHeight) / 2;
		}
		window = Reference.gui.addWindow(windowName, 3, windowTitle, x, y, drawingWidth, drawingHeight, true);
		// No title bar when the form was built without a title.
		window.titleVisible = (windowTitle != null);
		// The form is left out of environment save and restore.
		window.ignoreWhenSavingAndRestoringEnvironment = true;
		window.changeBackgroundColor(windowColor, windowSecondaryColor);

		// Put in text or text boxes
		JCTextArea textArea;
		int linebreakWidth;
		String key;
		// currentY is window-relative. Text blocks and images add the title height and border, and
		// text blocks add a fixed 9 or 15 on top; text areas and check boxes add none. Keep these
		// offsets together when moving items.
		int currentY = 0;
		currentY += borderHeight;
		for (int index = 0; index < keys.size(); index++) {
			key = (String) keys.elementAt(index);
			formWindowItem = (FormWindowItem) formWindow.get(key);

			// Create and render a input boxes
			if (formWindowItem.type == FormWindowItem.INPUTBOX) {
				// This is just a boring description of the inputBox, not the actual inputBox
				formWindow.window.addTextBlock(key, key, borderWidth, currentY + itemHeight + window.titleHeight + window.borderWidth + 9, popupFont, textColor, 999);

				// Create the inputBox
				textArea = window.addTextArea(key, borderWidth + labelWidth + distanceBetweenTextAndInputBox + 2, currentY, defaultTextBoxLength + 2, 1, popupFont, "");

				// Don't show end mark after text
				textArea.endMark = "";

				// Highlight the first text area
				if (index == 0) {
					// Only selected when the input box is the very first item.
					textArea.select(0, 0);
				}

				// Set some text area properties
				textArea.objectContainingTextAreaChangedMethod = formWindow;

				// If there is only one input box, set it to submit upon enter
				if (keys.size() == 1) {
					// Enter submits only when the form holds nothing but this one input box.
					textArea.objectContainingTextAreaSubmittedMethod = formWindow;
				}

				// Add inputBox height and inter-item spacing
				currentY += itemHeight;
				if (index < keys.size() - 1) {
					currentY += interitemSpacing;
				}
			} else {
				if (formWindowItem.type == FormWindowItem.CHECKBOX) {
					// This is just a boring description of the checkBox, not the actual checkBox
					formWindow.window.addTextBlock(key, key, borderWidth, currentY + itemHeight + window.titleHeight + window.borderWidth + 9, popupFont, textColor, 999);
					// Create the CheckBox
					JCCheckBox checkBox = formWindow.window.addCheckBox(key, borderWidth + labelWidth + distanceBetweenTextAndInputBox + 1, currentY + 7, formWindowItem.booleanValue());
					// checkBoxChanged stores the value under checkBox.name, which is expected to
					// be the key used here.
					checkBox.objectContainingCheckBoxChangedMethod = formWindow;

					// Add CheckBox height and inter-item spacing
					currentY += itemHeight;
					if (index < keys.size() - 1) {
						currentY += interitemSpacing;
					}
				} else {
					if (formWindowItem.type == FormWindowItem.IMAGE) {
						// An image
						formWindow.window.addImage("", borderWidth, currentY + window.borderWidth + window.titleHeight, key, formWindowItem.color);
						currentY += formWindowItem.imageHeight;

						// Add some spacing between items
						if (index < keys.size() - 1) {
							currentY += interitemSpacing;
						}
					} else {
						if (formWindowItem.type == FormWindowItem.TEXT) {
							linebreakWidth = labelWidth + distanceBetweenTextAndInputBox + defaultTextBoxLength;
							formWindow.window.addTextBlock(key, key, borderWidth, currentY + window.borderWidth + window.titleHeight + 15, popupFont, textColor, linebreakWidth);
							currentY += JCFontTools.heightOfParagraph(key, popupFont, linebreakWidth, false);

							// Add some spacing between items
							if (index < keys.size() - 1) {
								currentY += interitemSpacing;
							}
						}
					}
				}
			}
		}
		currentY += borderHeight;

		// Put in the buttons
		int buttonY = currentY;
		JCButton okButton;
		int submitButtonWidth;
		int cancelButtonWidth = JCFontTools.textLengthInPixels(cancelLabel, popupFont);
		if (addCancelButton) {
			submitButtonWidth = JCFontTools.textLengthInPixels(submitLabel, popupFont);
			// The space left after both buttons and their 20 px paddings is split into three equal
			// gaps. Width 240 with 36 px labels: (240 - 40 - 72) / 3 = 42, so submit sits at 42
			// and cancel at 42*2 + 20 + 36 = 140.
			int placementBarWidth = (drawingWidth - 40 - submitButtonWidth - cancelButtonWidth) / 3;

			// User has asked for submit and cancel buttons
			okButton = formWindow.window.addButton(windowName + "_SUBMIT", placementBarWidth, buttonY + buttonOffset, submitButtonWidth + 20, buttonBarHeight, submitLabel, 9, 0);

			// Attach the submit method
			try {
				// The lookup is by name on the runtime class's own methods. A subclass that does
				// not redeclare submit() fails here, and the button then does nothing beyond the
				// printed message.
				okButton.onPressedMethod = getClass().getDeclaredMethod("submit", null);
				okButton.onPressedObject = formWindow;
				okButton.onPressedParameters = null;
			} catch (Exception error) {
				System.out.println("Unable to obtain submit method in FormWindow.popup(..): " + error);
			}

			// Create the cancel button
			JCButton cancelButton = formWindow.window.addButton(windowName + "_CANCEL", placementBarWidth * 2 + 20 + submitButtonWidth, buttonY + buttonOffset, cancelButtonWidth + 20, buttonBarHeight, cancelLabel, 9, 0);

			// Attach the cancel method
			try {
				cancelButton.onPressedMethod = getClass().getDeclaredMethod("cancel", null);
				cancelButton.onPressedObject = formWindow;
				cancelButton.onPressedParameters = null;
			} catch (Exception error) {
				System.out.println("Unable to obtain cancel method in FormWindow.popup(..): " + error);
			}
		} else {
			// Only a submit button
			submitButtonWidth = JCFontTools.textLengthInPixels(submitLabel, popupFont);
			// x is reused here to center the lone submit button.
			x = (drawingWidth - submitButtonWidth - 20) / 2;

			// Create the 'ok' button
			okButton = formWindow.window.addButton(windowName + "_SUBMIT", x, buttonY + buttonOffset, submitButtonWidth + 20, buttonBarHeight, submitLabel, 9, 0);

			// Attach the submit method
			try {
				okButton.onPressedMethod = getClass().getDeclaredMethod("submit", null);
				okButton.onPressedObject = formWindow;
				okButton.onPressedParameters = null;
			} catch (Exception error) {
				System.out.println("Unable to obtain submit method in FormWindow.popup(..): " + error);
			}
		}
	}

	public void textAreaSubmitted(JCTextArea textArea) {
		// Execute the submit method
		submit();
	}

	/**
	 * The callback receives this form as its only argument and reads values with get(). The window
	 * is destroyed whether or not a callback is set or succeeds.
	 */
	public void submit() {
		// This method will execute on hitting ok or when user hits enter in a lone input box.
		Object[] parameters = {this};
		FormWindow formWindow = this;

		if (formWindow.submitMethod != null) {
			try {
				formWindow.submitMethod.invoke(formWindow.objectToInvokeSubmitMethodFrom, parameters);
			} catch (Exception error) {
				// Any exception from invoke, including one thrown inside the callback, goes to the
				// failure handler, which also destroys the window. The second destroy() is then a
				// no-op.
				if (formWindow.submitFailedMethod != null) {
					// Execute the submitFailed method
					submitFailed();
				} else {
					System.err.println("Error in FormWindow.submit(): " + error);
				}
			}
		}

		// Destroy the FormWindow
		destroy();
	}

	public void submitFailed() {
		Object[] parameters = {this};
		FormWindow formWindow = this;

		if (formWindow.submitFailedMethod != null) {
			try {
				formWindow.submitFailedMethod.invoke(formWindow.objectToInvokeSubmitFailedMethodFrom, parameters);
			} catch (Exception error) {
				System.err.println("Error in FormWindow.submitFailed(): " + error);
			}
		}

		// Destroy the FormWindow
		destroy();
	}

	public void cancel() {
		if (cancelMethod != null) {
			try {
				// The cancel callback takes no arguments.
				cancelMethod.invoke(objectToInvokeCancelMethodFrom, null);
			} catch (Exception error) {
				System.err.println("Error in FormWindow.cancel(): " + error);
			}
		}

		// Destroy the FormWindow
		destroy();
	}

	public void textAreaChanged(String key, String text) {
		formWindowItems.remove(key);
		// Always stores an INPUTBOX item, whatever type the key had before.
		formWindowItems.put(key, new FormWindowItem(FormWindowItem.INPUTBOX).setStringValue(text));
	}

	public void checkBoxChanged(JCCheckBox checkBox) {
		formWindowItems.remove(checkBox.name);
		// Always stores a CHECKBOX item holding the box's current state.
		formWindowItems.put(checkBox.name, new FormWindowItem(FormWindowItem.CHECKBOX).setBooleanValue(checkBox.selected()));
	}

	public boolean isPoppedUp() {
		return (window != null);
	}

	/**
	 * Clearing window lets isPoppedUp() return false, so popup() can build again.
	 */
	private void destroy() {
		if (window != null) {
			window.destroy();
			window = null;
		}
	}
}
