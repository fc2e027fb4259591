//================================================================================
// class MElement
//================================================================================
/*
|   This class defines the structure of an individual element: an integer, a
|   real number or a variable name.
|
*/
class MElement {

	/**
	 * Holds INTEGER, REAL or VARIABLE and says which one of the three value fields below is set.
	 * The other two keep their defaults.
	 */
	int type;
	public static final int INTEGER = 0;
	public static final int REAL = 1;
	public static final int VARIABLE = 2;
	
	double doubleValue;
	long longValue;
	String variableName;
	
	/**
	 * An int argument widens to long and ends up here, not in the double constructor.
	 */
	public MElement(long longValue) {
		this.type = INTEGER;
		this.longValue = longValue;
	}

	public MElement(double doubleValue) {
		this.type = REAL;
		this.doubleValue = doubleValue;
	}

	public MElement(String variableName) {
		this.type = VARIABLE;
		this.variableName = variableName;
	}	

}
// ====================================================================== 
// END OF FILE 
// ======================================================================
