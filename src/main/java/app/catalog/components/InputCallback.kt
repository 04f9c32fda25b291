/*
 * Adapts a one-argument callback to several input events, chosen by mode: focus changes,
 * related-article taps, a text value that opens a settings section, and submitting trimmed text.
 * The secondary constructor fixes mode 1 and does not keep the box scope. Modes 0, 2 and the
 * fallback dereference callback with !!, so they need a non-null callback.
 */
package app.catalog.components

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import app.settings.ui.SettingsSection
import app.uni.models.UniRelatedArticle
import enums.ArticleSource
import app.util2.AppUtils

class InputCallback(
    val mode: Int,
    val state: MutableState<Any?>,
    val callback: Function1<Any?, Unit>?
) : Function1<Any?, Unit> {

    constructor(
        callback: Function1<Any?, Unit>?,
        boxScope: BoxScopeInstance,
        state: MutableState<Any?>
    ) : this(1, state, callback)

    override fun invoke(value: Any?) {
        when (this.mode) {
            0 -> {
                val focusState = value as FocusState
                this.state.value = focusState.isFocused
                this.callback!!.invoke(focusState.isFocused)
            }
            1 -> {
                // Tags the article as coming from a related source before it is passed on. With no
                // callback, the article is stored in state instead.
                val article = (value as UniRelatedArticle).article
                AppUtils.tagArticleSource(article, ArticleSource.Related)
                val callback = this.callback
                if (callback != null) {
                    callback.invoke(article)
                } else {
                    this.state.value = article
                }
            }
            // Stores the incoming string, then always reports SettingsSection.Wifi, whatever the
            // value is.
            2 -> {
                this.state.value = value as String
                this.callback!!.invoke(SettingsSection.Wifi)
            }
            else -> {
                // Submits the stored text trimmed, for example "  Paris " becomes "Paris"; the
                // state must hold a String or the cast fails.
                this.callback!!.invoke((this.state.value as String).trim())
            }
        }
    }
}
