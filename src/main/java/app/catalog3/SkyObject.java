/*
 * Models a selectable item that is either a Celestial wrapping a GalbeTec record or a Terrestrial
 * wrapping a point-of-interest record. It gives callers one set of derived values for both kinds.
 * Each getter branches on the concrete subclass and reads the wrapped record, and the branches
 * that check for a third subclass throw NoWhenBranchMatchedException. Serialization goes through
 * SkyObjectSerializer, built lazily by a factory. Localized names come from a formatter that can
 * be swapped in through the static field.
 */
package app.catalog3;

import kotlin.text.StringsKt;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.serialization.Serializable;

import app.maps.util.ActivityBusyChecker;
import app.data.geo.InstrumentType;
import app.astro.GalbeTec;
import app.logging.MapHelpers;
import app.catalog4.DefaultNameFormatter;
import app.catalog4.NameFormatter;
import app.text.Strings;
import kotlin.LazyThreadSafetyMode;
import poi.POIType;
import kotlin.LazyKt;

@Serializable(with = SkyObjectSerializer.class)
public abstract class SkyObject {
    public static final SkyObjectCompanion Companion = new SkyObjectCompanion();
    /**
     * PUBLICATION mode allows concurrent first reads to each run the factory, but only one
     * resulting serializer is kept and returned afterwards.
     */
    public static final Object serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SkyObjectSerializerFactory());
    /**
     * Because this field is static, a single assignment changes getLocalizedName for every
     * instance.
     */
    public static NameFormatter formatter;

    @Override
    public abstract int hashCode();

    /**
     * Returns the wrapped record for a Celestial and null for any other subclass, without
     * throwing.
     */
    public final GalbeTec getCelestialData() {
        Celestial celestial;
        if (this instanceof Celestial) {
            celestial = (Celestial) this;
        } else {
            celestial = null;
        }
        if (celestial != null) {
            return celestial.getObj();
        }
        return null;
    }

    public final String getIconKey() {
        String str;
        if (this instanceof Celestial) {
            str = ((Celestial) this).getObj().getObjectType().getLabel();
        } else {
            if (!(this instanceof Terrestrial)) {
                throw new NoWhenBranchMatchedException();
            }
            POIType poiType = ((Terrestrial) this).getPoi().getPoiType();
            if (poiType != null) {
                // Dots in the POI type key become underscores, e.g. key a.b gives poi_type_a_b; a
                // missing type falls through to poi_type_default.
                str = "poi_type_".concat(StringsKt.replace(poiType.getKey(), ".", "_", false));
                if (str != null) {
                    return str;
                }
            }
            str = "poi_type_default";
        }
        return str;
    }

    public final String getIdentifier() {
        if (this instanceof Celestial) {
            return ((Celestial) this).getObj().getName();
        }
        if (!(this instanceof Terrestrial)) {
            throw new NoWhenBranchMatchedException();
        }
        return ((Terrestrial) this).getPoi().getName();
    }

    /**
     * The item's own id, as its model gives it: cel_ and the catalogue id for a sky object, ter_
     * and the database id for a point of interest.
     */
    public final String getId() {
        return this instanceof Celestial ? ((Celestial) this).getObj().getId() : ((Terrestrial) this).getPoi().getId();
    }

    /** The item's name as the catalogue or the terrain data gives it. */
    public final String getName() {
        return getIdentifier();
    }

    public final String getLocalizedName() {
        NameFormatter nameFormatter = formatter;
        // Fall back to a default formatter when none has been set.
        if (nameFormatter == null) {
            nameFormatter = DefaultNameFormatter.INSTANCE;
        }
        return nameFormatter.getItemName(this);
    }

    public final String getResourceKey() {
        String key;
        if (this instanceof Celestial) {
            // The catalog id is printed as an unsigned long, so a negative stored value still
            // shows as a positive decimal, e.g. -1 gives celestial_18446744073709551615.
            String idText = Long.toUnsignedString(((Celestial) this).getObj().getCatalogId(), 10);
            key = Strings.join("celestial_", idText);
        } else {
            if (!(this instanceof Terrestrial)) {
                throw new NoWhenBranchMatchedException();
            }
            // The database id is turned into text with String.valueOf and appended to the
            // terrestrial_ prefix.
            String str = String.valueOf(((Terrestrial) this).getPoi().getDbid());
            key = Strings.join("terrestrial_", str);
        }
        return key;
    }

    public final InstrumentType getViewMode() {
        InstrumentType instrumentType;
        if (this instanceof Celestial) {
            instrumentType = ((Celestial) this).getObj().getInstrumentType();
        } else {
            if (!(this instanceof Terrestrial)) {
                throw new NoWhenBranchMatchedException();
            }
            // Points of interest always report binocular mode, whatever their record holds.
            instrumentType = InstrumentType.BINOCULAR;
        }
        return instrumentType;
    }

    public final boolean isVisible() {
        boolean visible;
        if (this instanceof Celestial) {
            visible = ((Celestial) this).getObj().isVisible();
        } else {
            if (!(this instanceof Terrestrial)) {
                throw new NoWhenBranchMatchedException();
            }
            // Points of interest always count as visible.
            visible = true;
        }
        return visible;
    }

    /** A deep-sky object of the catalogue: a galaxy, a nebula or a cluster (the types from GALAXY to DIFFUSE_NEBULA). */
    public final boolean isDeepsky() {
        if (!(this instanceof Celestial)) {
            return false;
        }
        // Relies on ObjectType declaration order: every type declared from GALAXY through
        // DIFFUSE_NEBULA, inclusive, counts. Reordering entries or inserting new ones in that
        // range changes the result.
        int ordinal = ((Celestial) this).getObj().getObjectType().ordinal();
        return ordinal >= app.astro.ObjectType.GALAXY.ordinal() && ordinal <= app.astro.ObjectType.DIFFUSE_NEBULA.ordinal();
    }

    public final String getTypeLabel() {
        String str;
        if (this instanceof Celestial) {
            str = ((Celestial) this).getObj().getObjectType().getLabel();
        } else if (this instanceof Terrestrial) {
            POIType poiType = ((Terrestrial) this).getPoi().getPoiType();
            if (poiType != null) {
                str = "poi_type_".concat(StringsKt.replace(poiType.getKey(), ".", "_", false));
                if (str != null) {
                    return str;
                }
            }
            // Unlike getIconKey, a missing POI type here falls back to the plain label POI.
            str = "POI";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return str;
    }
}
