package logging

import android.util.Log

// The named loggers that the BLE transport and the manager classes log through: each entry goes
// to Logcat under the logger's tag. Written from those callers.

open class TaggedLogger(val tag: String)

open class Logger2(tag: String) : TaggedLogger(tag) {

    fun trace(message: String) {
        Log.v(tag, message)
    }

    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun info(message: String) {
        Log.i(tag, message)
    }

    fun warn(message: String) {
        Log.w(tag, message)
    }

    fun error(message: String) {
        Log.e(tag, message)
    }
}

/** Hands out a named logger for each class that asks. */
interface LoggerFactory {
    fun createLogSink(name: String): Logger2
}

object LogFactory {
    @JvmStatic
    fun create(type: Class<*>): Logger2 = Logger2(type.simpleName)
}

object Loggers {
    @JvmStatic
    fun forClass(type: Class<*>): Logger2 = LogFactory.create(type)
}
