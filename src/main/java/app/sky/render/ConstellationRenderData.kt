package app.sky.render

/**
 * Renderable constellation data
 * Contains name and constellation lines for rendering
 */
data class ConstellationRenderData(
   val code: String,              // Constellation code
   val name: String,              // Constellation name
   val labelRaRad: Float,         // Label position RA (radians)
   val labelDecRad: Float,        // Label position Dec (radians)
   val mainPolylines: List<*>,    // Main constellation polylines
   val iauPolylines: List<*>      // IAU polylines
)
