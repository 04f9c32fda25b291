/*
 * Supplies the constructor that AppController's shared LazyHolder calls on first use.
 */
package app.discovery

object ManagerFactory {
    val MANAGER_FACTORY: () -> AppController = ::AppController
}
