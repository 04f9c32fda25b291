package app.timing

/** Holds the action that SceneCoordinator throttles (renderThrottle: its render loop update). */
class Throttle(val action: () -> Unit)
