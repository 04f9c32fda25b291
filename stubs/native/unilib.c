/*
 * Stand-in for the app's native library unilib, which is not in the source tree: the JNI side of
 * com.fentavel.valrevik.unicore.network.UniN (contexts, sockets and monitor events of the telescope
 * link), handed on to ZeroMQ (Debian's libzmq, package libzmq3-dev), whose socket types, option
 * numbers, monitor events and error numbers the link code uses.
 * Built with: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libunilib.so unilib.c -lzmq
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <zmq.h>

#define UNIN(name) Java_com_fentavel_valrevik_unicore_network_UniN_##name
#define SOCKET(name) Java_com_fentavel_valrevik_unicore_network_UniN_00024Socket_##name
#define CONTEXT(name) Java_com_fentavel_valrevik_unicore_network_UniN_00024Context_##name
#define EVENT(name) Java_com_fentavel_valrevik_unicore_network_UniN_00024Event_##name

static void throw_error(JNIEnv *env) {
    int err = zmq_errno();
    jclass cls = (*env)->FindClass(env, "com/fentavel/valrevik/unicore/network/UException");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;I)V");
    jobject ex = (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, zmq_strerror(err)), err);
    (*env)->Throw(env, (jthrowable) ex);
}

static jlong get_handle(JNIEnv *env, jobject obj, const char *field) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    return (*env)->GetLongField(env, obj, (*env)->GetFieldID(env, cls, field, "J"));
}

static void set_handle(JNIEnv *env, jobject obj, const char *field, jlong value) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->SetLongField(env, obj, (*env)->GetFieldID(env, cls, field, "J"), value);
}

static void *sock(JNIEnv *env, jobject self) {
    return (void *) (intptr_t) get_handle(env, self, "socketHandle");
}

/* The error numbers that app.network.errno.NetErrno reads, in its order. */
JNIEXPORT jlong JNICALL UNIN(a)(JNIEnv *env, jclass c) { return ENOTSUP; }
JNIEXPORT jlong JNICALL UNIN(b)(JNIEnv *env, jclass c) { return EPROTONOSUPPORT; }
JNIEXPORT jlong JNICALL UNIN(c)(JNIEnv *env, jclass c) { return ENOBUFS; }
JNIEXPORT jlong JNICALL UNIN(d)(JNIEnv *env, jclass c) { return ENETDOWN; }
JNIEXPORT jlong JNICALL UNIN(e)(JNIEnv *env, jclass c) { return EADDRINUSE; }
JNIEXPORT jlong JNICALL UNIN(f)(JNIEnv *env, jclass c) { return EADDRNOTAVAIL; }
JNIEXPORT jlong JNICALL UNIN(g)(JNIEnv *env, jclass c) { return ECONNREFUSED; }
JNIEXPORT jlong JNICALL UNIN(h)(JNIEnv *env, jclass c) { return EINPROGRESS; }
JNIEXPORT jlong JNICALL UNIN(i)(JNIEnv *env, jclass c) { return EHOSTUNREACH; }
JNIEXPORT jlong JNICALL UNIN(j)(JNIEnv *env, jclass c) { return EMTHREAD; }
JNIEXPORT jlong JNICALL UNIN(k)(JNIEnv *env, jclass c) { return EFSM; }
JNIEXPORT jlong JNICALL UNIN(l)(JNIEnv *env, jclass c) { return ENOCOMPATPROTO; }
JNIEXPORT jlong JNICALL UNIN(m)(JNIEnv *env, jclass c) { return ETERM; }
JNIEXPORT jlong JNICALL UNIN(n)(JNIEnv *env, jclass c) { return ENOTSOCK; }

JNIEXPORT void JNICALL CONTEXT(c)(JNIEnv *env, jobject self, jint ioThreads) {
    void *ctx = zmq_ctx_new();
    if (ctx == NULL) { throw_error(env); return; }
    zmq_ctx_set(ctx, ZMQ_IO_THREADS, ioThreads);
    set_handle(env, self, "contextHandle", (jlong) (intptr_t) ctx);
}

JNIEXPORT void JNICALL CONTEXT(a)(JNIEnv *env, jobject self, jint option, jint value) {
    void *ctx = (void *) (intptr_t) get_handle(env, self, "contextHandle");
    if (zmq_ctx_set(ctx, option, value) != 0) throw_error(env);
}

JNIEXPORT void JNICALL CONTEXT(d)(JNIEnv *env, jobject self) {
    void *ctx = (void *) (intptr_t) get_handle(env, self, "contextHandle");
    if (ctx != NULL) zmq_ctx_term(ctx);
}

JNIEXPORT void JNICALL SOCKET(a)(JNIEnv *env, jclass c) {}

JNIEXPORT void JNICALL SOCKET(b)(JNIEnv *env, jobject self, jobject context, jint type) {
    void *ctx = (void *) (intptr_t) get_handle(env, context, "contextHandle");
    void *s = zmq_socket(ctx, type);
    if (s == NULL) { throw_error(env); return; }
    /* The link sends on its command socket without reading a reply (the service's shutdown()) and then
       sends its next command: a request socket takes a new request after an unanswered one. */
    int relaxed = 1;
    if (type == ZMQ_REQ) zmq_setsockopt(s, ZMQ_REQ_RELAXED, &relaxed, sizeof relaxed);
    set_handle(env, self, "socketHandle", (jlong) (intptr_t) s);
}

JNIEXPORT void JNICALL SOCKET(c)(JNIEnv *env, jobject self) {
    if (zmq_close(sock(env, self)) != 0) throw_error(env);
}

JNIEXPORT void JNICALL SOCKET(f)(JNIEnv *env, jobject self, jint option, jlong value) {
    /* Most options are ints; ZMQ_MAXMSGSIZE (22) is the 64-bit one that the link could set. */
    int rc;
    if (option == ZMQ_MAXMSGSIZE) {
        int64_t v = value;
        rc = zmq_setsockopt(sock(env, self), option, &v, sizeof v);
    } else {
        int v = (int) value;
        rc = zmq_setsockopt(sock(env, self), option, &v, sizeof v);
    }
    if (rc != 0) throw_error(env);
}

JNIEXPORT void JNICALL SOCKET(g)(JNIEnv *env, jobject self, jint option, jbyteArray data) {
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    int rc = zmq_setsockopt(sock(env, self), option, bytes, len);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (rc != 0) throw_error(env);
}

JNIEXPORT void JNICALL SOCKET(j)(JNIEnv *env, jobject self, jstring address) {
    const char *addr = (*env)->GetStringUTFChars(env, address, NULL);
    int rc = zmq_connect(sock(env, self), addr);
    (*env)->ReleaseStringUTFChars(env, address, addr);
    if (rc != 0) throw_error(env);
}

/* Sends length bytes from offset; false when the send would block (flags ZMQ_DONTWAIT) or times out. */
JNIEXPORT jboolean JNICALL SOCKET(n)(JNIEnv *env, jobject self, jbyteArray data, jint offset, jint length, jint flags) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    int rc = zmq_send(sock(env, self), bytes + offset, length, flags);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (rc < 0) {
        if (zmq_errno() == EAGAIN) return JNI_FALSE;
        throw_error(env);
        return JNI_FALSE;
    }
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL SOCKET(q)(JNIEnv *env, jobject self, jstring address, jint events) {
    const char *addr = (*env)->GetStringUTFChars(env, address, NULL);
    int rc = zmq_socket_monitor(sock(env, self), addr, events);
    (*env)->ReleaseStringUTFChars(env, address, addr);
    if (rc != 0) { throw_error(env); return JNI_FALSE; }
    return JNI_TRUE;
}

/* One message, or null when the receive times out. */
JNIEXPORT jbyteArray JNICALL SOCKET(r)(JNIEnv *env, jobject self, jint max) {
    zmq_msg_t msg;
    zmq_msg_init(&msg);
    if (zmq_msg_recv(&msg, sock(env, self), 0) < 0) {
        zmq_msg_close(&msg);
        if (zmq_errno() != EAGAIN) throw_error(env);
        return NULL;
    }
    jsize len = (jsize) zmq_msg_size(&msg);
    if (max > 0 && len > max) len = max;
    jbyteArray out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) zmq_msg_data(&msg));
    zmq_msg_close(&msg);
    return out;
}

JNIEXPORT void JNICALL EVENT(a)(JNIEnv *env, jclass c) {}

/* A monitor event: a frame of event code (16 bits) and value (32 bits), then the address. */
JNIEXPORT jobject JNICALL EVENT(b)(JNIEnv *env, jclass cls, jlong handle, jint timeout) {
    void *s = (void *) (intptr_t) handle;
    zmq_msg_t msg;
    zmq_msg_init(&msg);
    if (zmq_msg_recv(&msg, s, 0) < 0) {
        zmq_msg_close(&msg);
        if (zmq_errno() != EAGAIN) throw_error(env);
        return NULL;
    }
    uint16_t code = 0;
    uint32_t value = 0;
    const uint8_t *data = zmq_msg_data(&msg);
    if (zmq_msg_size(&msg) >= 6) {
        memcpy(&code, data, 2);
        memcpy(&value, data + 2, 4);
    }
    int more = zmq_msg_more(&msg);
    zmq_msg_close(&msg);
    char address[256] = "";
    if (more) {
        zmq_msg_init(&msg);
        if (zmq_msg_recv(&msg, s, 0) >= 0) {
            size_t n = zmq_msg_size(&msg) < sizeof address - 1 ? zmq_msg_size(&msg) : sizeof address - 1;
            memcpy(address, zmq_msg_data(&msg), n);
            address[n] = 0;
        }
        zmq_msg_close(&msg);
    }
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(IILjava/lang/String;)V");
    return (*env)->NewObject(env, cls, init, (jint) code, (jint) value, (*env)->NewStringUTF(env, address));
}
