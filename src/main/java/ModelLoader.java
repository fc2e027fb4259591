import java.util.Hashtable;

/** ModelLoader is a class that keeps track of models which have been loaded. */
class ModelLoader {

  private Hashtable loadedModels;
  
  public ModelLoader() {
    loadedModels = new Hashtable();
  }
  
  /** getModel returns the Model3DMatrix for the given name, loading name+".xml" if it is not yet stored */
  public Model3DMatrix getModel(String name) {
    // The cache key is the bare name. The file loaded is name+".xml".
    Model3DMatrix model = (Model3DMatrix)loadedModels.get(name);
    if (model == null) {
      
      // If the constructor throws, nothing is cached and the exception reaches the caller.
      model = new Model3DMatrix(name+".xml");
      if (model == null) {
        return null;
      } else {
        loadedModels.put(name,model);
      }
    }
    return model;
  }

  /** dropModel removes a model from the store of loaded models. */
  public void dropModel(String name) {
    loadedModels.remove(name);
  }

  public void dropAllUnusedModels() {
  }

}
