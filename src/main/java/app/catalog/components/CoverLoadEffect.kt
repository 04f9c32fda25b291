package app.catalog.components

import app.cards.CardUriRepository
import app2.CardId

class CoverLoadEffect(private val item: CardId?, private val viewModel: CardUriRepository) {
    /**
     * Does nothing for a null item; otherwise requests its preload.
     */
    suspend operator fun invoke() {
        item?.let {
            // Solicitar la carga de la URI al repositorio
            viewModel.preloadUri(it.id)
        }
    }
}
