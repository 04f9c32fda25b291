package app.envision.session;

import app.units.DistanceUnit

data class RalbeNiaDistanceUnitWriteResult(
    val requested: UByte,     // the value written
    val before: UByte,        // the value captured BEFORE
    val after: UByte,         // re-read value AFTER
    val skipped: Boolean,     // true when nothing was written (already at target)
    val acked: Boolean,       // the write was acknowledged with success
    val faithful: Boolean,    // re-read is byte-identical to the originally read config
) {
    /**
     * The branch order sets priority: a skipped write wins over ack state, a failed ack over the
     * re-read, and a changed unit over any other field difference.
     */
    val describe: String
        get() {
            val req = DistanceUnit.describe(requested)
            return when {
                skipped -> "Already $req — nothing written (no flash write)."
                !acked -> "Ack success = 0 — nothing changed."
                after != requested ->
                    "Ack 1 but the re-read says ${DistanceUnit.describe(after)} — not kept."
                // Reached only when acked and after equals requested.
                !faithful -> "Ack 1, unit kept, but another field of the record differs."
                else -> "${DistanceUnit.describe(before)} → $req: " +
                        "ack 1, re-read identical ✓ (persisted)."
            }
        }
}
