/**
 * A missile fired by a player's weapon. It flies along its angle at the weapon's velocity,
 * and ends after the weapon's life span or when it meets another player's tank.
 */
class DZoneMissile {
	DZonePlayer player;
	WeaponSpecification weaponSpecification;
	float angle;
	double x;
	double y;

	// Milliseconds the missile has flown
	long age = 0;

	boolean ended = false;

	public DZoneMissile(DZonePlayer player, WeaponSpecification ws) {
		this.player = player;
		this.weaponSpecification = ws;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	/**
	 * Moves the missile through one game tick of the given length, ending it when its
	 * life span is over or it hits another player's tank.
	 */
	public void move(long milliseconds) {
		age += milliseconds;
		if (age > weaponSpecification.lifeSpanInMilliseconds) {
			ended = true;
			return;
		}
		x += Math.cos(angle) * weaponSpecification.velocity * Reference.dzoneGame.gameSpeed();
		y += Math.sin(angle) * weaponSpecification.velocity * Reference.dzoneGame.gameSpeed();
		PositionedModel shape = constructPositionedModel();
		for (int i = 0; i < Reference.dzoneGame.numberOfPlayers(); i++) {
			DZonePlayer p = Reference.dzoneGame.getPlayer(i + 1);
			if (p != player && shape.intersectsWith(p.constructPositionedModel())) {
				ended = true;
				return;
			}
		}
	}

	public PositionedModel constructPositionedModel() {
		Matrix4f orientation = new Matrix4f();
		orientation.rotateZ(-angle);
		return new PositionedModel(null, Reference.modelLoader.getModel(weaponSpecification.modelName),
			orientation, (float) x, (float) y, 0.0);
	}
}
