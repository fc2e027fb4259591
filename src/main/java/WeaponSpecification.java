/**
 * Holds the fixed data for one DZone weapon as plain public fields, with int constants for type,
 * launch pattern, follow-up actions and guidance. fire turns the specification into a DZoneMissile
 * and hands it to Reference.dzoneMissileManager. The missile is placed at the player's position
 * plus a launch offset turned by the player's angle. Only laser and projectile types produce a
 * missile; every other type queues an alert instead.
 */
class WeaponSpecification {
	public int specificationID;
	public int type;
	/**
	 * Values for type; fire handles only LASER and PROJECTILE.
	 */
	public static final int LASER = 0, PROJECTILE = 1, BOMB = 2, TOUCH = 3, HEAL = 4,
			SHIELD = 5,
			TELEPORT_SELF = 6, TELEPORT_FOE = 7;
	public String fullName;
	public String abbreviatedName;
	public String modelName;
	public int portNumber;
	public int price;
	public int fuelUse;
	public int maximumDamage;
	/**
	 * Not set by the constructor, so it stays 0 unless assigned elsewhere.
	 */
	public int selfHealAmount;
	public int velocity;
	public int lifeSpanInMilliseconds;
	public int launchSpecification;
	/**
	 * Values for launchSpecification; fire reads neither this field nor these constants and places
	 * one missile per call.
	 */
	public static final int LAUNCH_FRONT_SINGLE = 0, LAUNCH_FRONT_DOUBLE = 1,
			LAUNCH_FRONT_TRIPLE = 2, LAUNCH_REAR_SINGLE = 3,
			LAUNCH_REAR_DOUBLE = 4, LAUNCH_REAR_TRIPLE = 5;
	public VectorInR3 launchOffset;

	/**When it is fired again, but has not yet been destroyed, this
	 * may choose to destroy..*/
	public int actionWhenFiredAfterAlreadyLaunched;
	/**
	 * Values for both actionWhenFiredAfterAlreadyLaunched and actionWhenDestroyed.
	 */
	public static final int ACTION_NONE = 0, ACTION_STANDARD_EXPLOSION = 1,
			ACTION_LARGE_EXPLOSION = 2, ACTION_BREAK_INTO_THREE = 3,
			ACTION_BREAK_INTO_FIVE = 4, ACTION_BREAK_INTO_EIGHT = 5,
			ACTION_BREAK_INTO_STANDARD_BLAST = 6,
			ACTION_BREAK_INTO_LARGE_BLAST = 7;
	/**Command to execute when destroyed - or ACTION_NONE.*/
	public int actionWhenDestroyed;

	/**Specification ID for the missiles it breaks into when destroyed*/
	public int specificationIDForBreakingMissiles;

	/**GuideSpecification:
	 * GUIDE_SPECIFICATION_NOT_GUIDED,
	 * GUIDE_SPECIFICATION_SEEK_NEAREST,
	 * GUIDE_SPECIFICATION_SEEK_NEAREST_MOVING
	 */
	public int guideSpecification;

	public static final int GUIDE_SPECIFICATION_NOT_GUIDED = 0,
			GUIDE_SPECIFICATION_SEEK_NEAREST = 1, GUIDE_SPECIFICATION_SEEK_NEAREST_MOVING = 2;

	/**Turn rate of a guided missile*/
	public float guideTurnRate;

	/**
	 * Arguments are stored as given with no range checks. The damage argument becomes
	 * maximumDamage. launchOffset keeps the reference passed in, so changing that vector later
	 * changes where fire places missiles.
	 */
	public WeaponSpecification(int specificationID, int type, String fullName, String abbreviatedName,
							   String modelName, int portNumber,
							   int price, int fuelUse, int damage, int velocity, int lifeSpanInMilliseconds,
							   int launchSpecification, VectorInR3 launchOffset,
							   int actionWhenFiredAfterAlreadyLaunched, int actionWhenDestroyed,
							   int specificationIDForBreakingMissiles,
							   int guideSpecification, float guideTurnRate
							  ) {
		this.specificationID = specificationID;
		this.type = type;
		this.fullName = fullName;
		this.abbreviatedName = abbreviatedName;
		this.modelName = modelName;
		this.portNumber = portNumber;

		this.price = price;
		this.fuelUse = fuelUse;
		this.maximumDamage = damage;
		this.velocity = velocity;
		this.lifeSpanInMilliseconds = lifeSpanInMilliseconds;
		this.launchSpecification = launchSpecification;
		this.launchOffset = launchOffset;
		this.actionWhenFiredAfterAlreadyLaunched = actionWhenFiredAfterAlreadyLaunched;
		this.actionWhenDestroyed = actionWhenDestroyed;

		this.specificationIDForBreakingMissiles = specificationIDForBreakingMissiles;
		this.guideSpecification = guideSpecification;
		this.guideTurnRate = guideTurnRate;

	}

	public void fire(DZonePlayer player) {
		if (type == PROJECTILE || type == LASER) {
			DZoneMissile m = new DZoneMissile(player, this);
			m.setAngle(player.angle());
			// The rotation is applied to a new VectorInR3 built from launchOffset rather than to
			// launchOffset itself.
			VectorInR3 v = new VectorInR3(launchOffset);
			//Rotate the launch offset about the z axis
			v.rotateVectorFromOriginAboutAxis(2, player.angle());
			// Only x and y of the rotated offset are used; the missile's z is not set here.
			m.setX(player.getX() + v.x);
			m.setY(player.getY() + v.y);
			Reference.dzoneMissileManager.addMissile(m);
		} else {
			// Bomb, touch, heal, shield and both teleport types reach this branch and launch
			// nothing.
			Reference.alertManager.messageQueued("Weapon type " + type + " not yet implemented in " +
					"WeaponSpecification.fire(..)");
		}
	}

}
