@file:OptIn(InternalSerializationApi::class)

package app.catalog3

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/** Builds the serializer of a SkyObject: its two kinds, each under its own serial name. */
class SkyObjectSerializerFactory : () -> KSerializer<SkyObject> {
    override fun invoke(): KSerializer<SkyObject> = SealedClassSerializer(
        "com.fentavel.uniModulesAndroid.uniCatalogCore.models.CatalogItem",
        SkyObject::class,
        arrayOf(Celestial::class, Terrestrial::class),
        arrayOf(Celestial.serializer(), Terrestrial.serializer()),
    )
}

/** The serializer named on SkyObject, so that a SkyObject property is written with its kind. */
object SkyObjectSerializer : KSerializer<SkyObject> by SkyObjectSerializerFactory()()
