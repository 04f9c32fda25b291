package app.labels

/** Label layout that SceneCoordinator holds (labelLayout); no caller reads a member of it yet. */
class LabelLayout
