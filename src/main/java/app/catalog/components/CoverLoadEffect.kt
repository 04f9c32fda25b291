package app.catalog.components

import app.cards.CardUriRepository
import app2.A_2

class CoverLoadEffect(private val item: A_2?, private val viewModel: CardUriRepository) {
    /**
     * Does nothing for a null item; otherwise requests its preload.
     */
    suspend operator fun invoke() {
        item?.let {
            // Solicitar la carga de la URI al repositorio
            viewModel.preloadUri(it.a)
        }
    }
}
