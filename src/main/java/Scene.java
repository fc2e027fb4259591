import java.util.Hashtable;
import java.util.Vector;

/**  A scene is a collection of the following:
 *
 *   1.  Any number of PositionedModel objects, which in turn refer to
 *       3D Model3DMatrix objects.
 *
 *   2.  Lights, including static lights held in the "staticLights"
 *       PositionedModel.
 *
 *   3.  A camera position and rotation.  */

class Scene
{
  public Hashtable positionedModels;
  double cameraX = 0;
  double cameraY = 0;
  double cameraZ = 0;
  public Matrix4f cameraRotation = new Matrix4f();
  public LightManager lightManager = new LightManager(this);

  public Scene()
  {
    // The "staticLights" model must be added after clearing. addStaticLight needs it, and a later
    // clearScene removes it too.
    clearScene();
    addPositionedModel(new PositionedModel("staticLights", new Model3DMatrix(),
                                            new Matrix4f(), 0, 0, 0));
  }
  
  /** Removes all positioned models from the Scene. */

  public void clearScene()
  {
    positionedModels = new Hashtable();
  }

  public void addPositionedModel(PositionedModel positionedModel)
  {
    // Models are keyed by name, so a model with the same name replaces the earlier one.
    positionedModels.put(positionedModel.name(), positionedModel);
  }

  public void addStaticLight(float x, float y, float z, float r, float g,
                             float b)
  {
    PositionedModel pos = getPositionedModel("staticLights");
    InbuiltLight inbuiltLight = 
      new InbuiltLight(pos.model3DMatrix.rootFolder, "",
                       true, x, y, z, r, g, b);
    pos.model3DMatrix.rootFolder.inbuiltLights.add(inbuiltLight);
  }

  public void removePositionedModel(String positionedModelName)
  {
    positionedModels.remove(positionedModelName);
  }

  public PositionedModel getPositionedModel(String name)
  {
    return ((PositionedModel)(positionedModels.get(name)));
  }

  public Vector positionedModels()
  {
    // Returns a new Vector, so changing it does not change the scene. The order follows the
    // Hashtable, not the order of adding.
    return new Vector(positionedModels.values());
  }
}
