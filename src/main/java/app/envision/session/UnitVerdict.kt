package app.envision.session

// Verdict on a detected unit: its state plus a free-form evidence line, stamped with the
// time the verdict was created.
class UnitVerdict(
    @JvmField val state: BootStateKind,
    @JvmField val evidence: String
) {
    /**
     * Set at construction, so verdicts with equal state and evidence are unequal unless created in
     * the same millisecond.
     */
    @JvmField val establishedAtMillis: Long = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnitVerdict) return false
        if (state != other.state) return false
        if (evidence != other.evidence) return false
        return establishedAtMillis == other.establishedAtMillis
    }

    override fun hashCode(): Int {
        // Timestamps 1000 and 1001 give hashes one apart, consistent with equals.
        val result = (state.hashCode() * 31 + evidence.hashCode()) * 31
        return establishedAtMillis.hashCode() + result
    }

    override fun toString(): String =
        "RalbeNiaUnitVerdict(state=$state, evidence=$evidence, establishedAtMillis=$establishedAtMillis)"
}
