/*
 * Holds a drawn stroke together with the matrix and paint it was drawn with. The three-argument
 * constructor stores copies, so later edits to the caller's objects leave it unchanged.
 */
package com.midevex.beforeaftercollage;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class PaintedPath {
	Matrix matrix;
	Paint paint;
	Path path;

	public PaintedPath() {
	}

	public PaintedPath(Path path, Matrix matrix, Paint paint) {
		this.path = new Path(path);
		this.matrix = new Matrix(matrix);
		this.paint = new Paint(paint);
	}

	public Matrix getMatrix() {
		return this.matrix;
	}

	public Paint getPaint() {
		return this.paint;
	}

	public Path getPath() {
		return this.path;
	}
}
