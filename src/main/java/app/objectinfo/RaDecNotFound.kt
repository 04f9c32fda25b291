/*
 * LookupResult variant that carries only a name string.
 */
package app.objectinfo

data class RaDecNotFound(val name: String) : LookupResult()
