package com.fennerex.pfunistellar.lib;

/**
 * Stand-in for the terrain SDK's native interface (the engine is not in the source tree and not served).
 * Only the members that the app calls are declared; their native side is stubs/native/uniso.c: the
 * Web Mercator tile maths is done for real; a viewpoint's zoom-7 tile is downloaded through the app's
 * CDN downloader when the data folder lacks it, and read as a plain list of POIs (the stand-in's own
 * format), which it filters by type and places by bearing; it computes no silhouettes.
 */
public class PFFentavelJni {

    /** Bounds of the tile with this key: {lat1, lon1, lat2, lon2}, or null for an invalid key. */
    public static native double[] mercatorTileBoundsByValues(long key);

    /** Keys of the tiles of this zoom that cover the given box. */
    public static native long[] mercatorTilesByHashes(int zoom, double west, double south, double east, double north);

    public native void init(String dataDir, String cacheDir, String tempDir);

    public native String[] pathsToInit();

    public native void initInfrastructure();

    public native void update(double delta);

    public native boolean commandQueueIsEmpty();

    public native String commandQueueDequeue();

    public native void poiTypesFilter(String filterJson);

    public native void startLoadingViewpoint(double latitude, double longitude, String name, float altitudeOffset, float accuracyOffset);

    public native float[] getSilhouetteLinesFloatArray(int sectorIndex);

    public native float[] getSilhouetteHorizonLineFloatArray(int sectorIndex);

    public native int[] getVisiblePoiIds(int sectorIndex);

    public native boolean poiExists(int poiId);

    public native String[] getPOIKeyValues(int poiId);

    public native String getPOIName(int poiId);

    public native String getPOIType(int poiId);

    public native double getPOILatitude(int poiId);

    public native double getPOILongitude(int poiId);

    public native float getPOIAzimuth(int poiId);

    public native float getPOIAltitude(int poiId);

    public native float getPOIDemElevation(int poiId);

    public native float getPOIDistance(int poiId);

    public native boolean calcTargetLockInt(float azimuth, float altitude);

    public native float getTargetLockElevation();

    public native float getTargetLockDistance();

    public native double getTargetLockLatitude();

    public native double getTargetLockLongitude();

    public native long dataControllerDataSize();

    public native void dataControllerDeleteAll();

    public native void downloadControllerInitDownload();

    public native void downloadControllerCancelDownloads();

    public native boolean downloadControllerHasDownloadTasks();

    public native int downloadControllerLastDownloadTaskId();

    public native String downloadControllerLastDownloadTaskRemotePath();

    public native String downloadControllerLastDownloadTaskHttpHeaderRange();

    public native void downloadControllerPopLastDownloadTask();

    public native void downloadControllerHandleDownloadTaskSucceeded(int taskId, java.nio.ByteBuffer data, int offset, int length);

    public native void downloadControllerCannotResolveCDN();

    public native void downloadControllerNoInternetConnection();
}
