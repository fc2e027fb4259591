/*
 * Owns the missile list that DZoneGame moves, prunes and renders each tick.
 */
import java.util.Vector;

class DZoneMissileManager {
	
	Vector missiles;
	
	public DZoneMissileManager() {
		missiles = new Vector();
	}
	
	public void addMissile(DZoneMissile m) {
		missiles.add(m);
	}

}
