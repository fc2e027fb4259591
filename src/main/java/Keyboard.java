// This class provides constants used to define the contextual scope of the
// JCad 3D keyboard. By defining the focus as one of these constants it is
// possible to turn on a hotkey zone based on the user scenario at hand.

abstract class Keyboard
{
	// The current focus of the hotkeys.

	static int focus = 0;

	// Constants representing the various keyboard hotkey zones.

	static final int JCAD_DEFAULT = 0;		// JCad's default behaviour.
	/**
	 * Zones are single exclusive values, not bit flags. focus starts at 0, which is JCAD_DEFAULT.
	 */
	static final int DZONE = 1;				// Active when D-Zone mode is active.
	static final int STARGAME_DOCKED = 2;	// Active when docked in the star game.
	static final int STARGAME_NAVIGATING = 3; // Active when navigating in the star game.
}
