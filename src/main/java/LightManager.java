import java.util.Vector;

/**
 * Holds ambient light and the camera-space light list rebuilt for each render.
 */
class LightManager
{
    // Reference to scene.
    Scene scene;

    /**
     * Default ambient per channel. A restored camera row replaces these values.
     */
    public float ambientRed = 1.5f;                     // Ambient light color values.
    public float ambientGreen = 1.5f;
    public float ambientBlue = 1.5f;

    /**
     * Null until prepareLightsForRendering first runs. After that, all six arrays have
     * numberOfLightsInRenderingScene entries, and index i is the same light in each.
     */
    public float[] lightCameraSpaceX;
    public float[] lightCameraSpaceY;
    public float[] lightCameraSpaceZ;

    public float[] lightRed;                              // RGB color values for each light in LightCameraSpaceX/Y/Z
    public float[] lightGreen;
    public float[] lightBlue;

    /**
     * Always equals the length of the six arrays once they are built.
     */
    public int numberOfLightsInRenderingScene;

    // --------------------------------------------------------------------------------------------------------------------
    // Link a reference to the scene.
    // --------------------------------------------------------------------------------------------------------------------

    public LightManager(Scene passedScene)
    {
        // The scene supplies the camera position, rotation and positioned models read when lights
        // are prepared.
        scene = passedScene;
    }

    // --------------------------------------------------------------------------------------------------------------------
    // Open the light editing window. Currently does nothing.
    // --------------------------------------------------------------------------------------------------------------------

    public void openLightEditingWindow()
    {

    }

    // --------------------------------------------------------------------------------------------------------------------
    // Close the light editing window. Currently does nothing.
    // --------------------------------------------------------------------------------------------------------------------

    public void closeLightEditingWindow()
    {

    }

    // --------------------------------------------------------------------------------------------------------------------
    // Collect all lights that are switched on in the scene and fill in the six light arrays with their camera space
    // positions and colors. The lights are taken from world space to camera space with the inverse camera rotation.
    // --------------------------------------------------------------------------------------------------------------------

    public void prepareLightsForRendering()
    {
        // A dynamically expanding sequence of element objects that will contain the coordinates and color of the lights in
        // the scene.

        Vector lights = new Vector(50);

        // We have to transform all the lights from world space to camera space. To do this we take the inverse of the
        // CameraRotation Matrix.

        Matrix4f cameraSpaceRotation = scene.cameraRotation.inverse();

        // We need to perform some vertex vector operations with the lights.

        Vertex v = new Vertex(0,0,0);

        // Loop to search every fibre in the object tree for lights.

        for(int i=0; i < scene.positionedModels.size(); i++)
        {
            // Step through each level 0 (i.e. positioned model) in the space object tree.

            PositionedModel positionedModel = (PositionedModel) scene.positionedModels().elementAt(i);

            // Create a polygon iterator which makes it easy to step through each fibre of the model.

            PolygonIterator modelProcessor = new PolygonIterator(positionedModel.model3DMatrix, PolygonIterator.ALL_POLYGON_GROUPS);

            // Reused for each folder the iterator returns, including lights in every polygon
            // group.
            ModelFolder modelFolder;

            // The iterator returns null when the model has no more folders.
            while ( (modelFolder = modelProcessor.nextModelFolder()) != null)
            {
                // Scan the current folder for light objects.

                for(int j=0; j < modelFolder.inbuiltLights.size(); j++)
                {
                    // A particular light object that is a possible contender for the lighting calculations.

                    InbuiltLight inbuiltLight = (InbuiltLight) modelFolder.inbuiltLights.elementAt(j);

                    // Is this light currently turned on?

                    if( inbuiltLight.on())
                    {
                        // Create a vertex with the coordinates of the light's position.

                        Vertex vertex = new Vertex( inbuiltLight.x(), inbuiltLight.y(), inbuiltLight.z());

                        // Rotate the light position to match it's position within the model.

                        vertex.transform(positionedModel.rotation);

                        // Shift position of the light to current position of the positioned model, relative to the camera.

                        v.x = (float) (positionedModel.x - scene.cameraX);
                        // Model position minus camera position. For example, a model at x=10 with
                        // the camera at x=4 gives v.x=6.
                        v.y = (float) (positionedModel.y - scene.cameraY);
                        v.z = (float) (positionedModel.z - scene.cameraZ);

                        // Order matters: rotate by the model first, then translate, then rotate by
                        // the camera. A rotated local x of 1 plus v.x of 6 gives 7 before the
                        // camera rotation.
                        vertex.x = vertex.x + v.x;
                        vertex.y = vertex.y + v.y;
                        vertex.z = vertex.z + v.z;

                        // Rotate the position of the light into camera space (Rotation is about the camera position as the origin)

                        vertex.transform(cameraSpaceRotation);

                        // Make this rotated light position and current color an element of the dynamically growing array of lights.

                        InbuiltLight newLight = new InbuiltLight(null, null, true, vertex.x, vertex.y, vertex.z, inbuiltLight.red(), inbuiltLight.green(), inbuiltLight.blue());

                        // A new light stores the camera-space position and the colour at this
                        // moment. The scene's own light is left unchanged.
                        lights.add(newLight);
                    }
                }
            }
        }

        // This is the number of lights in the scene.

        numberOfLightsInRenderingScene = lights.size();

        // -----------------------------------------------------

        lightCameraSpaceX = new float[numberOfLightsInRenderingScene];
        // Rebuilt on every call. With no light on, the arrays have length 0, not null.
        lightCameraSpaceY = new float[numberOfLightsInRenderingScene];
        lightCameraSpaceZ = new float[numberOfLightsInRenderingScene];

        lightRed = new float[numberOfLightsInRenderingScene];
        lightGreen = new float[numberOfLightsInRenderingScene];
        lightBlue = new float[numberOfLightsInRenderingScene];

        // Promote the light's positions and color into easy access arrays.

        for(int i=0; i < numberOfLightsInRenderingScene; i++)
        {
            // Extract the current light from the vector list.

            InbuiltLight light = (InbuiltLight) lights.elementAt(i);

            // Same index across all six arrays, in the order the lights were found.
            lightCameraSpaceX[i] = light.x();
            lightCameraSpaceY[i] = light.y();
            lightCameraSpaceZ[i] = light.z();

            lightRed[i] = light.red();
            lightGreen[i] = light.green();
            lightBlue[i] = light.blue();
        }
    }
}
