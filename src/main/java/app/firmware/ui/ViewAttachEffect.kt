package app.firmware.ui

import android.content.Context
import android.view.View
import androidx.compose.runtime.DisposableEffectScope

/** Retourne un DisposableEffectResult lié à la vue. */
internal val ViewAttachEffect = { targetView: View ->
    { _: DisposableEffectScope ->
        ViewDisposableResult(targetView, 0)
    }
}

/** Fabrique pour AndroidView : retourne la vue déjà créée. */
internal val ViewFactory = { view: View ->
    { _: Context ->
        view
    }
}

/** Retourne un DisposableEffectResult lié à la vue. */
internal val ViewAttachEffectGone = { composeRoot: View ->
    { _: DisposableEffectScope ->
        ViewDisposableResult(composeRoot, 1)
    }
}
