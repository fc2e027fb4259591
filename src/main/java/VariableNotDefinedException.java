/**
 *  Exception that occurs when a required system variable has not
 *  yet been created.
 */
class VariableNotDefinedException extends Exception {
    
    /**
     * The reason becomes the message returned by getMessage().
     */
    public VariableNotDefinedException(String reason){
	super(reason);
    }
}
