package app.bodies.query

/** The names the Room-generated database code uses for the classes of this package. */
typealias BodyDao_Impl = BodyDaoImpl

