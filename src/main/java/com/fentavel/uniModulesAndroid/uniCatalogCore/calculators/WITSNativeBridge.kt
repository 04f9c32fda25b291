package com.fentavel.uniModulesAndroid.uniCatalogCore.calculators

/**
 * JNI bridge to the native WITS library for orbital calculations.
 */
object WITSNativeBridge {
    /**
     * Set only after loadLibrary returns, so a failed load leaves this false and the next call
     * tries again.
     */
    private var loaded = false

    /**
     * Call before any external function below, since calling one before the library is loaded
     * throws UnsatisfiedLinkError. A missing library also throws UnsatisfiedLinkError from here.
     */
    fun ensureLoaded() {
        if (!loaded) {
            System.loadLibrary("wits_native")
            loaded = true
        }
    }

    /**
     * Batch compute True of Date for static objects.
     *
     * @param count number of entries
     * @param lastRad Local Apparent Sidereal Time in radians
     * @param sinLat sin(observer latitude)
     * @param cosLat cos(observer latitude)
     * @param numObjects number of objects
     * @param outData output array filled by the native code
     */
    @JvmStatic
    external fun computeStaticBatch(
        count: Int,
        ksi: DoubleArray,
        zeta: DoubleArray,
        sinTheta: DoubleArray,
        cosTheta: DoubleArray,
        lastRad: DoubleArray,
        sinLat: Double,
        cosLat: Double,
        objectData: DoubleArray,
        numObjects: Int,
        outData: DoubleArray
    )

    /**
     * Compute True of Date for a single moving object.
     *
     * @param count number of epochs
     * @param jds Julian dates for each epoch
     * @param lasts Local Apparent Sidereal Time for each epoch
     * @param jd2000 Julian date 2000
     * @param sinLat sin(observer latitude)
     * @param cosLat cos(observer latitude)
     * @param numEphemerides number of ephemeris data points
     * @param ephDates ephemeris dates
     * @param ephRa ephemeris RA
     * @param ephDec ephemeris Dec
     * @param ephMag ephemeris magnitude
     * @param timestamps timestamp for each jd
     * @param outData output array filled by the native code
     */
    @JvmStatic
    external fun computeMovingSingle(
        count: Int,
        jds: DoubleArray,
        lasts: DoubleArray,
        jd2000: Double,
        sinLat: Double,
        cosLat: Double,
        numEphemerides: Int,
        ephDates: DoubleArray,
        ephRa: DoubleArray,
        ephDec: DoubleArray,
        ephMag: DoubleArray,
        timestamps: LongArray,
        outData: DoubleArray
    )
}
