/*
 * Gives a java.lang.reflect.Type value-based equality. The constructor canonicalizes the type
 * once, equals compares canonical types with $Gson$Types.equals, and hashCode returns the hash
 * stored at construction.
 */
package com.google.gson.reflect;

import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

public final class TypeToken {
    // Wraps a type together with its raw class and a cached hash code

    public final Type type;
    public final Class rawType;
    public final int hashCode;

    public TypeToken(Type type) {
    
        // A null type fails here with NullPointerException before canonicalize is reached.
        Objects.requireNonNull(type);
        // Canonicalizing first means rawType and the stored hash come from the same form that
        // equals compares.
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = $Gson$Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        
        if (!(obj instanceof TypeToken)) {
            return false;
        }
        Type t = ((TypeToken) obj).type;
        
        return $Gson$Types.equals(type, t);
    }

    @Override
    public final int hashCode() {
    
        return hashCode;
    }

    @Override
    public final String toString() {
    
        return $Gson$Types.typeToString(type);
    }
}
