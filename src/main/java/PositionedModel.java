/**
 * The top-level object describing an item that has x,y,z position and a orientation.
 * A positioned model is an instance of a 3D Model (3DMatrix object).
 * Each model can appear many times in the same scene with different
 * positions and orientations.
 */


class PositionedModel {
    /**
     * Identifier for this placement. The six-argument constructor replaces a null with a string of
     * random digits; the two-argument constructor stores whatever it is given.
     */
    private String name;
    public Model3DMatrix model3DMatrix = null;// The model placed at this position
    /**
     * Applied to every vertex before the x,y,z translation when projectPolygonsToStudioSpace
     * places the model's polygons in the scene.
     */
    public Matrix4f rotation;// The model's orientation
    public double x;// The model's location in the scene x cordinate
    public double y;// The model's location in the scene y cordinate
    public double z;// The model's location in the scene z cordinate

    /**
     * Shared by every instance. Buffer A receives the transformed polygons of the model calling
     * intersectsWith, and buffer B receives those of the other model. The polygon objects are
     * reused across calls instead of being reallocated for each test.
     */
    private static ColourlessPolygon []polygonCollisionDetectionBufferA=null;
    private static ColourlessPolygon []polygonCollisionDetectionBufferB=null;
    /**
     * Count of slots filled in the buffer during the current projection. It is reset to 0 at the
     * start of each projection, so the buffer is always filled from index 0.
     */
    private int numberOfCopiedPolygons;
    /**
     * These six static bounds are the output of projectPolygonsToStudioSpace. The next projection
     * overwrites them, so a caller must copy them out before projecting a second model.
     */
    private static float xMax;
    private static float xMin;
    private static float yMax;
    private static float yMin;
    private static float zMax;
    private static float zMin;


    public PositionedModel(String inputName, Model3DMatrix inputModel, Matrix4f inputRotation, double xCordinate, double yCordinate, double zCordinate) {
        // We always need a unique name, so if one is not specified we make
        // one up for them
        if (inputName == null) {
        	// Math.random() gives a value in [0,1). Scaling by 1E9 and casting to int truncates it
        	// to 0..999999999, for example 0.1234567891 becomes "123456789".
        	inputName = "" + ((int) (Math.random() * 1000000000));
        }
        name = inputName;
        model3DMatrix = inputModel;
        rotation = inputRotation;
        x = xCordinate;
        y = yCordinate;
        z = zCordinate;
    }

    /**
     * Places the model at the origin with a default-constructed rotation matrix.
     */
    public PositionedModel(String inputName, Model3DMatrix inputModel) {
        name = inputName;
        model3DMatrix = inputModel;
        rotation = new Matrix4f();
        x = 0;
        y = 0;
        z = 0;
    }

    public String name() {
        return name;
    }


	/**
	 * Tests in three stages: trivial rejections, then bounding spheres, then axis-aligned boxes
	 * built from the transformed polygons. It returns false for itself and whenever either side
	 * has no model, so both projections below always have a model to iterate.
	 */
	public boolean intersectsWith(PositionedModel another)
	{
		if (another==this)
		{
			return false;
		}
		if(another.model3DMatrix==null)
		{
			return false;
		}
		if(model3DMatrix==null)
		{
			return false;
		}

		// Each radius is the model's largest vertex distance from its centre as recorded at load
		// time, so the sphere test ignores rotation.
		float radiusA=model3DMatrix.maximumDistanceOfVertexToCenterWhenModelLoaded();
		float radiusB=another.model3DMatrix.maximumDistanceOfVertexToCenterWhenModelLoaded();
		float distanceBetweenCenters=(float)Math.sqrt((x-another.x)*(x-another.x)+(y-another.y)*(y-another.y)+(z-another.z)*(z-another.z));

		// The spheres can only touch when the centre distance is at most the sum of the radii. For
		// example, centres (0,0,0) and (3,4,0) give a distance of 5; with radii 2 and 2 the sum is
		// 4, so 5 > 4 and the test rejects.
		if (distanceBetweenCenters>radiusA+radiusB)
		{
			// Objects too far apart
			return false;
		}
		// Objects are within each other's radius

		System.out.println("Objects "+another+" and "+this+" are within each other's radius");

		System.out.println("distanceBetweenCenters="+distanceBetweenCenters);
		System.out.println("radiusA="+radiusA);
		System.out.println("radiusB="+radiusB);
		System.out.println("radiusB+radiusA="+(radiusB+radiusA));



    // Now we compare axis aligned bounding boxes (AABBs)
    // Project all the polygons onto the 3 axis to get maximum x ,y and z's

		projectPolygonsToStudioSpace(1,this);
    	// The bounds are copied into locals here because the projection of the other model resets
    	// and overwrites the same static fields.
    	float aXMax=xMax;
    	float aXMin=xMin;
    	float aYMax=yMax;
    	float aYMin=yMin;
    	float aZMax=zMax;
    	float aZMin=zMin;

		// Buffer 2 is passed so the other model's polygons go to buffer B rather than overwriting
		// buffer A.
		projectPolygonsToStudioSpace(2,another);
    	float bXMax=xMax;
    	float bXMin=xMin;
    	float bYMax=yMax;
    	float bYMin=yMin;
    	float bZMax=zMax;
    	float bZMin=zMin;


    	// The boxes overlap only if their intervals overlap on all three axes, so any one gap
    	// rejects. For example, aX [0,2] and bX [3,5] gives 2 < 3, so the result is false. The
    	// comparisons are strict, so boxes that only touch count as intersecting.
    	if (aXMax<bXMin) return false;
    	if (aXMin>bXMax) return false;
    	if (aYMax<bYMin) return false;
    	if (aYMin>bYMax) return false;
    	if (aZMax<bZMin) return false;
    	if (aZMin>bZMax) return false;

    	//We have passed all the 6 axis = axis aligned bounding box test
        System.out.println("They are also within each other's box");
        return true;
	}


	/**
	 * Copies every polygon of the given model into the chosen collision buffer, transforms the
	 * copies into scene coordinates, and grows the static box around each vertex. The caller must
	 * guarantee that positionedModel.model3DMatrix is non-null.
	 */
	private void projectPolygonsToStudioSpace(int polygonBufferNumber, PositionedModel positionedModel)
	{
		// On every 50th cycle both buffers are dropped, so the next use rebuilds them at 5000
		// entries and any earlier growth is released.
		if (Environment.cycleID%50==0)
		{
		   polygonCollisionDetectionBufferA=null;
		   polygonCollisionDetectionBufferB=null;
		}

		Model3DMatrix model3DMatrix=positionedModel.model3DMatrix;
    	PolygonIterator polyIterator=new PolygonIterator(model3DMatrix,PolygonIterator.ALL_POLYGON_GROUPS);

    	numberOfCopiedPolygons=0;

		PolygonGroup polyGroup;
        // These are sentinels so the first vertex replaces both the max and the min. If no polygon
        // is projected, the box stays inverted: max is -1E20 and min is +1E20, so the first axis
        // comparison in intersectsWith rejects.
        xMax=-1E20f;
        xMin=+1E20f;
        yMax=-1E20f;
        yMin=+1E20f;
        zMax=-1E20f;
        zMin=+1E20f;


		while ((polyGroup=polyIterator.nextPolygonGroup())!=null)
		{
			// Groups with this name, compared case-insensitively, contribute nothing to the box.
			if (polyGroup.name.equalsIgnoreCase("collisionGhost"))
			{
				// We ignore "collisionGhost" polygonGroups.
                continue;
    		}




            // Index -1 projects the group's direct representation using a fresh matrix. Each index
            // from 0 upward projects the same polygons again under that transposed
            // representation's transformationMatrix. A group with two transposed representations
            // is therefore projected three times.
            for (int tCount=-1; tCount<polyGroup.transposedRepresentations.size();tCount++)
            {
				PolygonGroupRepresentation polygonGroupRepresentation=null;
				// A new matrix is created on each pass, so one representation's transform never
				// carries into the next.
				Matrix4f cumulativeTransformationMatrix=new Matrix4f();

            	if (tCount==-1)
				{
                    polygonGroupRepresentation=polyGroup.directRepresentation;
            	} else
            	{
                    cumulativeTransformationMatrix.set(((PolygonGroupRepresentation)polyGroup.transposedRepresentations.elementAt(tCount)).transformationMatrix);
            	}



                //transform the polygons for each of the positioned models
                //The reference to the model's current rotation
                cumulativeTransformationMatrix.preMultiply (positionedModel.rotation);
                // The rotation is pre-multiplied first and the translation second. The
                // representation transform therefore comes first, then rotation about the model's
                // own origin, then the shift to x,y,z.
                cumulativeTransformationMatrix.preMultiply(Matrix4f.translationMatrix((float)positionedModel.x, (float)positionedModel.y, (float)positionedModel.z));




                for (int pCount=0;pCount<polyGroup.polygons.size();pCount++)
                {
                    Polygon originalPolygon=(Polygon)polyGroup.polygons.elementAt(pCount);

                    //create/expand the collision detection buffer
		            if (polygonBufferNumber==1)
		            {
                        // Capacity is checked before each slot is taken, so the index used below
                        // is always in range. The counter grows by one per polygon and each
                        // expansion adds at least 500 slots, so one expansion per polygon is
                        // always enough.
                        if (polygonCollisionDetectionBufferA==null || polygonCollisionDetectionBufferA.length<=numberOfCopiedPolygons) // need to expand buffer
                        {
                            if (polygonCollisionDetectionBufferA==null)
                            {
                                polygonCollisionDetectionBufferA=new ColourlessPolygon[5000];
                                // The buffer is pre-filled with polygon objects so each test only
                                // overwrites vertex coordinates and allocates nothing per polygon.
                                for (int copyCount=0;copyCount<polygonCollisionDetectionBufferA.length;copyCount++)
                                {
                                    polygonCollisionDetectionBufferA[copyCount] = new ColourlessPolygon(new Vertex(0,0,0), new Vertex(0,0,0), new Vertex(0,0,0));
                                }
                                System.out.println("Creating collision buffer");
                            }
                            else
                            {
                                int oldLength=polygonCollisionDetectionBufferA.length;
                                // Growth is by a tenth, truncated. For example, 5000 becomes 5500,
                                // and 5500 becomes 6050.
                                ColourlessPolygon [] cP=new ColourlessPolygon[oldLength*11/10];
                                // The existing polygon objects are carried over, and only the new
                                // tail slots receive fresh polygons.
                                System.arraycopy(polygonCollisionDetectionBufferA,0,cP,0,oldLength);
                                for (int copyCount=oldLength;copyCount<cP.length;copyCount++)
                                {
                                    cP[copyCount] = new ColourlessPolygon(new Vertex(0,0,0), new Vertex(0,0,0), new Vertex(0,0,0));
                                }
                                polygonCollisionDetectionBufferA=cP;
                                System.out.println("Expanding collision buffer to size "+polygonCollisionDetectionBufferA.length);
                            }
                        }
		            }
		            else
		            {
                        // Same create-or-grow rule as buffer A, applied to buffer B.
                        if (polygonCollisionDetectionBufferB==null || polygonCollisionDetectionBufferB.length<=numberOfCopiedPolygons) // need to expand buffer
                        {
                            if (polygonCollisionDetectionBufferB==null)
                            {
                                polygonCollisionDetectionBufferB=new ColourlessPolygon[5000];
                                for (int copyCount=0;copyCount<polygonCollisionDetectionBufferB.length;copyCount++)
                                {
                                    polygonCollisionDetectionBufferB[copyCount] = new ColourlessPolygon(new Vertex(0,0,0), new Vertex(0,0,0), new Vertex(0,0,0));
                                }

                                System.out.println("Creating collision buffer");
                            }
                            else
                            {
                                int oldLength=polygonCollisionDetectionBufferB.length;
                                ColourlessPolygon [] cP=new ColourlessPolygon[oldLength*11/10];
                                System.arraycopy(polygonCollisionDetectionBufferB,0,cP,0,oldLength);
                                for (int copyCount=oldLength;copyCount<cP.length;copyCount++)
                                {
                                    cP[copyCount] = new ColourlessPolygon(new Vertex(0,0,0), new Vertex(0,0,0), new Vertex(0,0,0));
                                }
                                polygonCollisionDetectionBufferB=cP;
                                System.out.println("Expanding collision buffer to size "+polygonCollisionDetectionBufferB.length);
                            }
                        }
		            }


		            ColourlessPolygon copiedPolygon;
		            if (polygonBufferNumber==1)
		            {
                        // Post-increment takes the current slot and advances the counter in one
                        // step.
                        copiedPolygon=polygonCollisionDetectionBufferA[numberOfCopiedPolygons++];
		            }
		            else
		            {
                        copiedPolygon = polygonCollisionDetectionBufferB[numberOfCopiedPolygons++];
		            }
                    // The original coordinates are copied into the reused vertices and transformed
                    // there, so the model's own polygons are never altered.
                    copiedPolygon.v1.x=originalPolygon.v1.x;
                    copiedPolygon.v1.y=originalPolygon.v1.y;
                    copiedPolygon.v1.z=originalPolygon.v1.z;
                    copiedPolygon.v2.x=originalPolygon.v2.x;
                    copiedPolygon.v2.y=originalPolygon.v2.y;
                    copiedPolygon.v2.z=originalPolygon.v2.z;
                    copiedPolygon.v3.x=originalPolygon.v3.x;
                    copiedPolygon.v3.y=originalPolygon.v3.y;
                    copiedPolygon.v3.z=originalPolygon.v3.z;
                    copiedPolygon.v1.transform(cumulativeTransformationMatrix);
                    copiedPolygon.v2.transform(cumulativeTransformationMatrix);
                    copiedPolygon.v3.transform(cumulativeTransformationMatrix);

                    expandBoundingBox(copiedPolygon.v1);
                    expandBoundingBox(copiedPolygon.v2);
                    expandBoundingBox(copiedPolygon.v3);
                }
            }
		}//polygon groups loop
	}//method end

	/**
	 * Widens the shared static box to include v. The max and min checks are independent rather
	 * than else-branches, because the first vertex after the sentinels must set both.
	 */
	private void expandBoundingBox(Vertex v)
	{
		if (v.x>xMax) xMax=v.x;
		if (v.y>yMax) yMax=v.y;
		if (v.z>zMax) zMax=v.z;
		if (v.x<xMin) xMin=v.x;
		if (v.y<yMin) yMin=v.y;
		if (v.z<zMin) zMin=v.z;
	}

}//class end
