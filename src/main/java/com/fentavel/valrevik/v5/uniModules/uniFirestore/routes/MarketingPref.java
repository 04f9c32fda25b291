/*
 * Serializable value holding one boolean, marketing. equals and hashCode depend on that field
 * alone, so two instances with the same flag are interchangeable as map keys. The public
 * constructor sets the flag directly, while the mask constructor is the decoding path and refuses
 * input that lacks the field.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class MarketingPref {
    static final MarketingPrefCompanion Companion = new MarketingPrefCompanion();
    public final boolean marketing;

    public MarketingPref(boolean marketing) {
        this.marketing = marketing;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MarketingPref)) {
            return false;
        } else {
            return this.marketing == ((MarketingPref)other).marketing;
        }
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.marketing);
    }

    @Override
    public final String toString() {
        return "MarketingPref(marketing=" + this.marketing + ")";
    }

    // Used by the generated serializer; the mask tells which fields were present.
    public MarketingPref(int seenMask, boolean marketing) {
        // The required mask is 1, the bit for the single field; a seenMask of 0 fails here and
        // throws before marketing is assigned.
        if (1 != (seenMask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, MarketingPrefSerializer.INSTANCE.getDescriptor());
        }

        this.marketing = marketing;
    }
}
