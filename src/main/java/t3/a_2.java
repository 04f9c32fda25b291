package t3;

import java.lang.reflect.Type;
import java.util.Objects;

import o3.d_2;

public final class a_2 {
    // Wraps a type together with its raw class and a cached hash code

    public final Type b;
    public final Class a;
    public final int c;

    /**
     * A null type throws NullPointerException before any field is derived.
     */
    public a_2(Type type) {
    
        Objects.requireNonNull(type);
        this.b = d_2.a(type);
        this.a = d_2.g(this.b);
        // The hash is computed once; all fields are final, so it cannot go stale.
        this.c = this.b.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        
        // Also false for null, because instanceof fails on null.
        if (!(obj instanceof a_2)) {
            return false;
        }
        Type t = ((a_2) obj).b;
        
        return d_2.d(b, t);
    }

    @Override
    public final int hashCode() {
    
        return c;
    }

    @Override
    public final String toString() {
    
        return d_2.i(b);
    }
}
