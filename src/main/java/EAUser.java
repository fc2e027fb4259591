/**
 * Holds one user record with an int access code alongside name, login and password fields; STUDENT
 * is 0 and ADMINISTRATOR is 1, and fullName joins the first and last names with a space.
 */
class EAUser
{
  int id;
  String firstName, lastName;
  String loginName, password;
  int access;
  public final int STUDENT = 0, ADMINISTRATOR = 1;
  public EAUser(int id, String firstName, String lastName,
    String loginName, String password, int access)
  {
    this.id = id;
    this.firstName = firstName;
    this.lastName = lastName;
    this.loginName = loginName;
    this.password = password;
    this.access = access;
  }

  public String fullName() {return firstName + " " + lastName; }
}
