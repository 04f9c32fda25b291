package app.search

/** Object search that SceneCoordinator holds (objectSearch); no caller reads a member of it yet. */
class ObjectSearch
