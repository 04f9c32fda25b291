/*
 * Draws one of several Compose pieces, or runs one measure step, from a single three-argument
 * function object whose invoke branches on kind. Each instance is fixed when it is built: kind
 * picks the branch, payload carries that branch's input (a string, an Int?, a State, a
 * MutableState or a callback) and flag adjusts it. The drawing branches ignore p1, p2 and p3 and
 * return Unit. Only the measure branch reads them, casting them to scope, measurable and
 * constraints, and it returns whatever d gives back.
 */
package app.firmware.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.d
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import app.widgets.UniButtons
import app.status.BatteryWarningInfo
import app.notifications.SimpleNotificationComponent
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.theme.AppTypography
import app.ui.theme.UniLinearGradient
import app.ui.theme.UniTheme
import galbetec.ui.components.GalbeTecInformationSection

/**
 * Several slot lambdas sharing one class, selected by [kind]:
 *
 *  - 0: text of a science text button, dimmed when [flag] is false,
 *  - 1: object detail information section,
 *  - 2: segmented button measure step,
 *  - 3: notification banner for the value held in [payload], if any,
 *  - else: card shown while the account is not validated; [payload] is the button action.
 */
class ComposeSlotLambda : (Any?, Any?, Any?) -> Any? {
    /**
     * Fixed for the life of the instance and checked on every invoke; any value outside 0..3 falls
     * to the else branch and draws the account card.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped, so each branch casts it to the type it needs; a payload of the wrong type for kind
     * fails only when invoke runs, not at construction.
     */
    @JvmField
    val payload: Any?

    @JvmField
    val flag: Boolean

    /**
     * Both constructors set the same three fields and differ only in parameter order, so a call
     * site chooses one by whether payload or flag comes first.
     */
    constructor(payload: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.flag = flag
    }

    constructor(flag: Boolean, payload: Any?, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.payload = payload
    }

    /**
     * Needed for the generic casts to MutableState<BatteryWarningInfo?> and to a function type,
     * which cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // A null payload also fails this cast, because String is non-null. When flag is false
            // the button text keeps its hue at half opacity.
            0 -> Text(
                text = payload as String,
                style = UniTypography.textStyle(TextRole.BodyPrimary),
                color = if (flag) AppColors.buttonText else AppColors.buttonText.copy(alpha = 0.5f),
            )

            // payload may be null here because the cast is to Int?; flag is passed through
            // unchanged as recreate.
            1 -> GalbeTecInformationSection(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                data = payload as Int?,
                recreate = flag,
            )

            // Measure step: the arguments are the measure scope, the measurable and the constraints.
            2 -> return d(payload as State<*>, flag, p1 as MeasureScope, p2 as Measurable, p3 as Constraints)

            // Reading value here makes this slot redraw when the warning changes. A null warning
            // shows nothing, and the branch still returns Unit.
            3 -> (payload as MutableState<BatteryWarningInfo?>).value?.let { warning ->
                SimpleNotificationComponent.show(
                    message = warning.message,
                    style = SimpleNotificationComponent.toStyle(warning.style),
                    textAlign = TextAlign.Center,
                    dismissable = flag,
                )
            }

            else -> {
                // The callback is cast once, outside remember, so that the remember key can keep
                // the click wrapper until a different callback arrives.
                val requestRecovery = payload as () -> Unit
                // Modifier order matters: the background and border cover the whole card, and the
                // padding after them insets only the content by 12dp on each side, 29dp at the top
                // and 16dp at the bottom.
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .background(
                            UniTheme.getCurrentColorScheme().cardBackground,
                            RoundedCornerShape(16.dp),
                        )
                        .border(
                            width = 1.dp,
                            brush = if (flag) {
                                // With flag set, the 1dp border is a gradient at 135 degrees
                                // between two fixed colours, with its stops at 0.05 and 0.69.
                                UniLinearGradient(
                                    arrayOf(
                                        0.05f to Color(0xFF3D5CCA),
                                        0.69f to Color(0xFFE84D4D),
                                    ),
                                    135f,
                                )
                            } else {
                                // Without flag, both stops use the same theme border colour, so
                                // the border shows as one solid colour while both cases keep the
                                // same brush type.
                                UniLinearGradient(
                                    arrayOf(
                                        0.05f to UniTheme.getCurrentColorScheme().cardBorder,
                                        0.69f to UniTheme.getCurrentColorScheme().cardBorder,
                                    ),
                                    135f,
                                )
                            },
                            shape = RoundedCornerShape(16.dp),
                        )
                        .padding(horizontal = 12.dp)
                        .padding(top = 29.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 6.dp, end = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(13.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_account_warning),
                            contentDescription = "warning icon for account not validated",
                            modifier = Modifier.width(48.dp).padding(top = 9.dp, bottom = 3.dp),
                        )
                        // weight(1f) gives the text column all the row width left after the 48dp
                        // icon, the 13dp gap and the row's 6dp and 10dp padding.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = stringResource(R.string.account_not_validated_title),
                                modifier = Modifier.fillMaxWidth(),
                                style = AppTypography.title,
                                color = UniTheme.getCurrentColorScheme().titleText,
                            )
                            Text(
                                text = stringResource(R.string.account_not_validated_message),
                                modifier = Modifier.fillMaxWidth(),
                                style = AppTypography.body,
                                color = UniTheme.getCurrentColorScheme().bodyText,
                            )
                        }
                    }
                    UniButtons.Default(
                        text = stringResource(R.string.account_not_validated_button),
                        onClick = remember(requestRecovery) { { requestRecovery() } },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
        // Every drawing branch ends here, so only the measure branch returns something other than
        // Unit.
        return Unit
    }
}
