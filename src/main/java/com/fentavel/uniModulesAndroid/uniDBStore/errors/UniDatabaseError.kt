/*
 * Defines the closed set of database failures as exceptions: each case builds its message from its
 * own fields and passes it up to Exception, so callers can throw any case and match all of them
 * exhaustively with when.
 */
package com.fentavel.uniModulesAndroid.uniDBStore.errors

sealed class UniDatabaseError(override val message: String?) : Exception(message) {
    data object Cancelled :
        UniDatabaseError("Operation was cancelled")

    data class DatabaseNotFound(val path: String) :
        UniDatabaseError("Database file not found at path: $path")

    data class CannotOpenDatabase(val reason: String) :
        UniDatabaseError("Cannot open database: $reason")

    /**
     * The sql is kept as a field that callers can inspect, but only the reason goes into the
     * message; the same holds for QueryExecutionFailed.
     */
    data class QueryPreparationFailed(val sql: String, val reason: String) :
        UniDatabaseError("Failed to prepare query: $reason")

    data class QueryExecutionFailed(val sql: String, val reason: String) :
        UniDatabaseError("Query execution failed: $reason")

    data class InvalidData(val reason: String) :
        UniDatabaseError("Database contains invalid data: $reason")

    data class ColumnReadFailed(val columnName: String, val reason: String) :
        UniDatabaseError("Failed to read column '$columnName': $reason")

    data class ObjectNotFound(val id: ULong) :
        UniDatabaseError("Object not found: $id")
}
