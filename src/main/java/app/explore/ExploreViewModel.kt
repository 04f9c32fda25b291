package app.explore

import util.LazyHolder

/**
 * The shared explore (WITS) model of the process, created on first use (ValreVikApplication warms
 * it up in initSdk; ExploreViewModelFactory.FACTORY builds one). Callers reach it through
 * [instance], [holder] or [INSTANCE_HOLDER].
 */
class ExploreViewModel {
    companion object {
        @JvmField
        val instance = LazyHolder { ExploreViewModel() }
        @JvmField
        val INSTANCE_HOLDER = instance
        @JvmField
        val holder = instance

        @JvmStatic
        fun getInstance(): ExploreViewModel = instance.get()
    }
}
