package app.bodies.query

/** The name that the explore engine (app.explore.SolarUtils) uses for a catalogue body it computes. */
typealias BodyRequest = CelestialBody
