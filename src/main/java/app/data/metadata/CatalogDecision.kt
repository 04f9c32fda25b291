package app.data.metadata

/**
 * What to do with the catalogue for the running app version: keep it as it is ([UpToDate]), use
 * the embedded one ([UseEmbedded]) or an already downloaded one ([UseDownloaded]), or download a
 * new release ([DownloadNew]).
 */
sealed class CatalogDecision
