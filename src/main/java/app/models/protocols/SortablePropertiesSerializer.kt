package app.models.protocols

import kotlinx.serialization.KSerializer

/** The serializer that the catalog items name for their [SortableProperties]. */
object SortablePropertiesSerializer : KSerializer<SortableProperties> by SortableProperties.serializer()
