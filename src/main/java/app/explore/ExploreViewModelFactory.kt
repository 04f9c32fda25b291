/*
 * Exposes the ExploreViewModel constructor as the function reference FACTORY.
 */
package app.explore

internal object ExploreViewModelFactory {
  val FACTORY = ::ExploreViewModel
}
