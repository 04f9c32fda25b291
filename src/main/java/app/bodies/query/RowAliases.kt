package app.bodies.query

/** The names that the query code uses for the row classes of this package. */
typealias PhaseValue = UniPhase

typealias SearchObjectInfo = FentavelSearchObjectInfo
