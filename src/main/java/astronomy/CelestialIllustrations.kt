package astronomy

import app.astro.ObjectType

/**
 * Illustration names and the drawable resources they map to, plus the mapping
 * from an observed object to its illustration name.
 */
internal object CelestialIllustrations {
  /**
   * Illustration name → drawable resource id.
   */
  val illustrationsByName: Map<String, Int> = mapOf(
    "illu_sun" to R.drawable.illu_sun,
    "illu_mercury" to R.drawable.illu_mercury,
    "illu_venus" to R.drawable.illu_venus,
    "illu_moon" to R.drawable.illu_moon,
    "illu_mars" to R.drawable.illu_mars,
    "illu_jupiter" to R.drawable.illu_jupiter,
    "illu_saturn" to R.drawable.illu_saturn,
    "illu_uranus" to R.drawable.illu_uranus,
    "illu_neptune" to R.drawable.illu_neptune,
    "illu_pluto" to R.drawable.illu_pluto,
    "illu_asteroid" to R.drawable.illu_asteroid,
    "illu_comet" to R.drawable.illu_comet,
    "illu_sso" to R.drawable.illu_sso,
    "illu_galaxy" to R.drawable.illu_galaxy,
    "illu_nebula" to R.drawable.illu_nebula,
    "illu_cluster" to R.drawable.illu_cluster,
    "illu_star" to R.drawable.illu_star,
    "illu_other_object" to R.drawable.illu_other_object,
  )

  /**
   * Maps an [objectId] + [objectType] tuple to one of the
   * [illustrationsByName] keys. The Sun, the Moon, the planets and Pluto are
   * matched by their id first; everything else by its type, falling back to
   * `illu_other_object`.
   */
  fun illustrationNameFor(objectId: Long, objectType: ObjectType): String = when {
    // Ids are checked before the type, so these objects always get their own illustration,
    // whatever their type says.
    objectId == 811219L -> "illu_sun"
    objectId == 811220L -> "illu_mercury"
    objectId == 811221L -> "illu_venus"
    objectId == 811222L -> "illu_moon"
    objectId == 811223L -> "illu_mars"
    objectId == 811224L -> "illu_jupiter"
    objectId == 811229L -> "illu_saturn"
    objectId == 811232L -> "illu_uranus"
    objectId == 811234L -> "illu_neptune"
    objectId == 813074L -> "illu_pluto"
    else -> when (objectType) {
      ObjectType.ASTEROID, ObjectType.NEA -> "illu_asteroid"
      ObjectType.COMET -> "illu_comet"
      ObjectType.MAIN_SSO -> "illu_sso"
      ObjectType.GALAXY -> "illu_galaxy"
      // All the nebula types share one illustration. Types not listed fall through to
      // illu_other_object.
      ObjectType.DIFFUSE_NEBULA,
      ObjectType.PLANETARY_NEBULA,
      ObjectType.REFLECTION_NEBULA,
      ObjectType.EMISSION_NEBULA,
      -> "illu_nebula"
      ObjectType.OPEN_CLUSTER, ObjectType.GLOBULAR_CLUSTER -> "illu_cluster"
      ObjectType.NAMED_STAR -> "illu_star"
      else -> "illu_other_object"
    }
  }
}
