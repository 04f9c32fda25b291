/*
 * Models startup failures as a sealed exception hierarchy. Its one case, a missing catalog
 * database, is a singleton with fixed equality, hash code and name.
 */
package com.fentavel.valrevik.v5.startup

/**
 * Errors that can occur during app startup.
 */
sealed class UniStartupError(message: String?) : Exception(message) {
    object CatalogDatabaseNotFound : UniStartupError("Catalog database file not found") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CatalogDatabaseNotFound) return false
            return true
        }

        override fun hashCode(): Int = 275556439

        override fun toString(): String = "CatalogDatabaseNotFound"
    }
}
