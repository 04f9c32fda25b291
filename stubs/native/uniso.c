/*
 * Stand-in for the app's native library uniso, which is not in the source tree. The app loads it at
 * start (ValreVikApplication.initSdk: System.loadLibrary("uniso")); this plain library lets that load
 * succeed on a development machine. It holds none of the library's native methods.
 * Built with: gcc -shared -fPIC -o libuniso.so uniso.c
 */
const char uniso_stand_in[] = "uniso stand-in";

/*
 * The native side of the terrain SDK stand-in com.fennerex.pfunistellar.lib.PFFentavelJni
 * (stubs/com/fennerex/pfunistellar/lib/PFFentavelJni.java). It is built when jni.h is on the include
 * path (gcc -I$JAVA_HOME/include -I$JAVA_HOME/include/linux). The Web Mercator tile maths is real;
 * a tile key is chosen as zoom << 56 | x << 28 | y. The engine reads no terrain: loading a viewpoint
 * needs the file of its zoom-7 tile (chosen remote path "/7/X/Y.bin"); a missing one is queued as a
 * download task ("download started", "download handletasks"), kept in the data folder once the app
 * hands its bytes back, and a CDN that can't be reached ends the load with "download failed". Then
 * its 32 sectors load one a tick, with no silhouette lines. The stand-in reads a tile in its own
 * chosen format: one POI a line, "type;name;latitude;longitude;elevation"; a POI is visible in the
 * 11.25-degree sector of its bearing from the viewpoint when the POI filter names its type, and the
 * target lock of a bearing and elevation angle is the POI seen there. Its data size and delete-all
 * work on the data folder given to init.
 */
#if __has_include(<jni.h>)
#define _XOPEN_SOURCE 700
#include <jni.h>
#include <math.h>
#include <string.h>
#include <ftw.h>
#include <stdio.h>
#include <sys/stat.h>
#include <unistd.h>

#define PF(name) Java_com_fennerex_pfunistellar_lib_PFFentavelJni_##name

static char pf_data_dir[4096];
static long long pf_size_sum;

static double tile_lat(long long y, long long n) {
    return atan(sinh(M_PI * (1.0 - 2.0 * (double) y / (double) n))) * 180.0 / M_PI;
}

static long long tile_x(double lon, long long n) {
    long long x = (long long) floor((lon + 180.0) / 360.0 * (double) n);
    return x < 0 ? 0 : (x >= n ? n - 1 : x);
}

static long long tile_y(double lat, long long n) {
    double r = lat * M_PI / 180.0;
    long long y = (long long) floor((1.0 - log(tan(r) + 1.0 / cos(r)) / M_PI) / 2.0 * (double) n);
    return y < 0 ? 0 : (y >= n ? n - 1 : y);
}

JNIEXPORT jdoubleArray JNICALL PF(mercatorTileBoundsByValues)(JNIEnv *env, jclass cls, jlong key) {
    long long z = (key >> 56) & 0xff, x = (key >> 28) & 0xfffffff, y = key & 0xfffffff;
    if (z > 27) return NULL;
    long long n = 1LL << z;
    if (x >= n || y >= n) return NULL;
    jdouble b[4] = { tile_lat(y, n), x * 360.0 / n - 180.0, tile_lat(y + 1, n), (x + 1) * 360.0 / n - 180.0 };
    jdoubleArray arr = (*env)->NewDoubleArray(env, 4);
    if (arr) (*env)->SetDoubleArrayRegion(env, arr, 0, 4, b);
    return arr;
}

JNIEXPORT jlongArray JNICALL PF(mercatorTilesByHashes)(JNIEnv *env, jclass cls, jint zoom, jdouble west,
                                                     jdouble south, jdouble east, jdouble north) {
    if (zoom < 0 || zoom > 27) return (*env)->NewLongArray(env, 0);
    long long n = 1LL << zoom;
    long long x0 = tile_x(west, n), x1 = tile_x(east, n), y0 = tile_y(north, n), y1 = tile_y(south, n);
    long long cols = x0 <= x1 ? x1 - x0 + 1 : (n - x0) + x1 + 1;  /* a box across the antimeridian wraps */
    long long count = cols * (y1 - y0 + 1);
    if (count > 1000000) count = 1000000;
    jlongArray arr = (*env)->NewLongArray(env, (jsize) count);
    if (!arr) return NULL;
    jsize i = 0;
    for (long long y = y0; y <= y1 && i < count; y++)
        for (long long c = 0; c < cols && i < count; c++) {
            jlong k = ((jlong) zoom << 56) | (((x0 + c) % n) << 28) | y;
            (*env)->SetLongArrayRegion(env, arr, i++, 1, &k);
        }
    return arr;
}

JNIEXPORT void JNICALL PF(init)(JNIEnv *env, jobject self, jstring dataDir, jstring cacheDir, jstring tempDir) {
    const char *d = (*env)->GetStringUTFChars(env, dataDir, NULL);
    snprintf(pf_data_dir, sizeof pf_data_dir, "%s/terrain", d);
    (*env)->ReleaseStringUTFChars(env, dataDir, d);
}

JNIEXPORT jobjectArray JNICALL PF(pathsToInit)(JNIEnv *env, jobject self) {
    jobjectArray arr = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/String"), NULL);
    if (arr) (*env)->SetObjectArrayElement(env, arr, 0, (*env)->NewStringUTF(env, pf_data_dir));
    return arr;
}

/* The engine's message queue, read by the app's session ticker. */
static char pf_messages[64][48];
static int pf_msg_head, pf_msg_count;

static void pf_queue(const char *message) {
    if (pf_msg_count == 64) return;
    snprintf(pf_messages[(pf_msg_head + pf_msg_count++) % 64], 48, "%s", message);
}

/* The download task of the viewpoint's tile (at most one), and the sectors still to load. */
static int pf_task_id, pf_task_queued, pf_task_running, pf_sectors_left = -1;
static char pf_task_path[64];

static void pf_tile_file(char *out, size_t size) { snprintf(out, size, "%s%s", pf_data_dir, pf_task_path); }

/* The POIs of the viewpoint's tile, seen from the viewpoint, and the types that the filter names. */
typedef struct { char type[64], name[64]; double lat, lon; float elevation, azimuth, altitude, distance; } pf_poi;
static pf_poi pf_pois[256];
static int pf_poi_count;
static double pf_vp_lat, pf_vp_lon;
static char pf_filter[8192];
static int pf_lock = -1;

static void pf_load_pois(void) {
    char file[4200], line[256];
    pf_tile_file(file, sizeof file);
    pf_poi_count = 0;
    FILE *in = fopen(file, "r");
    if (!in) return;
    while (pf_poi_count < 256 && fgets(line, sizeof line, in)) {
        pf_poi *p = &pf_pois[pf_poi_count];
        if (sscanf(line, "%63[^;];%63[^;];%lf;%lf;%f", p->type, p->name, &p->lat, &p->lon, &p->elevation) != 5) continue;
        double f1 = pf_vp_lat * M_PI / 180, f2 = p->lat * M_PI / 180, dl = (p->lon - pf_vp_lon) * M_PI / 180;
        double a = sin((f2 - f1) / 2) * sin((f2 - f1) / 2) + cos(f1) * cos(f2) * sin(dl / 2) * sin(dl / 2);
        p->distance = (float) (2 * 6371000.0 * atan2(sqrt(a), sqrt(1 - a)));
        p->azimuth = (float) fmod(atan2(sin(dl) * cos(f2), cos(f1) * sin(f2) - sin(f1) * cos(f2) * cos(dl)) * 180 / M_PI + 360, 360);
        p->altitude = (float) (atan2(p->elevation, p->distance) * 180 / M_PI);
        pf_poi_count++;
    }
    fclose(in);
}

static void pf_load_sectors(void) { pf_load_pois(); pf_sectors_left = 34; }

static int pf_poi_visible(int i) {
    char key[96];
    snprintf(key, sizeof key, "\"type\":\"%s\"", pf_pois[i].type);
    return strstr(pf_filter, key) != NULL;
}

JNIEXPORT void JNICALL PF(initInfrastructure)(JNIEnv *env, jobject self) { pf_queue("initialized"); }
/* One step a tick: the 32 sectors, then "all loaded", then the visibilities of all POIs. */
JNIEXPORT void JNICALL PF(update)(JNIEnv *env, jobject self, jdouble delta) {
    if (pf_sectors_left <= 0) return;
    char message[48];
    if (pf_sectors_left > 2) snprintf(message, sizeof message, "silhouettes sectorloaded %d", 34 - pf_sectors_left);
    else snprintf(message, sizeof message, pf_sectors_left == 2 ? "silhouettes allloaded" : "poimanager updatedallvisibilities %d", pf_poi_count);
    pf_queue(message);
    pf_sectors_left--;
}
JNIEXPORT jboolean JNICALL PF(commandQueueIsEmpty)(JNIEnv *env, jobject self) { return pf_msg_count == 0 ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jstring JNICALL PF(commandQueueDequeue)(JNIEnv *env, jobject self) {
    if (pf_msg_count == 0) return NULL;
    jstring message = (*env)->NewStringUTF(env, pf_messages[pf_msg_head]);
    pf_msg_head = (pf_msg_head + 1) % 64;
    pf_msg_count--;
    return message;
}
JNIEXPORT void JNICALL PF(poiTypesFilter)(JNIEnv *env, jobject self, jstring json) {
    const char *text = (*env)->GetStringUTFChars(env, json, NULL);
    snprintf(pf_filter, sizeof pf_filter, "%s", text);
    (*env)->ReleaseStringUTFChars(env, json, text);
}
JNIEXPORT void JNICALL PF(startLoadingViewpoint)(JNIEnv *env, jobject self, jdouble lat, jdouble lon, jstring name,
                                                 jfloat altitudeOffset, jfloat accuracyOffset) {
    long long n = 1LL << 7;
    char file[4200];
    snprintf(pf_task_path, sizeof pf_task_path, "/7/%lld/%lld.bin", tile_x(lon, n), tile_y(lat, n));
    pf_tile_file(file, sizeof file);
    pf_vp_lat = lat;
    pf_vp_lon = lon;
    if (access(file, R_OK) == 0) { pf_load_sectors(); return; }
    pf_task_id++;
    pf_task_queued = pf_task_running = 1;
    pf_queue("download started");
    pf_queue("download handletasks");
}

JNIEXPORT jfloatArray JNICALL PF(getSilhouetteLinesFloatArray)(JNIEnv *env, jobject self, jint s) { return (*env)->NewFloatArray(env, 0); }
JNIEXPORT jfloatArray JNICALL PF(getSilhouetteHorizonLineFloatArray)(JNIEnv *env, jobject self, jint s) { return (*env)->NewFloatArray(env, 0); }
JNIEXPORT jintArray JNICALL PF(getVisiblePoiIds)(JNIEnv *env, jobject self, jint s) {
    jint ids[256];
    jsize count = 0;
    for (int i = 0; i < pf_poi_count; i++)
        if ((int) (pf_pois[i].azimuth / 11.25f) % 32 == s && pf_poi_visible(i)) ids[count++] = i + 1;
    jintArray arr = (*env)->NewIntArray(env, count);
    if (arr) (*env)->SetIntArrayRegion(env, arr, 0, count, ids);
    return arr;
}
#define POI(id) pf_pois[(id) - 1]
#define KNOWN(id) ((id) >= 1 && (id) <= pf_poi_count)
JNIEXPORT jboolean JNICALL PF(poiExists)(JNIEnv *env, jobject self, jint id) { return KNOWN(id) ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jobjectArray JNICALL PF(getPOIKeyValues)(JNIEnv *env, jobject self, jint id) {
    jobjectArray arr = (*env)->NewObjectArray(env, KNOWN(id) ? 2 : 0, (*env)->FindClass(env, "java/lang/String"), NULL);
    if (arr && KNOWN(id)) {
        (*env)->SetObjectArrayElement(env, arr, 0, (*env)->NewStringUTF(env, "name"));
        (*env)->SetObjectArrayElement(env, arr, 1, (*env)->NewStringUTF(env, POI(id).name));
    }
    return arr;
}
JNIEXPORT jstring JNICALL PF(getPOIName)(JNIEnv *env, jobject self, jint id) { return (*env)->NewStringUTF(env, KNOWN(id) ? POI(id).name : ""); }
JNIEXPORT jstring JNICALL PF(getPOIType)(JNIEnv *env, jobject self, jint id) { return (*env)->NewStringUTF(env, KNOWN(id) ? POI(id).type : ""); }
JNIEXPORT jdouble JNICALL PF(getPOILatitude)(JNIEnv *env, jobject self, jint id) { return KNOWN(id) ? POI(id).lat : 0; }
JNIEXPORT jdouble JNICALL PF(getPOILongitude)(JNIEnv *env, jobject self, jint id) { return KNOWN(id) ? POI(id).lon : 0; }
JNIEXPORT jfloat JNICALL PF(getPOIAzimuth)(JNIEnv *env, jobject self, jint id) { return KNOWN(id) ? POI(id).azimuth : 0; }
JNIEXPORT jfloat JNICALL PF(getPOIAltitude)(JNIEnv *env, jobject self, jint id) { return KNOWN(id) ? POI(id).altitude : 0; }
JNIEXPORT jfloat JNICALL PF(getPOIDemElevation)(JNIEnv *env, jobject self, jint id) { return KNOWN(id) ? POI(id).elevation : 0; }
JNIEXPORT jfloat JNICALL PF(getPOIDistance)(JNIEnv *env, jobject self, jint id) { return KNOWN(id) ? POI(id).distance : 0; }

/* The target lock of a bearing and an elevation angle: the POI seen within half a degree of both. */
JNIEXPORT jboolean JNICALL PF(calcTargetLockInt)(JNIEnv *env, jobject self, jfloat azimuth, jfloat altitude) {
    pf_lock = -1;
    for (int i = 0; i < pf_poi_count; i++)
        if (fabsf(pf_pois[i].azimuth - azimuth) < 0.5f && fabsf(pf_pois[i].altitude - altitude) < 0.5f) { pf_lock = i; break; }
    return pf_lock >= 0 ? JNI_TRUE : JNI_FALSE;
}
JNIEXPORT jfloat JNICALL PF(getTargetLockElevation)(JNIEnv *env, jobject self) { return pf_lock >= 0 ? pf_pois[pf_lock].elevation : 0; }
JNIEXPORT jfloat JNICALL PF(getTargetLockDistance)(JNIEnv *env, jobject self) { return pf_lock >= 0 ? pf_pois[pf_lock].distance : 0; }
JNIEXPORT jdouble JNICALL PF(getTargetLockLatitude)(JNIEnv *env, jobject self) { return pf_lock >= 0 ? pf_pois[pf_lock].lat : 0; }
JNIEXPORT jdouble JNICALL PF(getTargetLockLongitude)(JNIEnv *env, jobject self) { return pf_lock >= 0 ? pf_pois[pf_lock].lon : 0; }

static int add_size(const char *path, const struct stat *st, int flag, struct FTW *ftw) {
    if (flag == FTW_F) pf_size_sum += st->st_size;
    return 0;
}

static int remove_entry(const char *path, const struct stat *st, int flag, struct FTW *ftw) {
    if (ftw->level > 0) remove(path);
    return 0;
}

JNIEXPORT jlong JNICALL PF(dataControllerDataSize)(JNIEnv *env, jobject self) {
    pf_size_sum = 0;
    if (pf_data_dir[0]) nftw(pf_data_dir, add_size, 16, FTW_PHYS);
    return pf_size_sum;
}

JNIEXPORT void JNICALL PF(dataControllerDeleteAll)(JNIEnv *env, jobject self) {
    if (pf_data_dir[0]) nftw(pf_data_dir, remove_entry, 16, FTW_DEPTH | FTW_PHYS);
}

static void pf_download_failed(const char *reason) {
    if (!pf_task_running) return;
    pf_task_queued = pf_task_running = 0;
    char message[48];
    snprintf(message, sizeof message, "download failed %s", reason);
    pf_queue(message);
}

static void make_parents(char *path) {
    for (char *p = path + 1; *p; p++)
        if (*p == '/') { *p = 0; mkdir(path, 0755); *p = '/'; }
}

JNIEXPORT void JNICALL PF(downloadControllerInitDownload)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL PF(downloadControllerCancelDownloads)(JNIEnv *env, jobject self) {
    if (pf_task_running) { pf_task_queued = pf_task_running = 0; pf_queue("download cancel"); }
}
JNIEXPORT jboolean JNICALL PF(downloadControllerHasDownloadTasks)(JNIEnv *env, jobject self) { return pf_task_queued ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jint JNICALL PF(downloadControllerLastDownloadTaskId)(JNIEnv *env, jobject self) { return pf_task_queued ? pf_task_id : -1; }
JNIEXPORT jstring JNICALL PF(downloadControllerLastDownloadTaskRemotePath)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, pf_task_queued ? pf_task_path : ""); }
JNIEXPORT jstring JNICALL PF(downloadControllerLastDownloadTaskHttpHeaderRange)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT void JNICALL PF(downloadControllerPopLastDownloadTask)(JNIEnv *env, jobject self) { pf_task_queued = 0; }
JNIEXPORT void JNICALL PF(downloadControllerHandleDownloadTaskSucceeded)(JNIEnv *env, jobject self, jint id, jobject data,
                                                                         jint offset, jint length) {
    if (!pf_task_running || id != pf_task_id) return;
    /* The app hands a heap buffer: its bytes are read through ByteBuffer.array(). */
    jmethodID array = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, data), "array", "()[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, data, array);
    if (!bytes) return;
    jbyte *raw = (*env)->GetByteArrayElements(env, bytes, NULL);
    char file[4200];
    pf_tile_file(file, sizeof file);
    make_parents(file);
    FILE *out = fopen(file, "wb");
    if (out) { fwrite(raw + offset, 1, (size_t) length, out); fclose(out); }
    (*env)->ReleaseByteArrayElements(env, bytes, raw, JNI_ABORT);
    if (!out) { pf_download_failed("cannot store tile"); return; }
    pf_task_running = 0;
    pf_queue("download finished");
    pf_load_sectors();
}
JNIEXPORT void JNICALL PF(downloadControllerCannotResolveCDN)(JNIEnv *env, jobject self) { pf_download_failed("cannot resolve CDN"); }
JNIEXPORT void JNICALL PF(downloadControllerNoInternetConnection)(JNIEnv *env, jobject self) { pf_download_failed("no internet connection"); }
#endif
