/*
 * Stand-in for the app's native library uniso, which is not in the source tree. The app loads it at
 * start (ValreVikApplication.initSdk: System.loadLibrary("uniso")); this plain library lets that load
 * succeed on a development machine. It holds none of the library's native methods.
 * Built with: gcc -shared -fPIC -o libuniso.so uniso.c
 */
const char uniso_stand_in[] = "uniso stand-in";
