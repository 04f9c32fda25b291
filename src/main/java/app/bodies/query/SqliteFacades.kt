package app.bodies.query

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The generated database code of this package calls these library functions through their Java
 * facade names (SQLite.execSQL, DBUtil.dropFtsSyncTriggers), which Kotlin does not see; these hand
 * each call on to the library function.
 */
internal object SQLite {
    fun execSQL(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)
}

internal object DBUtil {
    fun dropFtsSyncTriggers(connection: SQLiteConnection) = androidx.room.util.dropFtsSyncTriggers(connection)
}
