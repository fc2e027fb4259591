/**
 * Holds a tank type's movement limits and 3D model, filled in by the constructor from the type
 * code; every type, including unknown codes, gets the same values.
 */
class TankSpecification {
	public int type;
	//tank types
	public static final int STANDARD_TANK=0;		//standard tank with standard functionality
	public static final int ROTRA = 1;
	public static final int OPEC1 = 2;
	public static final int OPEC2 = 3;
	
	
	//configuration data
	public float maximumVelocity;
	public float maximumTurnRate;
	public Model3DMatrix model3DMatrix;
	
	public TankSpecification(int theType) {
		type=theType;
		// Each case, and the default for unrecognised codes, sets velocity 1.3, turn rate 0.06 and
		// the dzone model, so the type code is kept only in the type field.
		switch (type) {
			case ROTRA:
				
				this.maximumVelocity=1.3f;
				this.maximumTurnRate=0.06f;
				this.model3DMatrix = Reference.modelLoader.getModel("dzone");
				break;
			case OPEC1:
				
				this.maximumVelocity=1.3f;
				this.maximumTurnRate=0.06f;
				this.model3DMatrix = Reference.modelLoader.getModel("dzone");
				break;
			case OPEC2:
				
				this.maximumVelocity=1.3f;
				this.maximumTurnRate=0.06f;
				this.model3DMatrix = Reference.modelLoader.getModel("dzone");
				break;
			default:
			
				this.maximumVelocity=1.3f;
				this.maximumTurnRate=0.06f;
				this.model3DMatrix = Reference.modelLoader.getModel("dzone");
				break;
		}
	}
}
