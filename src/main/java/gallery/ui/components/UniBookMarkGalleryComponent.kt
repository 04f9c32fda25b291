/*
 * Shows the bookmark drawable tinted with AppColors.v as a 24dp image centred in a 26dp box,
 * leaving 1dp on each side. Its contentDescription is null, so accessibility services treat it as
 * decorative.
 */
package gallery.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun UniBookMarkGalleryComponent(modifier: Modifier = Modifier) {

    Box(
        modifier = modifier
            .size(26.dp)
            ,
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.bookmarks_col),

            contentDescription = null,
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(AppColors.v)
        )
    }
}
