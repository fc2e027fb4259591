/*
 * Builds a catalogue of weapon specifications when constructed and hands them out by position.
 * Each integer constant names the position of one specification in the list. As constructed, the
 * list holds a single entry, the one for STANDARD_MISSILE, so any other number yields null from
 * the lookup.
 */
import java.util.Vector;

/**
 * A class that contains all the weapon specifications that the user can
 * use when creating new items
 */

class PreBuiltWeaponSpecifications
{
    /**
     * A raw Vector in which an entry's position is its lookup key, so entries must be added in the
     * same order as the constants below.
     */
    public Vector preBuiltSpecifications=new Vector();




	/**
	 * The constants are positions in preBuiltSpecifications, and each is also passed as the first
	 * argument of the matching WeaponSpecification.
	 */
	public static final int STANDARD_MISSILE=0;
	public static final int DOUBLE_MISSILE=1;
	public static final int TRIPLE_MISSILE=2;
	public static final int BREAM_LASER=3;
	public static final int POWER_LASER=4;
	public static final int BLASTER=5;
	public static final int GUIDE_BLASTER=6;
	public static final int BLAST_GUIDER=7;
	public static final int NUKE_BLASTER=8;
	public static final int REAR_DOUBLE=9;
	public static final int REAR_GUIDERS=10;
	public static final int REAR_CHAOS=11;
	public static final int TELEPORT_FOE=12;
	public static final int TRI_BREAKER=13;
	public static final int GUIDER=14;
	public static final int QUINT_BREAKER=15;
	public static final int QUINT_GUIDER=16;
	public static final int SPARK_FIENDS=17;
	public static final int SWIRLER=18;
	public static final int ELECTRO_BUDS=19;
	public static final int NORMAL_BOMB=20;
	public static final int DEATH_BOMB=21;
	public static final int DEATH_TOUCH=22;


    public PreBuiltWeaponSpecifications()
    {
        // This is the first add, so it lands at index 0, matching STANDARD_MISSILE, which is
        // passed as its first argument.
        preBuiltSpecifications.add( new WeaponSpecification(STANDARD_MISSILE,1,"Standard Missile","Standard Missile","standardMissile",
                                                 1, // numberOfProjectilesFiredPerShot
                                                 2, // projectileSpawnRate
                                                 4, // maxSpeed
                                                 4, // acceleration,
                                                 5, // maxAge
                                                 10000, // fireDelay
                                                 0, // firePower
                                                 new VectorInR3(0,0,0), // recollPower;
                                                 0, // numberOfRefires;
                                                 1, // collisionRadius
                                                 -1, // targettingSystemType
                                                 0, // yawAdjustmentGravity
                                                 -1f // pitchAdjustmentGravity
                                                )
						   );
    }



    /**
     * Returns the element whose index equals specificationNumber. It returns null when the number
     * is negative or not below the list size; for example, with one entry, 3 runs the loop once
     * without a match and returns null.
     */
    public WeaponSpecification getPreBuiltSpecification(int specificationNumber)
    {
        for (int a=0;a<preBuiltSpecifications.size();a++)
        {
            if (a==specificationNumber)
                return (WeaponSpecification)preBuiltSpecifications.elementAt(a);
        }
        return null;
    }



}
