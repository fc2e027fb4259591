/**
 * Rotates fixed axis vectors by the scene's camera rotation to give direction vectors for
 * navigation, returning a new vector each call.
 */
class Navigation {

  public static VectorInR3 unitVectorInDirectionOfOrientation(Scene scene) {
    VectorInR3 unitVector = new VectorInR3(0f,0f,1f);
    unitVector.transform(scene.cameraRotation);
    return unitVector;
  }

  public static VectorInR3 unitVectorToTheDirectRight(Scene scene) {
    VectorInR3 unitVector = new VectorInR3(0f,1f,0f);
    unitVector.transform(scene.cameraRotation);
    return unitVector;
  }

}
