/*
 * Returns MarketingPrefSerializer.INSTANCE, the serializer that also supplies MarketingPref's
 * missing-field descriptor.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes;

import kotlinx.serialization.KSerializer;

public final class MarketingPrefCompanion {
    public final KSerializer<MarketingPref> serializer() {
        return MarketingPrefSerializer.INSTANCE;
    }
}
