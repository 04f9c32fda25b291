/*
 * An EnvisionControlStore implementation that carries a single short index. Two instances are
 * equal exactly when their index values match. The hash comes from Short.hashCode of that index,
 * so equals and hashCode stay consistent, and toString wraps the formatted index in Resumed(...).
 */
package app.playlist;

import textutil.Strings;

public final class ResumedState implements EnvisionControlStore {
    public final short index;

    public ResumedState(short index) {
        this.index = index;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResumedState)) {
            return false;
        }
        ResumedState other = (ResumedState) o;
        return this.index == other.index;
    }

    @Override
    public final int hashCode() {
        return Short.hashCode(this.index);
    }

    @Override
    public final String toString() {
        return Strings.concat("Resumed(index=", app2.E_2.a(this.index), ")");
    }
}
