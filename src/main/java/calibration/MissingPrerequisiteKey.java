/*
 * Failure value that names one missing prerequisite kind; equality, hash and text all depend only
 * on that kind.
 */
package calibration;

public final class MissingPrerequisiteKey implements Failure {
    public final FailureKind prerequisite;

    public MissingPrerequisiteKey(FailureKind prerequisite) {
        this.prerequisite = prerequisite;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof MissingPrerequisiteKey)) {
            // Kinds are compared by reference, so two keys holding the same kind are equal.
            return this.prerequisite == ((MissingPrerequisiteKey) obj).prerequisite;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null prerequisite, since the hash is taken directly from it.
        return this.prerequisite.hashCode();
    }

    @Override
    public final String toString() {
        // A key for kind X prints as MissingPrerequisite(prerequisite=X).
        return "MissingPrerequisite(prerequisite=" + this.prerequisite + ")";
    }
}
