import java.util.Hashtable;

class DZonePlayer {

	String name;
	public int score;
	public int credits;
	public RobotSpecification robotSpecification;
	public TankSpecification tankSpecification;
	private double x;
	private double y;
	private float angle;
	private int forwardMovement; // -1, 0, 1
	private int angleMovement; // -1, 0, 1
	private Hashtable weapons = new Hashtable();
	/**
	 * Starts at 0. changeWeapon only ever moves it into 1..6.
	 */
	private int selectedPort;

	public static final int numberOfWeaponPorts = 6;
	public int weaponEnergy; // Generic

	public static final int MOVE_FORWARDS = 0;
	public static final int MOVE_BACKWARDS = 1;
	public static final int STOP_MOVING = 2;
	public static final int TURN_CLOCKWISE = 3;
	public static final int TURN_ANTICLOCKWISE = 4;
	public static final int STOP_TURNING = 5;
	public static final int CHANGE_WEAPON = 6;
	public static final int FIRE_WEAPON = 7;

	public DZonePlayer(int type, String n) {
		robotSpecification = new RobotSpecification(type);
		tankSpecification = new TankSpecification(0);
		name = n;
		score = 0;
		credits = 0;
		grantWeapon(Reference.preBuiltWeaponSpecifications.getPreBuiltSpecification(0));
	}

	public void grantWeapon(WeaponSpecification ws) {
		// One weapon per port. Granting to an occupied port replaces it with a fresh 100 fire
		// units.
		weapons.put(new Integer(ws.portNumber), new WeaponPort(ws, 100));
	}

	public WeaponSpecification selectedWeapon() {
		WeaponPort wp = (WeaponPort) weapons.get(new Integer(selectedPort));
		if (wp == null)
			return null;
		else
			return wp.weaponSpecification;
	}

	/**
	 * Tries at most six ports after the current one, wrapping from 6 to 1. Example: from port 0
	 * with a weapon only at 3, it checks 1, 2, 3 and stops at 3. If no port has a weapon, it ends
	 * at 6 when starting from 0, or back where it started when starting from 1 to 6.
	 */
	public void changeWeapon() {
		// Move around until we find a weapon (- won't be infinite, as tests if weapon
		// is null, and always moves after first test)
		for (int i = 0; i < DZonePlayer.numberOfWeaponPorts; i++) {
			selectedPort++;
			if (selectedPort == (DZonePlayer.numberOfWeaponPorts + 1))
				selectedPort = 1; // Go round 6, 1, 2, etc. until find existing port
			if (selectedWeapon() != null)
				return; // null weapon means no weapon
		}
	}

	public void fireWeapon() {
		WeaponSpecification ws = selectedWeapon();
		if (ws == null) {
			changeWeapon();
			ws = selectedWeapon();
		}
		if (ws == null)
			return;
		// Needs at least ten times the fuel use. Example: fuelUse 3 needs weaponEnergy of 30 or
		// more. Energy is not deducted here.
		if ((ws.fuelUse * 10) > weaponEnergy)
			return; // Not enough energy
		ws.fire(this);

		WeaponPort wp = (WeaponPort) weapons.get(new Integer(selectedPort));
		wp.fireUnits--;
		// A port is emptied once its units reach 0, and the player then moves to the next weapon.
		if (wp.fireUnits <= 0) {
			weapons.remove(new Integer(ws.portNumber));
			// Must change weapons if you fired last missile of that class
			changeWeapon();
		}
	}

	public int forwardMovement() {
		return forwardMovement;
	}

	public int angleMovement() {
		return angleMovement;
	}

	public void acceptInstruction(int instruction) {
		switch (instruction) {
		case MOVE_FORWARDS:
			forwardMovement = 1;
			break;
		case MOVE_BACKWARDS:
			forwardMovement = -1;
			break;
		case STOP_MOVING:
			forwardMovement = 0;
			break;
		case TURN_CLOCKWISE:
			angleMovement = 1;
			break;
		case TURN_ANTICLOCKWISE:
			angleMovement = -1;
			break;
		case STOP_TURNING:
			angleMovement = 0;
			break;
		case CHANGE_WEAPON:
			changeWeapon();
			break;
		case FIRE_WEAPON:
			fireWeapon();
			break;
		}
	}

	/**
	 * Moving and turning are checked separately, so a blocked move still allows a turn and the
	 * other way round.
	 */
	public void moveAndRotate() {
		if (forwardMovement == 1 || forwardMovement == -1) {
			// Try moving forwards
			double newX = x + (Math.cos(angle) * (tankSpecification.maximumVelocity * forwardMovement)
					* Reference.dzoneGame.gameSpeed());
			double newY = y + (Math.sin(angle) * (tankSpecification.maximumVelocity * forwardMovement)
					* Reference.dzoneGame.gameSpeed());
			if (tankAllowedToMoveIntoPosition(newX, newY, angle)) {
				x = newX;
				y = newY;
			}
		}
		if (angleMovement == 1 || angleMovement == -1) {
			// Try turning
			float newAngle = (float) (angle - (tankSpecification.maximumTurnRate * angleMovement)
					* Reference.dzoneGame.gameSpeed());
			if (tankAllowedToMoveIntoPosition(x, y, newAngle)) {
				angle = newAngle;
			}
		}
	}

	/**
	 * constructPositionedModel reads the fields, so the candidate pose is written into them and
	 * must be restored before returning. An exception from intersectsWith would leave the
	 * candidate pose in place.
	 */
	public boolean tankAllowedToMoveIntoPosition(double x, double y, float angle) {
		// Temporarily set tank so we can check for collisions with other tanks
		double oldX = this.x;
		double oldY = this.y;
		float oldAngle = this.angle;
		this.x = x;
		this.y = y;
		this.angle = angle;

		// Check - if it would collide with anything, then not allowed to happen
		PositionedModel myShape = constructPositionedModel();
		boolean foundCollision = false;
		for (int i = 0; i < Reference.dzoneGame.numberOfPlayers(); i++) {
			DZonePlayer p = Reference.dzoneGame.getPlayer(i + 1);
			if (p != this) {
				if (myShape.intersectsWith(p.constructPositionedModel())) {
					foundCollision = true;
					break;
				}
			}
		}

		// Restore position so can't suffer ill effects
		this.x = oldX;
		this.y = oldY;
		this.angle = oldAngle;
		
		return !foundCollision;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public float angle() {
		// The stored angle is unbounded. This gives it in [0, 2π).
		float a = (float) DZonePlayer.positiveMod(angle, 2.0 * Math.PI);
		return a;
	}

	// Like the % operator, but gives a non-negative result for negative n
	public static double positiveMod(double n, double m) {
		if (n >= 0.0)
			return (n % m); // standard modulo operator result
		// Adds 1000 periods and repeats until n is non-negative. Example: n=-1, m=2π gives 6282.19
		// % 6.2832 ≈ 5.28.
		return positiveMod((1000.0 * m) + n, m);
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public PositionedModel constructPositionedModel() {
		return new PositionedModel(null, tankSpecification.model3DMatrix, orientationAsMatrix(), (float) x, (float) y, 0.0);
	}

	public Matrix4f orientationAsMatrix() {
		// Rotate by angle around Z
		Matrix4f ret = new Matrix4f();
		// Negated to match the turning sign used in moveAndRotate.
		ret.rotateZ(-angle);
		return ret;
	}
}
