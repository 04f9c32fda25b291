package core

/**
 * Base of the event routers (EventDispatcher); the routers hold all of their own members.
 */
abstract class BaseDispatcher
