/*
 * Exposes native routines for gnomonic sky projection and constellation geometry, plus two Java
 * helpers that wrap native double results in Angle objects. Constellation data is looked up by
 * integer ID, and rotation comes back from native code in radians before being converted to
 * degrees.
 */
package com.fentavel.valrevik.unicore.util;

import math.Angle;

public class GnomonicProjection {
    public static native double [] gnomonicProjection(double point[], double scale, int plateWidth, double ra0[], double dec0[]);
    public static native double getRelativeRotation(double raIn, double decIn, double raDirIn, double decDirIn, double scale);
    public static Angle[] getConstellationShapePoints(int constellationID) {
        double points[] = getConstellationShape(constellationID);
        Angle pt[] = new Angle[points.length];
        for (int n = 0; n < points.length; n++) {
            // Each raw double becomes one Angle, so an empty shape array yields an empty result.
            pt[n] = new Angle(points[n], null);
        }
        return pt;
    }
    public static native double [] getConstellationCenter(int constellationID);
    public static native double [] getConstellationBounds(int constellationID);
    public static native double getConstellationFOV(int constellationID);
    public static native int [] getConstellationNeighborhood(int constellationID);
    public static native double []  getConstellationShape(int constellationID);

    public static Angle getRelativeRotationInDegrees(Angle _raIn, Angle _decIn, Angle _raDirIn, Angle _decDirIn, double scale) {
        // Only the value fields reach native code, and a null argument throws NullPointerException
        // here.
        double raIn = _raIn.value;
        double decIn = _decIn.value;
        double raDirIn = _raDirIn.value;
        double decDirIn = _decDirIn.value;
        double inRads = GnomonicProjection.getRelativeRotation(raIn, decIn, raDirIn, decDirIn, scale);
        // Converts radians to degrees, so an input of π/2 returns 90.
        return new Angle(inRads * 180 / Math.PI, null);
    }


}
