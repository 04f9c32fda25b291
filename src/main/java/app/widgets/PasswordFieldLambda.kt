/*
 * Builds the parts of a password field's visibility toggle, and __value chooses which part each
 * call produces.
 */
package app.widgets

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

// 0: show/hide eye icon, 1: button toggling the visibility, otherwise: stores the given float in the state.
class PasswordFieldLambda(
    val __value: Int,
    val __visible: MutableState<Boolean>
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {

        when (__value) {


            0 -> {
                // A visible password shows the closed-eye drawable, and a hidden one shows the
                // open-eye drawable.
                Icon(
                    painter = painterResource(
                        id = if (__visible.value) app.catalog3.R.drawable.ic_close_eye_outline else app.catalog3.R.drawable.ic_open_eye_outline
                    ),
                    contentDescription = "Button show hide"
                )
            }

            1 -> {
                // The handler is keyed on the state object, so it is kept across recompositions
                // until a different state is passed; the button's content is a new instance with
                // value 0, which is the icon branch.
                val onClick = remember(__visible) { TakeMasterEffectBlock(__visible, 0) }
                IconButton(onClick = onClick, content = PasswordFieldLambda(0, __visible) )
            }
            else -> {
                val p = (p1 as Number).toFloat()

                (__visible as MutableState<Any?>).value = p

            }


        }

    }
}
