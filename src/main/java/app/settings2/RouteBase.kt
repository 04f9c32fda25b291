/*
 * The catalog routes' base class, under the name that its routes (app/catalog/ui HomeRoute,
 * EnvisionTerrestrialRoute, BaseRoute) and the catalog screen's caller use: moved here out of
 * SharedUtils.kt, an R8 dump that keeps the library code merged into it and stays out of the build.
 */
package app.settings2

import app.uni.models.UniCatalogRoute

abstract class SharedUtils(@JvmField val kind: Int) : UniCatalogRoute {

    // Only kind 14 reads name(); the routes (kind 3) do not implement it.
    open fun name(): String = super.toString()

    override fun toString(): String {
        // Only kind 14 uses name(); other kinds use the default identity string.
        return if (this.kind == 14) {
            name()
        } else {
            super.toString()
        }
    }
}
