/*
 * Composable slot content that draws either a text button or a square image, depending on which
 * public constructor built it. The first secondary constructor stores kind 1 with a CatalogObject
 * and an optional Uri, and the second stores kind 0 with a click callback and label text. invoke
 * casts payload and data back according to kind, so those two fields only make sense together with
 * the kind that set them.
 */
package app.ui.compose2

import android.net.Uri
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.PainterResources_androidKt
import app.catalog.CatalogObject

class ComposeSlot private constructor(
    val kind: Int,
    val resourceId: Long,
    val payload: Any?,
    val data: Comparable<*>?
) : Function2<Any, Any, Unit> {
    /**
     * Kind 1: resourceId is later passed, together with the CatalogObject, to O1.b.E, and that
     * call's result goes to painterResource.
     */
    constructor(resourceId: Long, catalogObject: CatalogObject, uri: Uri?) :
        this(1, resourceId, catalogObject, uri)

    /**
     * Kind 0: resourceId is handed to ButtonLabel as its fontSize argument, and ButtonLabel reads
     * it as the text color.
     */
    constructor(onClick: () -> Unit, text: String, resourceId: Long) :
        this(0, resourceId, onClick, text)

    override fun invoke(p0: Any, p1: Any) {
        val composer = p0 as Composer
        when (kind) {
            // The label is a remembered composable lambda built from ButtonLabel with kind 0, so
            // it renders at the default text size and weight.
            0 -> ButtonKt.TextButton(
                payload as () -> Unit,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    1840887885,
                    true,
                    ButtonLabel(data as String, resourceId, 0),
                    composer,
                    54
                ),
                composer,
                805306368,
                510
            )
            else -> {
                // painterResource runs on every kind 1 invocation, whether or not a URI is
                // present. In the URI branch the same painter is passed three times.
                val placeholder = PainterResources_androidKt.painterResource(
                    O1.b.E(resourceId, payload as CatalogObject),
                    composer,
                    0
                )
                val uri = data as Uri?
                // The remote image is only loaded when a URI is present; the local resource covers all other states
                ImageKt.Image(
                    (if (uri != null) {
                        // The elvis after this call also falls back to the local painter if the
                        // call itself returns null.
                        B.t_2.g(
                            uri,
                            placeholder,
                            placeholder,
                            placeholder,
                            null,
                            null,
                            ContentScale.Crop,
                            composer,
                            368
                        )
                    } else null) ?: placeholder,
                    "",
                    k.b.h(
                        Modifier.aspectRatio(1.0f),
                        12
                    ),
                    null,
                    ContentScale.Crop,
                    0.0f,
                    null,
                    composer,
                    24624,
                    104
                )
            }
        }
    }
}
