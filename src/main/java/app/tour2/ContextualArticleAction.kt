package app.tour2

import app.ui.step.StepContent
import app.uni.models.ContextualArticle

/** Contextual article step content: the article that an assistance item opens. */
data class ContextualArticleAction(val context: ContextualArticle) : StepContent()
