package app.astro

import kotlinx.serialization.Serializable

/**
 * Kind of a catalogue body, read from `bodies.objectType` by its ordinal (BodyRepository), so the
 * order is part of the database format: ordinals 5 to 13 are the deep sky types (DsoSizeCache),
 * in the order of their size ranges there and of the categories of Celestial.getCategory.
 * NAMED_STAR is not stored: BodyRepository gives it to OTHER rows whose id is a named star.
 * [label] is the name of the string resource that names the type.
 */
@Serializable
enum class ObjectType(val label: String) {
    ASTEROID("object_type_asteroid"),
    COMET("object_type_comet"),
    NEA("object_type_nea"),
    MAIN_SSO("object_type_main_sso"),
    NAMED_STAR("object_type_named_star"),
    GALAXY("object_type_galaxy"),
    PLANETARY_NEBULA("object_type_planetary_nebula"),
    OPEN_CLUSTER("object_type_open_cluster"),
    EMISSION_NEBULA("object_type_emission_nebula"),
    GLOBULAR_CLUSTER("object_type_globular_cluster"),
    SUPERNOVA_REMNANT("object_type_supernova_remnant"),
    REFLECTION_NEBULA("object_type_reflection_nebula"),
    DIFFUSE_NEBULA("object_type_diffuse_nebula"),
    SUPERNOVA("object_type_supernova"),
    OTHER("object_type_other"),
}
