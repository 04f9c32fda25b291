/*
 * Mutable value holder of four boolean flags and a GeoStatus, with field-by-field equality, a
 * matching hash and a readable toString. Its fields are public and non-final, so an instance
 * mutated after use as a hash key changes its hash.
 */
package app.objectinfo;

import app.discovery.GeoStatus;

public final class GotoAvailability {
    public boolean isInSkyWindow;
    public boolean isAligned;
    public boolean isTelescopeReady;
    public boolean isAutoAlignLive;
    public GeoStatus evLogic;
    
    /**
     * Compares all five fields; evLogic is compared by reference, which matches enum-style
     * constants and tolerates null.
     */
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GotoAvailability)) return false;
        GotoAvailability other = (GotoAvailability)o;
        if (this.isInSkyWindow != other.isInSkyWindow) return false;
        if (this.isAligned != other.isAligned) return false;
        if (this.isTelescopeReady != other.isTelescopeReady) return false;
        if (this.isAutoAlignLive != other.isAutoAlignLive) return false;
        return this.evLogic == other.evLogic;
    }
    
    public final int hashCode() {
        int result = androidx.collection.a_2.g(androidx.collection.a_2.g(androidx.collection.a_2.g(Boolean.hashCode(this.isInSkyWindow) * 31,
                31, this.isAligned), 31, this.isTelescopeReady), 31, this.isAutoAlignLive);
        // evLogic must be non-null here, or hashCode throws NullPointerException even though
        // equals accepts null.
        return this.evLogic.hashCode() + result;
    }
    
    public final String toString() {
        return "GotoAvailability(isInSkyWindow=" + this.isInSkyWindow + ", isAligned=" + this.isAligned + ", isTelescopeReady=" + this.isTelescopeReady + ", isAutoAlignLive=" + this.isAutoAlignLive + ", evLogic=" + this.evLogic + ")";
    }
}
