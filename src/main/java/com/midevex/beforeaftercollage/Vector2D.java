/*
 * PointF with in-place normalisation and a signed angle, in degrees, from vector A to vector B.
 */
package com.midevex.beforeaftercollage;

import android.graphics.PointF;

public class Vector2D extends PointF {

    public static float getAngle(Vector2D A, Vector2D B)
    {
        // Both arguments are normalised in place, so the caller's vectors are changed.
        A.normalize();
        B.normalize();

        return (float) ((Math.atan2(B.y, B.x) - Math.atan2(A.y, A.x)) * (180 / Math.PI));
    }

    public void normalize()
    {
        // A zero-length vector makes lg 0, and both components become NaN.
        float lg =(float) Math.sqrt(x*x + y*y);
        x = x/lg;
        y = y/lg;
    }
}
