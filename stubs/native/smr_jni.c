/*
 * Stand-in for the native sky map renderer smr_jni (com.fentavel.skymap.SkymapRenderer loads it with
 * System.loadLibrary("smr_jni")), which is not in the source tree: a plain renderer for this machine that
 * lets the project's code run. It draws nothing (frame succeeds, the surface is left untouched) and knows
 * no satellites; of the update packets it only counts most, and keeps the id, RA and Dec of each object
 * of the celestial scene packets (message type 1; a clear-scene packet, type 11, drops them). It keeps a
 * camera: a centre (RA/Dec) and a field of view across the surface width, which pan, pinch, fling and
 * setCamera move, and a gnomonic projection around that centre for raDecToScreenPoint /
 * screenPointToRaDec (each the other's inverse; north up, east left). A query of the objects at a point
 * is answered at once through the callback: the kept objects projected within 30 pixels of it (chosen),
 * nearest first (message type 15, read by app.flatbuffers.CommandEncoder).
 * The stand-in has no observer, so setCamera's azimuth/altitude are taken as the centre's RA/Dec.
 * Built with: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libsmr_jni.so smr_jni.c -lm
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define SMR(name) Java_com_fentavel_skymap_SkymapRenderer_##name

typedef struct {
    int width, height, backend;
    double ra, dec, fov;        /* camera centre (radians) and horizontal field of view (degrees) */
    float last_x, last_y;       /* last pan position */
    int panning;
    double vx, vy, last_time;   /* fling velocity (pixels per second) and the time of the last frame */
    long long updates, update_bytes;
    float camera_dim, overlay_opacity;
    int terrain_fill;
    jobject callback;           /* global reference to the Kotlin callback, or NULL */
    int count;                  /* the scene's objects: ids and RA/Dec (radians) */
    int64_t *ids;
    double *ras, *decs;
} smr_handle;

#define H(p) ((smr_handle *) (intptr_t) (p))

static double wrap_ra(double ra) {
    ra = fmod(ra, 2.0 * M_PI);
    return ra < 0 ? ra + 2.0 * M_PI : ra;
}

static double clampd(double v, double lo, double hi) { return v < lo ? lo : (v > hi ? hi : v); }

/* pixels per unit of the tangent plane */
static double plane_scale(const smr_handle *h) {
    return (h->width > 0 ? h->width : 1) / 2.0 / tan(h->fov * M_PI / 360.0);
}

static int project(const smr_handle *h, double ra, double dec, double *x, double *y) {
    double da = ra - h->ra;
    double cosc = sin(h->dec) * sin(dec) + cos(h->dec) * cos(dec) * cos(da);
    if (cosc <= 1e-9) return 0;                /* behind the camera */
    double px = cos(dec) * sin(da) / cosc;
    double py = (cos(h->dec) * sin(dec) - sin(h->dec) * cos(dec) * cos(da)) / cosc;
    double s = plane_scale(h);
    *x = h->width / 2.0 - s * px;
    *y = h->height / 2.0 - s * py;
    return 1;
}

static void unproject(const smr_handle *h, double x, double y, double *ra, double *dec) {
    double s = plane_scale(h);
    double px = (h->width / 2.0 - x) / s, py = (h->height / 2.0 - y) / s;
    double rho = sqrt(px * px + py * py);
    if (rho < 1e-12) { *ra = h->ra; *dec = h->dec; return; }
    double c = atan(rho);
    *dec = asin(clampd(cos(c) * sin(h->dec) + py * sin(c) * cos(h->dec) / rho, -1.0, 1.0));
    *ra = wrap_ra(h->ra + atan2(px * sin(c), rho * cos(h->dec) * cos(c) - py * sin(h->dec) * sin(c)));
}

/* Moves the camera so that the sky under (x0, y0) comes to lie under (x1, y1). */
static void drag(smr_handle *h, double x0, double y0, double x1, double y1) {
    double ra0, dec0, ra1, dec1;
    unproject(h, x0, y0, &ra0, &dec0);
    unproject(h, x1, y1, &ra1, &dec1);
    h->ra = wrap_ra(h->ra + ra0 - ra1);
    h->dec = clampd(h->dec + dec0 - dec1, -M_PI / 2 + 1e-6, M_PI / 2 - 1e-6);
}

JNIEXPORT void JNICALL SMR(nativeInit)(JNIEnv *env, jobject self, jclass cls) {}

JNIEXPORT jobject JNICALL SMR(nativeGetVersionInfo)(JNIEnv *env, jobject self) {
    jclass cls = (*env)->FindClass(env, "com/fentavel/skymap/SkymapRenderer$VersionInfo");
    if (cls == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>",
        "(IIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (ctor == NULL) return NULL;
    return (*env)->NewObject(env, cls, ctor, 0, 0, 0, (*env)->NewStringUTF(env, "stand-in"),
        (*env)->NewStringUTF(env, ""), (*env)->NewStringUTF(env, "0.0.0-stand-in"));
}

JNIEXPORT jstring JNICALL SMR(nativeGetVersionString)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "0.0.0-stand-in");
}

JNIEXPORT jlong JNICALL SMR(nativeCreate)(JNIEnv *env, jobject self) {
    smr_handle *h = calloc(1, sizeof(smr_handle));
    if (h == NULL) return 0;
    h->fov = 60.0;
    h->camera_dim = 1.0f;
    h->overlay_opacity = 1.0f;
    h->last_time = -1.0;
    return (jlong) (intptr_t) h;
}

JNIEXPORT void JNICALL SMR(nativeDestroy)(JNIEnv *env, jobject self, jlong p) {
    smr_handle *h = H(p);
    if (h == NULL) return;
    if (h->callback != NULL) (*env)->DeleteGlobalRef(env, h->callback);
    free(h->ids);
    free(h->ras);
    free(h->decs);
    free(h);
}

JNIEXPORT jboolean JNICALL SMR(nativeConfigure)(JNIEnv *env, jobject self, jlong p, jobject surface,
        jint width, jint height, jstring resourceRoot, jint backend) {
    smr_handle *h = H(p);
    if (h == NULL || surface == NULL || width <= 0 || height <= 0) return JNI_FALSE;
    h->width = width;
    h->height = height;
    h->backend = backend == 2 ? 2 : 1;         /* AUTO picks OpenGL ES */
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL SMR(nativeGetActiveBackend)(JNIEnv *env, jobject self, jlong p) {
    return H(p) ? H(p)->backend : 0;
}

/* Applies a running fling, slowing it down by half every 0.2 s; nothing is drawn. */
JNIEXPORT jboolean JNICALL SMR(nativeFrame)(JNIEnv *env, jobject self, jlong p, jdouble t) {
    smr_handle *h = H(p);
    if (h == NULL) return JNI_FALSE;
    double dt = h->last_time < 0 ? 0.0 : clampd(t - h->last_time, 0.0, 0.1);
    h->last_time = t;
    if (dt > 0 && (h->vx != 0 || h->vy != 0) && h->width > 0) {
        double cx = h->width / 2.0, cy = h->height / 2.0;
        drag(h, cx, cy, cx + h->vx * dt, cy + h->vy * dt);
        double k = pow(0.5, dt / 0.2);
        h->vx *= k;
        h->vy *= k;
        if (hypot(h->vx, h->vy) < 5.0) h->vx = h->vy = 0;
    }
    return JNI_TRUE;
}

/* 1 while a fling is still moving the camera, else 0 (the view may then draw less often). */
JNIEXPORT jint JNICALL SMR(nativeGetFrameDemand)(JNIEnv *env, jobject self, jlong p) {
    smr_handle *h = H(p);
    return h != NULL && (h->vx != 0 || h->vy != 0) ? 1 : 0;
}

JNIEXPORT void JNICALL SMR(nativeInputFling)(JNIEnv *env, jobject self, jlong p, jfloat vx, jfloat vy) {
    smr_handle *h = H(p);
    if (h == NULL) return;
    h->vx = vx;
    h->vy = vy;
}

/* phase: 0 began, 1 changed, 2 ended, 3 cancelled (app.render.TouchPhase) */
JNIEXPORT void JNICALL SMR(nativeInputPan)(JNIEnv *env, jobject self, jlong p, jfloat x, jfloat y, jint phase) {
    smr_handle *h = H(p);
    if (h == NULL) return;
    if (phase == 0) {
        h->vx = h->vy = 0;
    } else if (h->panning && h->width > 0) {
        drag(h, h->last_x, h->last_y, x, y);
    }
    h->panning = phase == 0 || phase == 1;
    h->last_x = x;
    h->last_y = y;
}

JNIEXPORT void JNICALL SMR(nativeInputPinch)(JNIEnv *env, jobject self, jlong p, jfloat scale) {
    smr_handle *h = H(p);
    if (h == NULL || !(scale > 0)) return;
    h->fov = clampd(h->fov / scale, 0.1, 179.0);
}

JNIEXPORT void JNICALL SMR(nativeSetCamera)(JNIEnv *env, jobject self, jlong p, jfloat az, jfloat alt, jfloat fov) {
    smr_handle *h = H(p);
    if (h == NULL) return;
    h->ra = wrap_ra(az);
    h->dec = clampd(alt, -M_PI / 2 + 1e-6, M_PI / 2 - 1e-6);
    if (fov > 0) h->fov = clampd(fov, 0.1, 179.0);
    h->vx = h->vy = 0;
}

JNIEXPORT void JNICALL SMR(nativeProcessInput)(JNIEnv *env, jobject self, jlong p, jint type, jint phase,
        jfloat v0, jfloat v1, jfloat v2, jfloat v3) {}

/* FlatBuffers reading: the position of a table's field (0 when absent) and what a field points at. */
static uint32_t rd32(const uint8_t *b, uint32_t at) { uint32_t v; memcpy(&v, b + at, 4); return v; }

static uint32_t field(const uint8_t *b, uint32_t len, uint32_t table, int index) {
    if (table + 4 > len) return 0;
    uint32_t vt = table - (int32_t) rd32(b, table);
    uint16_t vt_size, at;
    if (vt + 4 > len) return 0;
    memcpy(&vt_size, b + vt, 2);
    if (4 + 2 * index + 2 > vt_size) return 0;
    memcpy(&at, b + vt + 4 + 2 * index, 2);
    return at == 0 ? 0 : table + at;
}

static uint32_t deref(const uint8_t *b, uint32_t at) { return at == 0 ? 0 : at + rd32(b, at); }

/* Keeps the objects of a scene packet (message: 2 type, 3 body; scene: 0 objects; object: 0 id,
   4 ra, 5 dec in degrees); a clear-scene packet drops them. */
static void read_scene(smr_handle *h, const uint8_t *b, uint32_t len) {
    uint32_t message = rd32(b, 0), type_at = field(b, len, message, 2);
    int type = type_at ? b[type_at] : 0;
    if (type == 11) h->count = 0;
    if (type != 1) return;
    uint32_t vec = deref(b, field(b, len, deref(b, field(b, len, message, 3)), 0));
    if (vec == 0 || vec + 4 > len) return;
    uint32_t n = rd32(b, vec);
    h->ids = realloc(h->ids, (n + 1) * sizeof(int64_t));
    h->ras = realloc(h->ras, (n + 1) * sizeof(double));
    h->decs = realloc(h->decs, (n + 1) * sizeof(double));
    h->count = 0;
    for (uint32_t i = 0; i < n; i++) {
        uint32_t obj = deref(b, vec + 4 + 4 * i), at;
        int64_t id = 0;
        float ra = 0, dec = 0;
        if ((at = field(b, len, obj, 0))) memcpy(&id, b + at, 8);
        if ((at = field(b, len, obj, 4))) memcpy(&ra, b + at, 4);
        if ((at = field(b, len, obj, 5))) memcpy(&dec, b + at, 4);
        h->ids[h->count] = id;
        h->ras[h->count] = ra * M_PI / 180.0;
        h->decs[h->count++] = dec * M_PI / 180.0;
    }
}

/* Scene packets are read for their objects; all packets are counted. */
JNIEXPORT void JNICALL SMR(nativeProcessUpdate)(JNIEnv *env, jobject self, jlong p, jbyteArray data) {
    smr_handle *h = H(p);
    if (h == NULL || data == NULL) return;
    jsize len = (*env)->GetArrayLength(env, data);
    h->updates++;
    h->update_bytes += len;
    if (len < 8) return;
    uint8_t *b = malloc(len);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) b);
    read_scene(h, b, (uint32_t) len);
    free(b);
}

JNIEXPORT void JNICALL SMR(nativeSetCallback)(JNIEnv *env, jobject self, jlong p, jobject callback) {
    smr_handle *h = H(p);
    if (h == NULL) return;
    if (h->callback != NULL) (*env)->DeleteGlobalRef(env, h->callback);
    h->callback = callback != NULL ? (*env)->NewGlobalRef(env, callback) : NULL;
}

static void put32(uint8_t *b, uint32_t at, uint32_t v) { memcpy(b + at, &v, 4); }
static void put16(uint8_t *b, uint32_t at, uint16_t v) { memcpy(b + at, &v, 2); }

/* Answers at once: the kept objects projected within 30 pixels of (x, y), nearest first, in a message
   of type 15 (4 vtable, 16 message table: 20 body, 24 type; 28 vtable, 36 body: 40 request id,
   48 objects; 52 vector of (id: 8 bytes, distance: float, 4 padding) structs). */
JNIEXPORT void JNICALL SMR(nativeQueryObjectsAtPosition)(JNIEnv *env, jobject self, jlong p, jfloat x, jfloat y,
        jlong requestId) {
    smr_handle *h = H(p);
    if (h == NULL || h->callback == NULL) return;
    int n = 0;
    int64_t *ids = malloc((h->count + 1) * sizeof(int64_t));
    float *dists = malloc((h->count + 1) * sizeof(float));
    for (int i = 0; i < h->count; i++) {
        double px, py;
        if (!project(h, h->ras[i], h->decs[i], &px, &py)) continue;
        float d = (float) hypot(px - x, py - y);
        if (d > 30.0f) continue;
        int j = n++;
        for (; j > 0 && dists[j - 1] > d; j--) { ids[j] = ids[j - 1]; dists[j] = dists[j - 1]; }
        ids[j] = h->ids[i];
        dists[j] = d;
    }
    uint32_t len = 56 + 16 * n;
    uint8_t *b = calloc(1, len);
    put32(b, 0, 16);
    put16(b, 4, 12); put16(b, 6, 12); put16(b, 8, 0); put16(b, 10, 0); put16(b, 12, 8); put16(b, 14, 4);
    put32(b, 16, 12); put32(b, 20, 16); b[24] = 15;
    put16(b, 28, 8); put16(b, 30, 16); put16(b, 32, 4); put16(b, 34, 12);
    put32(b, 36, 8); memcpy(b + 40, &requestId, 8); put32(b, 48, 4);
    put32(b, 52, n);
    for (int i = 0; i < n; i++) {
        memcpy(b + 56 + 16 * i, &ids[i], 8);
        memcpy(b + 64 + 16 * i, &dists[i], 4);
    }
    jbyteArray packet = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, packet, 0, len, (jbyte *) b);
    jmethodID onData = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, h->callback), "onData", "([B)V");
    if (onData != NULL) (*env)->CallVoidMethod(env, h->callback, onData, packet);
    (*env)->DeleteLocalRef(env, packet);
    free(b);
    free(ids);
    free(dists);
}

JNIEXPORT jboolean JNICALL SMR(nativeRaDecToScreenPoint)(JNIEnv *env, jobject self, jlong p, jfloat ra, jfloat dec,
        jfloatArray out) {
    smr_handle *h = H(p);
    double x, y;
    if (h == NULL || h->width <= 0 || out == NULL || (*env)->GetArrayLength(env, out) < 2) return JNI_FALSE;
    if (!project(h, ra, dec, &x, &y)) return JNI_FALSE;
    jfloat xy[2] = { (jfloat) x, (jfloat) y };
    (*env)->SetFloatArrayRegion(env, out, 0, 2, xy);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL SMR(nativeScreenPointToRaDec)(JNIEnv *env, jobject self, jlong p, jfloat x, jfloat y,
        jfloatArray out) {
    smr_handle *h = H(p);
    double ra, dec;
    if (h == NULL || h->width <= 0 || out == NULL || (*env)->GetArrayLength(env, out) < 2) return JNI_FALSE;
    unproject(h, x, y, &ra, &dec);
    jfloat rd[2] = { (jfloat) ra, (jfloat) dec };
    (*env)->SetFloatArrayRegion(env, out, 0, 2, rd);
    return JNI_TRUE;
}

/* No satellites are known. */
JNIEXPORT jboolean JNICALL SMR(nativeGetSatelliteDradaBex)(JNIEnv *env, jobject self, jlong p, jlong id,
        jfloatArray out) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL SMR(nativeClearCameraTexture)(JNIEnv *env, jobject self, jlong p) {}

JNIEXPORT void JNICALL SMR(nativeUpdateCameraTexture)(JNIEnv *env, jobject self, jlong p, jobject rgba,
        jint width, jint height, jint bytesPerRow) {}

JNIEXPORT void JNICALL SMR(nativeSetCameraDim)(JNIEnv *env, jobject self, jlong p, jfloat dim) {
    if (H(p)) H(p)->camera_dim = dim;
}

JNIEXPORT void JNICALL SMR(nativeSetOverlayOpacity)(JNIEnv *env, jobject self, jlong p, jfloat opacity) {
    if (H(p)) H(p)->overlay_opacity = opacity;
}

JNIEXPORT void JNICALL SMR(nativeSetTerrainFillEnabled)(JNIEnv *env, jobject self, jlong p, jboolean enabled) {
    if (H(p)) H(p)->terrain_fill = enabled;
}

/* Labels are not drawn, so any text is covered. */
JNIEXPORT jboolean JNICALL SMR(nativeHasGlyphCoverage)(JNIEnv *env, jobject self, jlong p, jstring text) {
    return JNI_TRUE;
}
