import java.util.Date;

/**
 * Builds one random star with planets and moons at construction, then writes it out as HTML.
 * Distances and radii are in kilometres, temperatures in kelvin.
 */
class SolarSystem
{
	private final double radiusTypeG = 700000;  // mean star radius of type G (Sol)
	private final double smallestOrbit = 1e7;   // smallest orbit around star
	
	// planetaryDisc is the part of the solar system which may have planets. Outside this
	// disc only smaller objects (plutinos or comets) are likely to be found.
	// planetaryDiscTypeG is the disc radius for a type-G star.
	
	private final double planetaryDiscTypeG = 2e9;
	
	// Planet size relates to distance from star
		
	private final double minimumPlanetRadius = 500; 
	
	// Scale factors between real and game dimensions
	
	private final double gameScale_orbits = 0.02;  // solar system scaled from 4 Gm to 80 Mm
	private final double gameScale_starRadii = 0.1; // vicinity of stars typically scaled to 10% size
	
	// star classes
	
	public static final int CLASS_O = 0;
	public static final int CLASS_B = 1;
	public static final int CLASS_A = 2;
	public static final int CLASS_F = 3;
	public static final int CLASS_G = 4;
	public static final int CLASS_K = 5;
	public static final int CLASS_M = 6;
	/**
	 * Shape codes index shapeDistortionText, so they must stay between 1 and 7. Index 0 ("na") has
	 * no constant.
	 */
	public static final int LARGE_BODY_SHAPE_0p4 = 1;
	public static final int LARGE_BODY_SHAPE_0p5 = 2;
	public static final int LARGE_BODY_SHAPE_0p6 = 3;
	public static final int LARGE_BODY_SHAPE_0p7 = 4;	
	public static final int LARGE_BODY_SHAPE_0p8 = 5;	
	public static final int LARGE_BODY_SHAPE_0p9 = 6;
	public static final int LARGE_BODY_SHAPE_SPHERE = 7;
	public final String shapeDistortionText[] = {"na","0.4","0.5","0.6","0.7","0.8","0.9","1.0"};
	/**
	 * The CLASS_* values index this array and every per-class array below, so each must keep seven
	 * entries in O-to-M order.
	 */
	public final String classLetter[] = {"O","B","A","F","G","K","M"};
	
	// Characteristics of the star types
	
	private final double starRadiusRatio[] = {4.0, 2.8, 2.0, 1.4, 1.0, 0.6, 0.3};       // relative to the sun's radius of 700,000 kilometers
	private final double starTemperature[] = {30000, 20000, 10000, 7000, 6000, 4000, 3000};     // surface temperature in kelvin

	/**
	 * A planet can only roll for life when its orbit lies strictly between the two zone bounds for
	 * its class. For class G those bounds are 80 and 300 million km.
	 */
	private final int probabilityOfLifeOnPlanet[] = {2, 4, 10, 25, 40, 20, 10}; 		// % chance that a planet will have life
	private final double minimumHabitualZone[] = {5e8, 4e8, 3e8, 2e8, 0.8e8, 0.3e8, 0.1e8};
	private final double maximumHabitualZone[] = {5e9, 2e9, 1e9, 5e8, 3e8, 0.8e8, 0.2e8};
	
	/**
	 * This caps the planets actually added. Skipped slots do not count towards it.
	 */
	public static final int maximumNumberOfPlanets = 12;
	
	// public output
	
	public int starClass;
	/**
	 * This depends on starClass, so it is only valid after the constructor has chosen the class.
	 */
	private double planetaryDisc;	
		
	public World star;
	public int numberOfPlanets;
	
	public static long systemTime;
	
	public static void updateSystemTime()
	{
		// Wall-clock time in milliseconds since the epoch.
		systemTime = 1L * new Date().getTime();
	}
	
		
	/**
	 * The order matters. The class drives radius, disc and temperatures, the star must exist
	 * before children are added, and moon temperatures read the planet temperatures set in
	 * createPlanets.
	 */
	public SolarSystem()
	{	
		WordMaker wordMaker = new WordMaker();		
		starClass = randomStarClass();		
		double randomStarRadius =  randomStarRadius();	
		star = new World(null, 0.0, randomStarRadius, LARGE_BODY_SHAPE_SPHERE, this);	
		planetaryDisc = calculatePlanetaryDisc();	
		createPlanets();
		createMoons();
	}
	
	// Determine star class from a 'typical' statistical distribution

	private int randomStarClass()
	{
		// r lies in [0, 100), and the thresholds below are cumulative percentages. For example, r
		// = 15 falls past 10 and under 20, giving class G.
		double r = Math.random() * 100;
		if (r < 0.2) return CLASS_O; // 0.2% occurance of class O star
		if (r < 1.0) return CLASS_B; // 0.8% occurance of class B star	
		if (r < 4.0) return CLASS_A; // 3.0% occurance of class A star
		if (r < 10.0) return CLASS_F;  // 6.0% occurance of class F star
		if (r < 20.0) return CLASS_G;  // 10% occurance of class G star
		if (r < 40.0) return CLASS_K;  // 20% occurance of class K star
		return CLASS_M;  // 60% occurance of class M star
	}
	
	// Randomise star radius based on randomised diameter size and star class type
	
	private double randomStarRadius()
	{
		// The factor lies in [0.75, 1.30). For class G that gives a radius from 525,000 to just
		// under 910,000 km.
		double r = 0.75 + Math.random() * 0.55;  // random variation 75% to 130% of mean radius
		r *= radiusTypeG * starRadiusRatio[starClass];
		return r;
	}
	
	// Calculate size of planetary disc. This is the region outside which it is very unusual for
	// planets to exist. Exception to this would be icy comets or planetoids which aren't
	// particularly interesting to find. 
	
	private double calculatePlanetaryDisc()
	{
		// Class G gives 2e9 km. Class M (ratio 0.3) gives 6e8 km.
		return planetaryDiscTypeG * starRadiusRatio[starClass];		
	}

	// Create planets which orbit star. Each orbit is a random 1.3 to 2.5 times the previous orbit.
	// Planetary radius chosen randomly between minimum size and another size proportional to
	// square root of the previous orbit size
	
	public void createPlanets()
	{
		// The first orbit is at least 1.3e7 km. Each step grows by at least 1.3 times, so the loop
		// always reaches the disc edge if the cap is not hit first.
		double lastOrbit = smallestOrbit;
		while (star.numberOfChildren < maximumNumberOfPlanets)
		{
			double orbit = lastOrbit * (1.3 + Math.random() * 1.2);  // random ratio 1.3 to 2.5 of previous orbit
			if (orbit > planetaryDisc) break;
			// The radius scales with the previous orbit, not the new one. With lastOrbit = 1e8,
			// sqrt is 1e4, so the radius falls between 500 and 100,500 km.
			double radius = Math.random() * Math.sqrt(lastOrbit) * 10 + minimumPlanetRadius;

			if (Math.random() < 0.3) // 30% chance of asteroid, comet or uninteresting celestial object
			{ 	}
			else
				star.addChild(orbit, radius, LARGE_BODY_SHAPE_SPHERE);	
			// This advances even when the slot was skipped, so skipped objects still leave a gap
			// in the orbit sequence.
			lastOrbit = orbit;
		}
		// Temperatures must be set before describePlanets, because the describer is given each
		// temperature.
		calculatePlanetTemperatures();	
		describePlanets();
	}
	
	
	// Put moons around planets around star
	// We use a simple model here where minimum orbit is 5 to 9 times planet radius and
	// maximum orbit is 50 to 75 times planet radius. Each orbit is 1.1 to 1.5 times the
	// previous one; larger planets are more likely to keep a moon at each orbit.
	
	public void createMoons()
	{
		for (int ii = 0; ii < star.numberOfChildren; ii++)
		{
			// Moon orbits run from about 5-9 planet radii out to 50-75 planet radii. For a 6,000
			// km planet that is roughly 30,000-54,000 km out to 300,000-450,000 km.
			double minimumOrbit = star.child[ii].radius * (5 + Math.random() * 4);		
			double maximumOrbit = star.child[ii].radius * (50 + Math.random() * 25);
			double lastOrbit = minimumOrbit;
			while (lastOrbit < maximumOrbit)
			{
				double orbit = lastOrbit * (1.1 + Math.random() * 0.4); // 0.1 to 0.5 times change
				lastOrbit = orbit;
				// A moon is kept at each orbit with chance radius/150,000. A 15,000 km planet
				// keeps about 10% of slots, and a planet of 150,000 km or more keeps every slot
				// before the extra 20% cut below.
				if (Math.random() * 150000 > star.child[ii].radius) continue;								
				if (Math.random() < 0.2) continue;
				double radius;
				// Moon radius grows with orbit. For example, at 100,000 km the radius falls
				// between 300 and 325 km.
				if (orbit < 150000)
				{
					radius = Math.random() * orbit / 4000 + 300;
				}
				else if (orbit < 250000)
				{
					radius = Math.random() * orbit / 1000 + 300;
				}
				else if (orbit > 2e6)
				{
					radius = Math.random() * orbit / 50000 + 60;
				}				
				else if (orbit > 10e6)
				{
					radius = Math.random() * orbit / 50000 + 30;
				}
				else
				{
					radius = Math.random() * orbit / 500 + 300;
				}
				int objectShape;
				// Smaller moons get stronger shape distortion. Moons of 300 km or more are always
				// spheres.
				if (radius < 25)
				{
					if (Math.random() < 0.5) objectShape = LARGE_BODY_SHAPE_0p4;
					else objectShape = LARGE_BODY_SHAPE_0p5;
				}
				else if (radius < 50)
				{
					if (Math.random() < 0.5)  objectShape = LARGE_BODY_SHAPE_0p5;
					else objectShape = LARGE_BODY_SHAPE_0p6;
				}
				else if (radius < 150)
				{
					if (Math.random() < 0.5) objectShape = LARGE_BODY_SHAPE_0p6;
					else objectShape = LARGE_BODY_SHAPE_0p7;
				}
				else if (radius < 200)
				{
					if (Math.random() < 0.5) objectShape = LARGE_BODY_SHAPE_0p7;
					else objectShape = LARGE_BODY_SHAPE_0p8;
				}
				else if (radius < 250)
				{
					if (Math.random() < 0.5) objectShape = LARGE_BODY_SHAPE_0p8;
					else objectShape = LARGE_BODY_SHAPE_0p9;
				}
				else if (radius < 300)
				{
					if (Math.random() < 0.5) objectShape = LARGE_BODY_SHAPE_0p9;
					else objectShape = LARGE_BODY_SHAPE_SPHERE;
				}
				else
				{
					objectShape = LARGE_BODY_SHAPE_SPHERE;
				}
					
				star.child[ii].addChild(orbit, radius, objectShape);
			}
		}
		// This needs planet temperatures, which createPlanets has already set.
		calculateMoonTemperatures();
		describeMoons();
	}
	
	// Public void calculatePlanetTemperatures sets temperatures as mean surface temperature
	// of planet in degrees Kelvin.
	
	public void calculatePlanetTemperatures()
	{
		star.temperature = starTemperature[starClass];	
		for (int ii = 0; ii < star.numberOfChildren; ii++)
		{
			double starTemp = starTemperature[starClass];
			// This uses the class mean radius rather than the randomised star.radius.
			double starRadius = radiusTypeG * starRadiusRatio[starClass];		
			double orbit = star.child[ii].distanceToParent;
			
			// radiation from the star plus heat generated internally
			
			double planetRadius = star.child[ii].radius;
			
			// The star term plus an internal term proportional to radius^1.5. For a G star at a
			// 1.5e8 km orbit, the star term is 6000 * sqrt(700000/1.5e8) ≈ 410. A 6,400 km planet
			// adds 1.65e-5 * 512,000 ≈ 8.4. After the 0.55 scale the result is about 230 K.
			double rad = starTemp * Math.sqrt(starRadius / orbit)
			+ 1.65e-05 * Math.sqrt(planetRadius * planetRadius * planetRadius);
			
			rad = 0.55 * rad;
			star.child[ii].temperature = rad;
		}
	}
	
	// Work out temperature of moons
	
	public void calculateMoonTemperatures()
	{
		for (int ii = 0; ii < star.numberOfChildren; ii++)
		{
			for (int jj = 0; jj < star.child[ii].numberOfChildren; jj++)
			{
				double heatFactor = 0.2;		
				double starTemp = starTemperature[starClass];
				double starRadius = radiusTypeG * starRadiusRatio[starClass];		
				// The moon's distance to the star is taken as its planet's orbit.
				double orbit = star.child[ii].distanceToParent;  // orbit of the planet around the star

				// component from star
				double planetRadius = star.child[ii].child[jj].radius;
				// The internal-heat term uses the moon's own radius.
				double rad = starTemp * Math.sqrt(starRadius / orbit)
					+ 1.65e-05 * Math.sqrt(planetRadius * planetRadius * planetRadius);
					
				rad = 0.55 * rad;
				star.child[ii].child[jj].temperature = rad; 
					
				// component from planet or large moon
				double nearbyStarTemp = star.child[ii].temperature;
				double nearbyPlanetRadius = star.child[ii].radius;
				double distanceToNearby = star.child[ii].child[jj].distanceToParent;
				// Heat from the planet falls off with the moon's orbit. It is scaled by 0.55 here
				// and then weighted by heatFactor.
				rad = 0.55 * nearbyStarTemp * Math.sqrt(nearbyPlanetRadius / distanceToNearby);
				
				star.child[ii].child[jj].temperature += heatFactor * rad;
				// Moons under 400 km that end up above 800 K are removed. The index steps back so
				// the same slot is checked again, and later moons in that planet are not skipped.
				if (star.child[ii].child[jj].temperature > 800 && star.child[ii].child[jj].radius < 400)
				{
					star.child[ii].destroyChild(jj);
					jj--;
				}
			}
		}
	}
	
	// Describe planets. Procedure is based upon planet or star's temperature.
	
	public void describePlanets()
	{
		// Furnish the star's own description
		
		boolean mightHaveLife = false;
		// The star itself is flagged for life 1% of the time.
		if (Math.random() < 0.01) mightHaveLife = true;
		
		star.description = new PlanetDescriber(star.temperature, star.radius, 
			false, mightHaveLife, "star").text;
	
		for (int ii = 0; ii < star.numberOfChildren; ii++)
		{
			boolean mightHaveLifeHere = false;		
		
			if (star.child[ii].distanceToParent > minimumHabitualZone[starClass]
				&& star.child[ii].distanceToParent < maximumHabitualZone[starClass])
			{				
				// r is 0 to 99, so the test passes with exactly the listed percentage. For
				// example, 40 passes for r = 0 to 39.
				int r = (int)(100 * Math.random());
				if (probabilityOfLifeOnPlanet[starClass] > r)				
				{
					mightHaveLifeHere = true;
				}
			}
	
			star.child[ii].description = new PlanetDescriber(star.child[ii].temperature, 
				star.child[ii].radius, false, mightHaveLifeHere, "planet").text;
		}
	}
	
	// Describe moons
	
	public void describeMoons()
	{
		for (int ii = 0; ii < star.numberOfChildren; ii++)
		{
			for (int jj = 0; jj < star.child[ii].numberOfChildren; jj++)
			{
				boolean mightHaveLifeHere = false;		
		
				// Moons must also exceed 400 km radius to roll for life. Their zone test uses the
				// parent planet's orbit.
				if (star.child[ii].distanceToParent > minimumHabitualZone[starClass]
					&& star.child[ii].distanceToParent < maximumHabitualZone[starClass]
					&& star.child[ii].child[jj].radius > 400)
				{				
					int r = (int)(100 * Math.random());
					if (probabilityOfLifeOnPlanet[starClass] > r) 
						mightHaveLifeHere = true;
				}
	
				star.child[ii].child[jj].description = new PlanetDescriber(
					star.child[ii].child[jj].temperature, 
					star.child[ii].child[jj].radius, false, mightHaveLifeHere, "moon").text;
			}
		}
	}
	
	/**
	 * This truncates toward zero. For example, 1.49e8 gives "149 million km".
	 */
	public static String mln(double mKm)
	{
		return ""+(int)(mKm / 1000000)+" million km";
	}
	
	/**
	 * For example, 695,000 gives "695 thousand km".
	 */
	public static String thsnd(double mKm)
	{
		return ""+(int)(mKm / 1000)+" thousand km";
	}
	
	public static String km(double value)
	{
		return ""+(int)(value)+" km";
	}
	
	/**
	 * Writes one system as an HTML fragment to standard output. Moon lines are prefixed with a
	 * tab.
	 */
	public void print()
	{
		System.out.println("<br><br><br>\n");
		
		System.out.println("<font face=verdana,arial,helvetica size=+2 color=#777700>" +
			star.name + ", type-" + classLetter[starClass] + " star</font><p>");		

		System.out.println("<font face=verdana,arial,helvetica size=-1>Star radius: " + thsnd(star.radius) + "<br>");
		System.out.println(star.description + "<p>");		
		
		for (int ii = 0; ii < star.numberOfChildren; ii++)
		{
			System.out.println("");
			System.out.print("<font size=+1 color=#777700>" + star.name + " " + star.child[ii].name + "</font><p>");
		
			System.out.println("Planet orbit " + mln(star.child[ii].distanceToParent) + ", " +
				"planet radius " + thsnd(star.child[ii].radius)+ ", ");
			System.out.println("mean surface temperature " + (int)(star.child[ii].temperature) + " degrees K. ");
				
			System.out.println(star.child[ii].description + "<p>");
			
			for (int jj = 0; jj < star.child[ii].numberOfChildren; jj++)
			{
				System.out.print("\t" +  star.name + " " + star.child[ii].name + " " + star.child[ii].child[jj].name + ": ");
				
				// Print moons around this planet
				System.out.print("\tOrbit " + thsnd(star.child[ii].child[jj].distanceToParent) + ", ");
				System.out.print("radius " + km(star.child[ii].child[jj].radius)+ ", ");
				// objectShape must be 1 to 7 here, or the array lookup throws.
				System.out.print("shape distortion " + shapeDistortionText[star.child[ii].child[jj].objectShape] + ", ");
				System.out.println("temperature " + (int)(star.child[ii].child[jj].temperature) + " degrees K. ");
				
				System.out.println(star.child[ii].child[jj].description + "<p>");
			}
		
		}
		System.out.println("</font>");
	}	
	
	
	/**
	 * Writes a complete HTML page: the introduction and method notes, followed by 4000
	 * independently generated systems.
	 */
	public static void main(String args[])
	{
		String introduction = "<font size=+1 color=#777700>Introduction</font><p>"
			+ "This study by <a href=http://www.author.example/page>Alex Sample</a> attempts to describe any number of solar systems. "
			+ "The various quantities should correspond 'reasonably' to what we would expect to observe if we picked out random "
			+ "stars from the universe. Life is most commonly found in the type-G star systems.<p>";

		String methodNotes = "<font size=+1 color=#777700>Method Notes</font><p>";
		methodNotes += "Star radii correspond to the radii we observe for the various star types (O, B, A, F, G, K, M) and these " +
			"star types occur with a similar frequency to what we observe in nearby space. Type-K and type-M " +
			"stars are very common while type-O stars are extremely rare.<p>" +
			
			"<table><tr>" +
			
			"<td><font face=verdana,arial,helvetica size=-1>Star type</font> \t\t\t\t\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>O</font> \t </td>" + 			
			"<td><font face=verdana,arial,helvetica size=-1>B</font> \t\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>A</font>\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>F</font>\t\t\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>G</font>\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>K</font> \t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>M</font></td>" +
			
			"</tr><tr>" +
			
			"<td><font face=verdana,arial,helvetica size=-1>Relative radii</font>\t\t\t\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>4.0</font> \t\t\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>2.8</font> \t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>2.0</font>\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>1.4</font>\t\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>1.0</font>\t\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>0.6</font> \t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>0.3</font></td>" +
			
			"</tr><tr>" +
			
			"<td><font face=verdana,arial,helvetica size=-1>Star temperature (kelvin)</font> \t\t\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>30,000</font> \t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>20,000</font>  </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>10,000</font>\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>7,000</font>\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>6,000</font>\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>4,000</font> </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>3,000</font></td>" +
			
			"</tr><tr>" +
			
			"<td><font face=verdana,arial,helvetica size=-1>Probablity of life if within habitual zone</font>\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>2</font> \t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>4</font> \t\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>10</font> \t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>25</font> \t\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>40</font>  </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>20</font>\t\t\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>10</font></td>" +		
			
			"</tr><tr>" +
			
			"<td><font face=verdana,arial,helvetica size=-1>MinimumHabitualZone (millions km)</font> \t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>500</font> \t\t\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>400</font> \t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>300</font>\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>200</font>\t\t\t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>80</font>\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>30</font> \t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>10</font></td>" +
			
			"</tr><tr>" +
			
			"<td><font face=verdana,arial,helvetica size=-1>MaximumHabitualZone (millions km)</font> \t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>5000</font> \t\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>2000</font> \t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>1000</font>\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>500</font>\t\t\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>300</font>\t</td>" +
			"<td><font face=verdana,arial,helvetica size=-1>80</font> \t </td>" +
			"<td><font face=verdana,arial,helvetica size=-1>20</font></td>" +
			
			"</tr></table><p>" +
	
		"Planets are produced by creating a planetary disc of radius proportional to the star's radius. Planets are produced within " +
		"this disc with preportions modelled upon our own Solar System. The radius of each planet is chosen as a random number between " +
		"minimumRadius and another value proportional to the planet's orbit. Consequently only small planets occur very close to the " +
		"star however small or large planets can occur far from the star. The orbit and planet radii proportions are modelled upon " +
		"our own Solar System and the planets that we have studied in nearby stars.<p>";
		
		methodNotes += "Moons are produced in a similar way to planets, treating the planet as a star and modelling proportions upon the " + 
			"moons of the planets in our Solar System.<p>";
	
		methodNotes += "Temperatures of planets are calculated as combining radiation from sun [temp(planet) += temp(star) * sqrt(radius(star) / orbit(planet))] " + 
		"with heat generated internally [radius(planet)^(3/2)]. Temperatures of moons are calculated in the same way, but adding heat generated " +
		"from the nearby planet [temp(moon) += temp(planet) * sqrt(radius(planet) / orbit(moon))].<p>";

		System.out.println("<html><body><font face=verdana,arial,helvetica size=-1>");
		System.out.println(introduction + methodNotes);
		System.out.println("</font>");
		
		// main program
		
		for (int ii = 0; ii < 4000; ii++)
		{
			final SolarSystem solarSystem = new SolarSystem();
			solarSystem.print();
		}

		System.out.println("</body></html>");
	}
}
