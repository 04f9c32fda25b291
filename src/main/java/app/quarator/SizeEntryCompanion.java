/*
 * Gives SizeEntry's static Companion access to the SizeEntrySerializer singleton.
 */
package app.quarator;

import kotlinx.serialization.KSerializer;

public final class SizeEntryCompanion {
    public final KSerializer<SizeEntry> serializer() {
        return SizeEntrySerializer.INSTANCE;
    }
}
