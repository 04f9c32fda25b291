package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

// Numeric dot-version ordering; a plain string comparison would put "5.0.2.10"
// before "5.0.2.9". Missing or non-numeric segments read as 0.
object EnvisionVersionOrder {
    /**
     * Strict: equal versions give false. "5.0" and "5.0.0" compare equal, and "5.1-rc" reads as
     * 5.0.
     */
    fun isNewer(lhs: String, than: String): Boolean {
        val left = lhs.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val right = than.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val count = maxOf(left.size, right.size)
        repeat(count) { index ->
            val l = left.getOrNull(index) ?: 0
            val r = right.getOrNull(index) ?: 0
            if (l != r) return l > r
        }
        return false
    }
}
