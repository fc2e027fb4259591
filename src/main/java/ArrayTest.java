/*
 * Fills either a fixed-size array or a growable Vector with identical Polygon objects while
 * tracking heap use. Every 100000 elements it requests garbage collection and prints total, free
 * and used memory. main runs only the Vector variant.
 */
import java.util.Vector;

// This code tests whether Java places any restrictions on the size of arrays and vectors.

class ArrayTest {
	void naturalArray(int size){
		int i;
		Polygon polygons[];
		Runtime runtime;

		System.out.println("Creating array..");

		// The whole array is allocated before the loop, so a size that is too large fails here,
		// before any Polygon is built.
		polygons = new Polygon[size];
		runtime = Runtime.getRuntime();
		for(i=0; i<size; i++){
			// Index 0 also matches, so a baseline report is printed before the first element is
			// stored.
			if(i % 100000 == 0){
				System.gc();
				System.out.println("Total memory = " + runtime.totalMemory());
				System.out.println("Free memory  = " + runtime.freeMemory());
				System.out.println("Used memory  = " + (runtime.totalMemory() - runtime.freeMemory()));
				System.out.println("");
			}
			polygons[i] = new Polygon(new Vertex(1,1,1),new Vertex(1,1,1),new Vertex(1,1,1),new JCColor(255,255,255));
		}
		System.out.println("Array filled!");
	}

	void vectorArray(int size){
		int i;
		Vector polygons;
		Runtime runtime;

		System.out.println("Creating vector");

		// The Vector grows as elements are added, so its capacity changes during the loop.
		polygons = new Vector();
		runtime = Runtime.getRuntime();
		for(i=0; i<size; i++){
			if(i % 100000 == 0){
				System.gc();
				System.out.println("Total memory = " + runtime.totalMemory());
				System.out.println("Free memory  = " + runtime.freeMemory());
				System.out.println("Used memory  = " + (runtime.totalMemory() - runtime.freeMemory()));
				System.out.println("");
			}
			polygons.add(new Polygon(new Vertex(1,1,1),new Vertex(1,1,1),new Vertex(1,1,1),new JCColor(255,255,255)));
		}
		System.out.println("Vector filled!");
	}

	public static void main(String args[]){
		// With 2023456 elements, 21 reports are printed, at i = 0, 100000, … 2000000.
		new ArrayTest().vectorArray(2000000+23456);
	}
}
