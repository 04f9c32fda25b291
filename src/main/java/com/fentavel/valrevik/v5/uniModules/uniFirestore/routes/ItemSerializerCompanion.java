/*
 * Returns EmailPrefsDataSerializer.INSTANCE as the EmailPrefsData serializer on every call.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes;

import kotlinx.serialization.KSerializer;

public final class ItemSerializerCompanion {
    public final KSerializer<EmailPrefsData> serializer() {
        return EmailPrefsDataSerializer.INSTANCE;
    }
}
