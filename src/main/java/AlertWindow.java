// AlertWindow is used to display important messages to the user.


class AlertWindow {

	// Constants...
	final static int margin = 30;
	final static int maximumTextWidth = 200;
	final static int maximumHeight = 600;

	// Variables...
	JCWindow window;	// The main graphical control associated with this algorithm.

	public AlertWindow(String message){
		int windowWidth, buttonX, buttonY, windowHeight;

		// Delete previous alert window (if it exists).
		if(AlertManager.alertWindow != null){
			// Only one alert window exists at a time, so the previous one is removed by its shared
			// code "ALE".
			Reference.gui.destroyWindow("ALE");
		}

		// Render text block (off-screen).
		JCFontTools.renderText(null,message,0,0,Reference.virtualScreen.serif8_font,new JCColor(0,0,0,255),maximumTextWidth);

		// The window size adds the margin on every side. For example, rendered text of 200x100
		// gives a window of 260x165, with 5 extra pixels of height.
		windowWidth = JCFontTools.RENDERED_WIDTH + margin * 2;
		windowHeight = JCFontTools.RENDERED_HEIGHT + margin * 2 + 5;
		System.err.println("windowWidth=" + windowWidth + ", windowHeight = " + windowHeight);

		// Text that would be taller than 600 pixels is replaced by a short fixed notice, and the
		// window is measured again.
		if(windowHeight > maximumHeight){
			// The message is too big to fit on the screen.
			message = "The alert message that you are trying to display was too long.";
			JCFontTools.renderText(null,message,0,0,Reference.virtualScreen.serif8_font,new JCColor(0,0,0,255),maximumTextWidth);
			windowWidth = JCFontTools.RENDERED_WIDTH + margin * 2;
			windowHeight = JCFontTools.RENDERED_HEIGHT + margin * 2 + 5;
		}

		// The window is centred on the screen. For example, a 260-wide window on a 1024-wide
		// screen starts at x = 382.
		window = Reference.gui.addWindow("ALE",3,"",(Global.screenResolutionX-windowWidth)/2,(Global.screenResolutionY-windowHeight)/2,windowWidth,windowHeight,true);
		window.ignoreWhenSavingAndRestoringEnvironment = true;
		window.changeBackgroundColor(new JCColor(255,255,255,220));

		// Add graphical controls.
		window.titleVisible = false;
		window.floating = true;

		AlertManager.alertWindow = this;

		// CONTINUE button.
		buttonX = windowWidth/2 - 35;
		// The Continue button sits margin + 3 pixels above the bottom edge and is centred
		// horizontally, being 70 pixels wide.
		buttonY = windowHeight - margin - 3;
		window.addButton("DESTROY_WINDOW",buttonX,buttonY,70,17,"Continue",9,1);
		window.getButton("DESTROY_WINDOW").bgColor = new JCColor(255,255,255,255);
		window.drawWindow();

		window.addTextBlock("",message,margin,45,Reference.virtualScreen.serif8_font,new JCColor(0,0,0,255),maximumTextWidth);
	}
}
