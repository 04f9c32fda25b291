/*
 * Draws one Text inside a button row. The Long called fontSize is read as a packed Color value,
 * not as a size. Kind 0 keeps the default text styling, and any other kind fixes the size at 10.sp
 * with SemiBold weight.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class ButtonLabel(
    val text: String,
    val fontSize: Long,
    val kind: Int
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(p0: RowScope, p1: Composer, p2: Int) {
        when (kind) {
            0 -> Text(
                text = text,
                color = Color(fontSize.toULong())
            )
            else -> Text(
                text = text,
                color = Color(fontSize.toULong()),
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
