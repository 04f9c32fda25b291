package app.store

/** Storage of the quarator store that SceneCoordinator holds (loadingRef); no caller reads a member of it yet. */
class QuaratorStoreStorage
