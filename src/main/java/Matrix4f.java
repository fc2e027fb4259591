/**
 * A 4x4 float matrix for 3D transforms, stored as element[column][row] according to the layout
 * comment below, so element[3][0..2] holds the fourth column, which translationMatrix fills.
 * scale, translate and the rotate methods each build a fresh matrix, pre-multiply it into this one
 * and return this for chaining. This puts the newest transform leftmost in the product.
 * postMultiply and preMultiply compute into a scratch array before copying back. inverse returns a
 * new matrix and leaves this one unchanged.
 */
public class Matrix4f {
	/*
	 e00 e10 e20 e30 
	 e01 e11 e21 e31 
	 e02 e12 e22 e32 
	 e03 e13 e23 e33 
	 */
	float element[][] = new float[4][4];

	/**
	 * A new matrix starts as the identity.
	 */
	public Matrix4f() {
		reset();
	}

	/**
	 * Arguments come in row-major reading order, so the first four form the top row: e10 is row 0,
	 * column 1 and is stored at element[1][0].
	 */
	public Matrix4f(float e00, float e10, float e20, float e30, float e01,
			float e11, float e21, float e31, float e02, float e12, float e22,
			float e32, float e03, float e13, float e23, float e33) {
		this.element[0][0] = e00;
		this.element[1][0] = e10;
		this.element[2][0] = e20;
		this.element[3][0] = e30;

		this.element[0][1] = e01;
		this.element[1][1] = e11;
		this.element[2][1] = e21;
		this.element[3][1] = e31;

		this.element[0][2] = e02;
		this.element[1][2] = e12;
		this.element[2][2] = e22;
		this.element[3][2] = e32;

		this.element[0][3] = e03;
		this.element[1][3] = e13;
		this.element[2][3] = e23;
		this.element[3][3] = e33;
	}

	/**
	 * Copies the values of all 16 entries into this matrix's own array, so later changes to m do
	 * not show up here.
	 */
	public Matrix4f(Matrix4f m) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				this.element[i][j] = m.element[i][j];
			}
		}
	}

	/**
	 * Overwrites all 16 entries in place and keeps the same element array object.
	 */
	public void set(Matrix4f m) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				this.element[i][j] = m.element[i][j];
			}
		}
	}

	/**
	 * Each entry is drawn on its own from Math.random, so it lies in [0, 1).
	 */
	public void makeRandom() {
		for (int i = 0; i < 4; i++)
			for (int k = 0; k < 4; k++)
				this.element[i][k] = (float) Math.random();
	}

	/**
	 * Builds the identity: 1 where row equals column, 0 elsewhere.
	 */
	public void reset() {
		for (int iRow = 0; iRow < 4; iRow++) {
			for (int iColumn = 0; iColumn < 4; iColumn++) {
				if (iRow == iColumn)
					this.element[iRow][iColumn] = 1;
				else
					this.element[iRow][iColumn] = 0;
			}
		}
	}

	/**
	 * Each res[i][j] is the sum over k of _b[i][k] * a[k][j], which is entry (row j, column i) of
	 * this * b. The sums go into res first because a and _b are the same array when b is this, and
	 * writing in place would feed already changed entries into later sums.
	 */
	public void postMultiply(Matrix4f b) { // super = super * b
		float res[][] = new float[4][4], a[][] = this.element, _b[][] = b.element;

		res[0][0] = _b[0][0] * a[0][0] + _b[0][1] * a[1][0] + _b[0][2]
				* a[2][0] + _b[0][3] * a[3][0];
		res[0][1] = _b[0][0] * a[0][1] + _b[0][1] * a[1][1] + _b[0][2]
				* a[2][1] + _b[0][3] * a[3][1];
		res[0][2] = _b[0][0] * a[0][2] + _b[0][1] * a[1][2] + _b[0][2]
				* a[2][2] + _b[0][3] * a[3][2];
		res[0][3] = _b[0][0] * a[0][3] + _b[0][1] * a[1][3] + _b[0][2]
				* a[2][3] + _b[0][3] * a[3][3];

		res[1][0] = _b[1][0] * a[0][0] + _b[1][1] * a[1][0] + _b[1][2]
				* a[2][0] + _b[1][3] * a[3][0];
		res[1][1] = _b[1][0] * a[0][1] + _b[1][1] * a[1][1] + _b[1][2]
				* a[2][1] + _b[1][3] * a[3][1];
		res[1][2] = _b[1][0] * a[0][2] + _b[1][1] * a[1][2] + _b[1][2]
				* a[2][2] + _b[1][3] * a[3][2];
		res[1][3] = _b[1][0] * a[0][3] + _b[1][1] * a[1][3] + _b[1][2]
				* a[2][3] + _b[1][3] * a[3][3];

		res[2][0] = _b[2][0] * a[0][0] + _b[2][1] * a[1][0] + _b[2][2]
				* a[2][0] + _b[2][3] * a[3][0];
		res[2][1] = _b[2][0] * a[0][1] + _b[2][1] * a[1][1] + _b[2][2]
				* a[2][1] + _b[2][3] * a[3][1];
		res[2][2] = _b[2][0] * a[0][2] + _b[2][1] * a[1][2] + _b[2][2]
				* a[2][2] + _b[2][3] * a[3][2];
		res[2][3] = _b[2][0] * a[0][3] + _b[2][1] * a[1][3] + _b[2][2]
				* a[2][3] + _b[2][3] * a[3][3];

		res[3][0] = _b[3][0] * a[0][0] + _b[3][1] * a[1][0] + _b[3][2]
				* a[2][0] + _b[3][3] * a[3][0];
		res[3][1] = _b[3][0] * a[0][1] + _b[3][1] * a[1][1] + _b[3][2]
				* a[2][1] + _b[3][3] * a[3][1];
		res[3][2] = _b[3][0] * a[0][2] + _b[3][1] * a[1][2] + _b[3][2]
				* a[2][2] + _b[3][3] * a[3][2];
		res[3][3] = _b[3][0] * a[0][3] + _b[3][1] * a[1][3] + _b[3][2]
				* a[2][3] + _b[3][3] * a[3][3];

		// Copies back entry by entry, so the element array object itself is kept.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				this.element[i][j] = res[i][j];
			}
		}
	}

	/**
	 * The same pattern with the roles swapped: the sums take this on the left index and a on the
	 * right, which yields a * this. The scratch array is needed for the same aliasing reason as in
	 * postMultiply.
	 */
	public void preMultiply(Matrix4f a) { // super = a * super
		float res[][] = new float[4][4], _a[][] = a.element, b[][] = this.element;

		res[0][0] = b[0][0] * _a[0][0] + b[0][1] * _a[1][0] + b[0][2]
				* _a[2][0] + b[0][3] * _a[3][0];
		res[0][1] = b[0][0] * _a[0][1] + b[0][1] * _a[1][1] + b[0][2]
				* _a[2][1] + b[0][3] * _a[3][1];
		res[0][2] = b[0][0] * _a[0][2] + b[0][1] * _a[1][2] + b[0][2]
				* _a[2][2] + b[0][3] * _a[3][2];
		res[0][3] = b[0][0] * _a[0][3] + b[0][1] * _a[1][3] + b[0][2]
				* _a[2][3] + b[0][3] * _a[3][3];

		res[1][0] = b[1][0] * _a[0][0] + b[1][1] * _a[1][0] + b[1][2]
				* _a[2][0] + b[1][3] * _a[3][0];
		res[1][1] = b[1][0] * _a[0][1] + b[1][1] * _a[1][1] + b[1][2]
				* _a[2][1] + b[1][3] * _a[3][1];
		res[1][2] = b[1][0] * _a[0][2] + b[1][1] * _a[1][2] + b[1][2]
				* _a[2][2] + b[1][3] * _a[3][2];
		res[1][3] = b[1][0] * _a[0][3] + b[1][1] * _a[1][3] + b[1][2]
				* _a[2][3] + b[1][3] * _a[3][3];

		res[2][0] = b[2][0] * _a[0][0] + b[2][1] * _a[1][0] + b[2][2]
				* _a[2][0] + b[2][3] * _a[3][0];
		res[2][1] = b[2][0] * _a[0][1] + b[2][1] * _a[1][1] + b[2][2]
				* _a[2][1] + b[2][3] * _a[3][1];
		res[2][2] = b[2][0] * _a[0][2] + b[2][1] * _a[1][2] + b[2][2]
				* _a[2][2] + b[2][3] * _a[3][2];
		res[2][3] = b[2][0] * _a[0][3] + b[2][1] * _a[1][3] + b[2][2]
				* _a[2][3] + b[2][3] * _a[3][3];

		res[3][0] = b[3][0] * _a[0][0] + b[3][1] * _a[1][0] + b[3][2]
				* _a[2][0] + b[3][3] * _a[3][0];
		res[3][1] = b[3][0] * _a[0][1] + b[3][1] * _a[1][1] + b[3][2]
				* _a[2][1] + b[3][3] * _a[3][1];
		res[3][2] = b[3][0] * _a[0][2] + b[3][1] * _a[1][2] + b[3][2]
				* _a[2][2] + b[3][3] * _a[3][2];
		res[3][3] = b[3][0] * _a[0][3] + b[3][1] * _a[1][3] + b[3][2]
				* _a[2][3] + b[3][3] * _a[3][3];

		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				this.element[i][j] = res[i][j];
	}

	/**
	 * Uses the adjugate divided by the determinant. For scaleMatrix(2,2,2), dst is diag(2,2,2,1),
	 * tmp[0] = 2*1 = 2, mat[0] = 2*2 = 4, det = 2*4 = 8, and mat[0] becomes 4/8 = 0.5.
	 */
	public Matrix4f inverse() // returns inverted matrix. super matrix untouched
	{
		// Lists the entries row by row, top row first, in the same order as the 16-argument
		// constructor.
		float src[] = {element[0][0], element[1][0], element[2][0],
				element[3][0], element[0][1], element[1][1], element[2][1],
				element[3][1], element[0][2], element[1][2], element[2][2],
				element[3][2], element[0][3], element[1][3], element[2][3],
				element[3][3],};
		float mat[] = new float[16];
		float tmp[] = new float[12]; /*
										 * * temp array for pairs
										 */
		float dst[] = new float[16]; /* * array of transpose source matrix */
		float det; /* * determinant * */

		/* * transpose matrix */
		for (int i = 0; i < 4; i++) {
			// Sets dst[i + 4r] = src[4i + r], the transpose of src, so each group of four in dst
			// is one column.
			dst[i] = src[i * 4];
			dst[i + 4] = src[i * 4 + 1];
			dst[i + 8] = src[i * 4 + 2];
			dst[i + 12] = src[i * 4 + 3];
		}

		/* * calculate pairs for first 8 elements (cofactors) */
		tmp[0] = dst[10] * dst[15];
		// Each tmp holds the product of two entries from dst[8..15]. Differences of pairs such as
		// tmp[0] - tmp[1] are 2x2 minors, and the eight cofactors below share them.
		tmp[1] = dst[11] * dst[14];
		tmp[2] = dst[9] * dst[15];
		tmp[3] = dst[11] * dst[13];
		tmp[4] = dst[9] * dst[14];
		tmp[5] = dst[10] * dst[13];
		tmp[6] = dst[8] * dst[15];
		tmp[7] = dst[11] * dst[12];
		tmp[8] = dst[8] * dst[14];
		tmp[9] = dst[10] * dst[12];
		tmp[10] = dst[8] * dst[13];
		tmp[11] = dst[9] * dst[12];

		/* * calculate first 8 elements (cofactors) */
		mat[0] = tmp[0] * dst[5] + tmp[3] * dst[6] + tmp[4] * dst[7];
		// mat[0..3] combine the minors with dst[4..7] and mat[4..7] with dst[0..3]. Each is a 3x3
		// cofactor written as its plus terms minus its minus terms.
		mat[0] -= tmp[1] * dst[5] + tmp[2] * dst[6] + tmp[5] * dst[7];
		mat[1] = tmp[1] * dst[4] + tmp[6] * dst[6] + tmp[9] * dst[7];
		mat[1] -= tmp[0] * dst[4] + tmp[7] * dst[6] + tmp[8] * dst[7];
		mat[2] = tmp[2] * dst[4] + tmp[7] * dst[5] + tmp[10] * dst[7];
		mat[2] -= tmp[3] * dst[4] + tmp[6] * dst[5] + tmp[11] * dst[7];
		mat[3] = tmp[5] * dst[4] + tmp[8] * dst[5] + tmp[11] * dst[6];
		mat[3] -= tmp[4] * dst[4] + tmp[9] * dst[5] + tmp[10] * dst[6];
		mat[4] = tmp[1] * dst[1] + tmp[2] * dst[2] + tmp[5] * dst[3];
		mat[4] -= tmp[0] * dst[1] + tmp[3] * dst[2] + tmp[4] * dst[3];
		mat[5] = tmp[0] * dst[0] + tmp[7] * dst[2] + tmp[8] * dst[3];
		mat[5] -= tmp[1] * dst[0] + tmp[6] * dst[2] + tmp[9] * dst[3];
		mat[6] = tmp[3] * dst[0] + tmp[6] * dst[1] + tmp[11] * dst[3];
		mat[6] -= tmp[2] * dst[0] + tmp[7] * dst[1] + tmp[10] * dst[3];
		mat[7] = tmp[4] * dst[0] + tmp[9] * dst[1] + tmp[10] * dst[2];
		mat[7] -= tmp[5] * dst[0] + tmp[8] * dst[1] + tmp[11] * dst[2];

		/* * calculate pairs for second 8 elements (cofactors) */
		tmp[0] = dst[2] * dst[7];
		// Reuses tmp, now with products from dst[0..7]. The first-pass values can be overwritten
		// because nothing reads them after mat[7].
		tmp[1] = dst[3] * dst[6];
		tmp[2] = dst[1] * dst[7];
		tmp[3] = dst[3] * dst[5];
		tmp[4] = dst[1] * dst[6];
		tmp[5] = dst[2] * dst[5];

		tmp[6] = dst[0] * dst[7];
		tmp[7] = dst[3] * dst[4];
		tmp[8] = dst[0] * dst[6];
		tmp[9] = dst[2] * dst[4];
		tmp[10] = dst[0] * dst[5];
		tmp[11] = dst[1] * dst[4];

		/* * calculate second 8 elements (cofactors) */
		mat[8] = tmp[0] * dst[13] + tmp[3] * dst[14] + tmp[4] * dst[15];
		mat[8] -= tmp[1] * dst[13] + tmp[2] * dst[14] + tmp[5] * dst[15];
		mat[9] = tmp[1] * dst[12] + tmp[6] * dst[14] + tmp[9] * dst[15];
		mat[9] -= tmp[0] * dst[12] + tmp[7] * dst[14] + tmp[8] * dst[15];
		mat[10] = tmp[2] * dst[12] + tmp[7] * dst[13] + tmp[10] * dst[15];
		mat[10] -= tmp[3] * dst[12] + tmp[6] * dst[13] + tmp[11] * dst[15];
		mat[11] = tmp[5] * dst[12] + tmp[8] * dst[13] + tmp[11] * dst[14];
		mat[11] -= tmp[4] * dst[12] + tmp[9] * dst[13] + tmp[10] * dst[14];
		mat[12] = tmp[2] * dst[10] + tmp[5] * dst[11] + tmp[1] * dst[9];
		mat[12] -= tmp[4] * dst[11] + tmp[0] * dst[9] + tmp[3] * dst[10];
		mat[13] = tmp[8] * dst[11] + tmp[0] * dst[8] + tmp[7] * dst[10];
		mat[13] -= tmp[6] * dst[10] + tmp[9] * dst[11] + tmp[1] * dst[8];
		mat[14] = tmp[6] * dst[9] + tmp[11] * dst[11] + tmp[3] * dst[8];
		mat[14] -= tmp[10] * dst[11] + tmp[2] * dst[8] + tmp[7] * dst[9];
		mat[15] = tmp[10] * dst[10] + tmp[4] * dst[8] + tmp[9] * dst[9];
		mat[15] -= tmp[8] * dst[9] + tmp[11] * dst[10] + tmp[5] * dst[8];

		/* * calculate determinant */
		det = dst[0] * mat[0] + dst[1] * mat[1] + dst[2] * mat[2] + dst[3]
				* mat[3];
		// det expands along dst[0..3] with their cofactors mat[0..3]. Only an exact zero gives a
		// matrix of NaN entries in place of an exception. A tiny nonzero det still divides and
		// gives very large entries.
		if (det == 0) {
			for (int i = 0; i < 16; i++)
				mat[i] = Float.NaN;
		}

		else {
			/* * calculate matrix inverse */
			det = 1 / det;
			// Multiplies by the reciprocal, computed once, in place of 16 divisions.
			for (int i = 0; i < 16; i++) {
				mat[i] *= det;
			}
		}

		// mat is passed in the constructor's argument order.
		return new Matrix4f(mat[0], mat[1], mat[2], mat[3], mat[4], mat[5],
				mat[6], mat[7], mat[8], mat[9], mat[10], mat[11], mat[12],
				mat[13], mat[14], mat[15]);
	}

	/**
	 * The identity with x, y and z on the diagonal; element[3][3] stays 1. A zero factor makes the
	 * matrix singular, so a later inverse gives NaN.
	 */
	public static Matrix4f scaleMatrix(float x, float y, float z) {

		Matrix4f result = new Matrix4f();

		result.element[0][0] = x;
		result.element[1][1] = y;
		result.element[2][2] = z;

		return result;
	}

	/**
	 * Because of the pre-multiply, the scale also applies to the translation column. For example,
	 * after translate(1,0,0), scale(2,1,1) makes the x translation 2.
	 */
	public Matrix4f scale(float x, float y, float z) { // scales the object with
														// new x, y and z
														// parameters
		preMultiply(scaleMatrix(x, y, z));
		return this;
	}

	/**
	 * Fills rows 0 to 2 of the fourth column; the rest stays identity.
	 */
	public static Matrix4f translationMatrix(float x, float y, float z) {

		Matrix4f result = new Matrix4f();

		result.element[3][0] = x;
		result.element[3][1] = y;
		result.element[3][2] = z;

		return result;

	}

	/**
	 * When the bottom row is (0,0,0,1), as with the identity and the other builders here,
	 * pre-multiplying adds (x, y, z) to the translation column.
	 */
	public Matrix4f translate(float x, float y, float z) {
		preMultiply(translationMatrix(x, y, z));
		return this; 
	}

	/**
	 * Rotating the identity leaves exactly the bare rotation matrix, because R * I = R.
	 */
	public static Matrix4f rotationXMatrix(float a) {
		Matrix4f result = new Matrix4f();
		result.rotateX(a);
		return result;
	}

	public static Matrix4f rotationYMatrix(float a) {
		Matrix4f result = new Matrix4f();
		result.rotateY(a);
		return result;
	}

	public static Matrix4f rotationZMatrix(float a) {
		Matrix4f result = new Matrix4f();
		result.rotateZ(a);
		return result;
	}

	/**
	 * a is in radians, as Math.sin and Math.cos expect; both are computed in double and then
	 * narrowed to float.
	 */
	public Matrix4f rotateX(float a) {
		// Calculate the cosine and sine of the angle, for speed...
		rotateX((float) Math.sin(a), (float) Math.cos(a));
		return this;
	}

	/**
	 * Row 1 gets cos, sin in columns 1 and 2, and row 2 gets -sin, cos. For a = pi/2, row 1 is (0,
	 * ~0, 1, 0), so the new y takes the old z. The pair is not checked, so values off the unit
	 * circle also scale.
	 */
	public Matrix4f rotateX(float sin_a, float cos_a) { // real work of rotation
										// around x-axis

		Matrix4f result = new Matrix4f();

		result.element[1][1] = cos_a;
		result.element[2][2] = cos_a;
		result.element[2][1] = sin_a;
		result.element[1][2] = -sin_a;

		preMultiply(result);
		
		return this;

	}

	public Matrix4f rotateY(float a) {
		rotateY((float) Math.sin(a), (float) Math.cos(a));
		return this;
	}

	/**
	 * Row 0 gets cos, -sin in columns 0 and 2, and row 2 gets sin, cos.
	 */
	public Matrix4f rotateY(float sin_a, float cos_a) {

		Matrix4f result = new Matrix4f();

		result.element[0][0] = cos_a;
		result.element[2][2] = cos_a;
		result.element[2][0] = -sin_a;
		result.element[0][2] = sin_a;

		preMultiply(result);

		return this;
	}

	public Matrix4f rotateZ(float a) {
		rotateZ((float) Math.sin(a), (float) Math.cos(a));
		return this;
	}

	/**
	 * Row 0 gets cos, sin in columns 0 and 1, and row 1 gets -sin, cos.
	 */
	public Matrix4f rotateZ(float sin_a, float cos_a) {

		Matrix4f result = new Matrix4f();

		result.element[0][0] = cos_a;
		result.element[1][1] = cos_a;
		result.element[1][0] = sin_a;
		result.element[0][1] = -sin_a;

		preMultiply(result);

		return this;
	}

	/**
	 * Row i is read as element[0..3][i]. Each row is wrapped in "\n" on both sides, so consecutive
	 * rows are separated by a blank line.
	 */
	public String print() {
		String res = "";
		for (int i = 0; i < 4; i++) {
			res += "\n" + this.element[0][i] + " " + this.element[1][i] + " "
					+ this.element[2][i] + " " + this.element[3][i] + "\n";
		}
		return res;
	}
}
