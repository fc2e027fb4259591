/**
 * Shows the D-Zone play view as a black-backed GUI window and draws into it through the shared
 * renderer. drawWindow builds the window only when none exists. destroy saves its position and
 * size, so the next create reopens it in the same place, starting at 25,25 and 100 by 100. The
 * popup's Close item calls destroy through reflection, and DZoneGame renders into this window each
 * tick.
 */
class DZonePlayWindow {

	static final int renderingHeight = Global.screenResolutionY;

			JCWindow window;

			public DZonePlayWindow() {
				create();
			}

			public boolean isCreated() {
				return window != null;
			}

			public void toggleCreated() {
				if (isCreated()) destroy();
				else create();
			}

			public void create() {
				drawWindow();
			}

			public void destroy() {
				if (window != null) {
					savedX = window.xPosition;
					savedY = window.yPosition;
					savedW = window.w;
					savedH = window.h;
					window.destroy();
					window = null;
				}
			}

			private int savedX = 25;
			private int savedY = 25;
			private int savedW = 100;
			private int savedH = 100;

			public void drawWindow() {
				if (window != null) return;
				window = Reference.gui.addWindow(100, 15, Global.viewWindowMaxWidth, Global.viewWindowMaxHeight, "DZO", 1, "D-Zone", savedX, savedY, savedW, savedH, true);

				window.useAntiAliasedContentAreaAndNoInterfaceElements(2, 1);
				window.changeBackgroundColor(new JCColor(0, 0, 0, 255));

				new JCPopupMenu(window, "dzonePlayWindowPopup").addMenuItem(JCPopupMenuItem.NORMAL, "", "Close", null, null, null, this, JCReflect.getMethod(this, "destroy"), null);

				update();
			}

			public void update() {
				Reference.renderer.perspectiveProjection((Polygon[][]) null, null, window);
			}
}
