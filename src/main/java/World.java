class World {
	double distanceToParent;
	double radius;
	double temperature;
	double angleOfOrbit;
	double orbitPeriod;
	double orbitTilt;//the tilt of the orbit out of the parent's plane
	double tiltRotation;//the direction of the tilt
	int objectShape;
	SolarSystem solarSystem;
	String name;
	String description;

	//Family variables
	//The reference to the parent object is required in order to pass back
	//the vector information relative to the parent object, as well as to render.
	World parent;
	/**
	 * Fixed capacity of 12. addChild returns false once it is full.
	 */
	World[] child = new World[12];
	int numberOfChildren = 0;

	public World(World parent, double distanceToParent, double radius, int objectShape,
				 SolarSystem solarSystem) {
		this.parent = parent;
		this.distanceToParent = distanceToParent;
		this.radius = radius;
		this.objectShape = objectShape;
		this.solarSystem = solarSystem;
		this.name = new WordMaker().randomPlaceName();
		this.name = WordMaker.capitalized(name);
		this.description = "";
		this.orbitTilt = Math.random() * 0.1;
		this.tiltRotation = Math.random() * 2.0 * Math.PI;
		// The period grows with distance to the power 1.5. A distance of 3394 gives a period of
		// 3394.
		this.orbitPeriod = Math.sqrt(Math.pow(distanceToParent, 3) / 3394);
	}

	public boolean addChild(double distance, double radius, int objectShape) {
		if (numberOfChildren >= child.length) {
			return false;
		}
		child[numberOfChildren++] = new World(this, distance, radius, objectShape, solarSystem);
		return true;
	}

	/**
	 * Later children shift down one slot, keeping their order. objNum must lie between 0 and
	 * numberOfChildren-1.
	 */
	public void destroyChild(int objNum) {
		for (int i = objNum; i < numberOfChildren - 1; i++) {
			child[i] = child[i + 1];
		}
		numberOfChildren--;
	}

	/**
	 * Each coordinate call rereads the system time, so x, y and z from separate calls can belong
	 * to slightly different moments.
	 */
	public double xPositionRelativeToParent() {
		updateAngleOfOrbit();
		return distanceToParent * Math.cos(angleOfOrbit);
	}

	public double yPositionRelativeToParent() {
		updateAngleOfOrbit();
		return distanceToParent * Math.sin(angleOfOrbit);
	}

	public double zPositionRelativeToParent() {
		updateAngleOfOrbit();
		return distanceToParent * orbitTilt * Math.sin(angleOfOrbit + tiltRotation);
	}

	public double updateAngleOfOrbit() {
		SolarSystem.updateSystemTime();
		// Angle is the elapsed fraction of the period times 2π. systemTime 25 with period 100
		// gives π/2. A distance of 0 gives period 0, and the angle becomes NaN.
		angleOfOrbit = (SolarSystem.systemTime % orbitPeriod) * ((2 * Math.PI) / orbitPeriod);
		return angleOfOrbit;
	}

}
