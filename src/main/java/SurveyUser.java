/**
 * Holds one survey account's ID, names, login details and access level as set by the constructor;
 * fullName joins the first and last names with a space.
 */
class SurveyUser
{
	int id = 0;
	String firstName = "";
	String lastName = "";
	String loginName = "";
	String password = "";
	int access = 0;
	
	public final int STUDENT = 0;
	public final int ADMINISTRATOR = 1;
	
	public SurveyUser(int id, String firstName, String lastName, String loginName, String password, int access)
	{
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.loginName = loginName;
		this.password = password;
		this.access = access;
	}
	
	public String fullName()
	{
		return firstName + " " + lastName;
	}
}
