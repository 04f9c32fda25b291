package app.fennerex

/**
 * Loads a sector and emits its id to [sectorLoadedFlow].
 */
private suspend fun FenneRexService.emitSectorLoaded(sectorId: Int) {
    loadSector(sectorId)
    // Emitted only after loadSector returns, so collectors receive ids of sectors already loaded.
    sectorLoadedFlow.emit(sectorId)
}
