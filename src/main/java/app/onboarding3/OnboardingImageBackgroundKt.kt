/*
 * Draws a decorative image over the whole area, using the onboarding background drawable unless
 * another is passed, with no content description for accessibility services.
 */
package app.onboarding3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

@Composable
fun OnboardingImageBackground(modifier: Modifier, image: Int = R.drawable.onboarding_background) {
    // Crop scales the image to cover the full area and cuts off the edges when its aspect ratio
    // differs.
    Image(
        painter = painterResource(image),
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}
