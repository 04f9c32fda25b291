package com.fentavel.valrevik.utils;

import app.onboarding2.Position;

import app.util.Angle;

import java.util.List;

/**
 * Class that wraps all the calls to native methods
 */
public class GnomonicProjection {
    /**
     * Returns the constellation IDs which could be the neighbors to a given
     * constellation ID
     *
     * @param constellationId ID of the constellation
     * @return array containing IDs of neighborhood constellations
     */
    public native static int[] getConstellationNeighborhood(int constellationId);

    /**
     * Returns the values used to draw the projected neighborhood of a constellation from its ID
     * @param constellationId ID of the constellation
     * @return array containing values to draw the projected neighborhood area
     */
    private native static double[] getConstellationShape(int constellationId);

    /**
     * Returns a list of angle objects that represents the projected neighborhood area
     * @param constellationId ID of the constellation
     * @return array containing angles to draw the projected neighborhood area
     */
    public static Angle[] getConstellationShapeAngle(int constellationId){
        // The result has one Angle per returned value in the same order; an empty array gives an
        // empty result.
        double[] data = getConstellationShape(constellationId);
        Angle[] result = new Angle[data.length];
        for(int i = 0; i < data.length; i++){
            // Each double is narrowed to float, keeping about seven significant digits.
            result[i] = new Angle((float) data[i]);
        }
        return result;
    }

    /**
     * Returns the values used to draw the projected boundings of a constellation from its ID
     * @param constellationId ID of the constellation
     * @return array containing values to draw the projected boundings area
     */
    private native static double[] getConstellationBounds(int constellationId);

    /**
     * Returns a list of angle objects that represents the projected boundings area
     * @param constellationId ID of the constellation
     * @return array containing angles to draw the projected boundings area
     */
    public static Angle[] getConstellationBoundsAngle(int constellationId){
        // Same conversion and narrowing as getConstellationShapeAngle.
        double[] data = getConstellationBounds(constellationId);
        Angle[] result = new Angle[data.length];
        for(int i = 0; i < data.length; i++){
            result[i] = new Angle((float) data[i]);
        }
        return result;
    }



    /**
     * Returns the center of a constellation
     * @param constellationId ID of the constellation
     * @return array containing the center values of the constellation
     */
    private native static double[] getConstellationCenter(int constellationId);

    /**
     * Returns an array of angle objects that represents the center of a constellation
     * @param constellationId ID of the constellation
     * @return array containing angles of the center of the constellation
     */
    public static Angle[] getConstellationCenterAngle(int constellationId){
        // Same conversion and narrowing as getConstellationShapeAngle.
        double[] data = getConstellationCenter(constellationId);
        Angle[] result = new Angle[data.length];
        for(int i = 0; i < data.length; i++){
            result[i] = new Angle((float) data[i]);
        }
        return result;
    }

    /**
     * Returns the FOV of a constellation
     * @param constellationId ID of the constellation
     * @return double corresponding to the FOV angle
     */
    private native static double getConstellationFOV(int constellationId);

    /**
     * Returns an angle object that represents the FOV of a constellation
     * @param constellationId ID of the constellation
     * @return angle corresponding to the FOV angle
     */
    public static Angle getConstellationFOVAngle(int constellationId){
        // The native double is narrowed to float before wrapping.
        return new Angle((float) getConstellationFOV(constellationId));
    }

    /**
     * Get rotation of a given position-ra&dec compared to a given center
     *
     * @param ra center to compute the rotation angle
     * @param dec center to compute the rotation angle
     * @param raPointed the right ascension value for a given target
     * @param decPointed the declination value for a given target
     * @param xi the rotation related to the target
     * @return rotation angle in radians
     */
    private native static double getRelativeRotation(double ra, double dec,
                                                    double raPointed, double decPointed, double xi);

    /**
     * Get rotation of a given position-ra&dec compared to a given center
     *
     * @param ra center to compute the rotation angle
     * @param dec center to compute the rotation angle
     * @param raPointed the right ascension value for a given target
     * @param decPointed the declination value for a given target
     * @param xi the rotation related to the target
     * @return rotation angle converted from radians to degrees
     */
    public static Angle getRelativeRotationAngle(Angle ra, Angle dec,
                                                      Angle raPointed, Angle decPointed, double xi){
        // The native result is in radians and is narrowed to float before the degree conversion.
        float rotationAngle =  (float) getRelativeRotation(ra.value, dec.value,
                raPointed.value, decPointed.value, xi);
        // The conversion runs in float arithmetic with a float pi. Example: 0.5 rad gives 0.5 *
        // 180 / 3.1415927, about 28.65 degrees; pi/2 gives 90.
        return new Angle(rotationAngle*180/(float) Math.PI);
    }
    /**
     * Projects the points of a constellation
     *
     * @param constellationId ID of the constellation
     * @param nbPoints amount of points
     * @param ra the ra values
     * @param dec the dec values
     * @return gnomonic projection of the points
     */
    private native static double[] gnomonicProjectionConstellation(int constellationId, int nbPoints, double[] ra, double[] dec);

    /**
     * Converts a position from alt/az to ra&dec
     *
     * @param primary alt
     * @param secondary az
     * @param latitude latitude of the observer
     * @param longitude longitude of the observer
     * @param siderealTime sidereal time
     * @param precession precession
     * @return the converted position as returned by the native code
     */
    private native static long dradaBexToRaDec(double primary, double secondary, double latitude,
                                       double longitude, double siderealTime, double precession);

    /**
     * Computes the gnomonic projection of the given points around a position
     *
     * @param position center position of the projection
     * @param ra angle passed to the projection
     * @param nbPoints amount of points
     * @param projectedRa the right ascension values to project
     * @param projectedDec the declination values to project
     * @return gnomonic projection of the points
     */
    public static double[] gnomonicProjection(Position position, Angle ra, int nbPoints,
                                              List<Angle> projectedRa, List<Angle> projectedDec){
        // Each array is sized from its own list; nothing here checks that the two lengths match
        // each other or nbPoints, and they are passed through as given.
        double[] prr = new double[projectedRa.size()];
        double[] pdd = new double[projectedDec.size()];
        for(int i = 0; i < projectedRa.size(); ++i){
            prr[i] = projectedRa.get(i).doubleValue();
        }
        for(int i = 0; i < projectedDec.size(); ++i){
            pdd[i] = projectedDec.get(i).doubleValue();
        }
        // The array layout the native overload receives is primary, secondary, tertiary, in that
        // order.
        double[] pos = {position.primary.doubleValue(), position.secondary.doubleValue(), position.tertiary.doubleValue()};
        // Resolves to the private native overload because position is now a double[] and ra a
        // double.
        return gnomonicProjection(pos, ra.doubleValue(), nbPoints, prr, pdd);
    }

    /**
     * Computes the gnomonic projection of the given points around a position
     *
     * @param position the three components of the center position
     * @param ra angle passed to the projection
     * @param nbPoints amount of points
     * @param projectedRa the right ascension values to project
     * @param projectedDec the declination values to project
     * @return gnomonic projection of the points
     */
    private native static double[] gnomonicProjection(double[] position, double ra, int nbPoints, double[] projectedRa, double[] projectedDec);
}
