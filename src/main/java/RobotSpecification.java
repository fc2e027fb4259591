/**
 * Describes a robot by its type and display name.
 */

class RobotSpecification
{
  public String name;
  public int type;

  public static final int KEYBOARD1 = 0;
  public static final int KEYBOARD2 = 1;
  public static final int KEYBOARD3 = 2;
  public static final int KEYBOARD4 = 3;
  public static final int PROTOTYPE = 4;
  public static final int AIMER     = 5;
  public static final int HUNTER    = 6;
  public static final int DESTROYER = 7;

  public RobotSpecification(String specificationFilename) throws Exception
  {
    throw new Exception("Filename specification loading not implemented yet.");
  }

  /** Creates one of the built-in robot types; unknown types become a
      Destroyer.  */
  
  public RobotSpecification(int type)
  {
    // The given type is stored even when it matches no constant.
    this.type = type;

    switch (type)
    {
    case KEYBOARD1:
      name = "Keyboard 1";
      break;
    case KEYBOARD2:
      name = "Keyboard 2";
      break;
    case KEYBOARD3:
      name = "Keyboard 3";
      break;
    case KEYBOARD4:
      name = "Keyboard 4";
      break;
    case PROTOTYPE:
      name = "Prototype";
      break;
    case AIMER:
      name = "Aimer";
      break;
    case HUNTER:
      name = "Hunter";
      break;
    // DESTROYER and every unlisted value land here; for example, type 12 gives the name
    // "Destroyer" while type stays 12.
    default:
      name = "Destroyer";
      break;
    }
  }
}
