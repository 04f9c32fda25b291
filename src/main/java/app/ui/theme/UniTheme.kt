/*
 * Supplies the app colour scheme to composables through a static composition local, along with a
 * fixed palette of named colours and an entry point that installs the scheme and Material
 * typography. Callers wrap their content in UniTheme { } or ProvideUniTheme. The many scheme
 * getters all read the same local, so they can only be called during composition and return
 * whatever the nearest provider supplied.
 */
package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.theme.UniTypography

object UniTheme {
  /**
   * Defaults to AppColors, so a read with no provider above it still gets a scheme. Because the
   * local is static, a change to the provided value recomposes the whole subtree, not just the
   * readers.
   */
  val localColorScheme = staticCompositionLocalOf { AppColors }

  val currentColorScheme: AppColors
    @Composable get() = localColorScheme.current

  // The other names that callers read the colour scheme and its local by.
  @Composable fun currentColorScheme(): AppColors = localColorScheme.current

  /**
   * The JvmName keeps this function apart from the currentColorScheme property getter, which would
   * otherwise also compile to getCurrentColorScheme.
   */
  @JvmName("currentColorSchemeOf") @Composable fun getCurrentColorScheme(): AppColors = localColorScheme.current

  val colors: AppColors
    @Composable get() = localColorScheme.current

  @Composable fun colors(): AppColors = localColorScheme.current

  val colorScheme: AppColors
    @Composable get() = localColorScheme.current

  @Composable fun colorScheme(): AppColors = localColorScheme.current

  val current: AppColors
    @Composable get() = localColorScheme.current

  val LocalColors get() = localColorScheme
  /**
   * The JvmName avoids a clash: LocalColorScheme and localColorScheme would both compile to
   * getLocalColorScheme. The same applies to localColors and LocalColors below.
   */
  @get:JvmName("getLocalColorSchemeCapital") val LocalColorScheme get() = localColorScheme
  val LocalAppColors get() = localColorScheme
  @get:JvmName("getLocalColorsLower") val localColors get() = localColorScheme

  val transparent = Color(0x00000000)

  /**
   * Reads AppColors directly on each access rather than through the local, so a scheme provided by
   * a caller does not change it.
   */
  val overlayColor get() = AppColors.overlay

  val blue1 = Color(0xFFECEFFA)
  val blue2 = Color(0xFFAFBCE9)
  val blue3 = Color(0xFF8EA0E0)
  val blue4 = Color(0xFF7187E4)
  val blue5 = Color(0xFF3D5CCA)
  val blue6 = Color(0xFF2B408D)
  val blue7 = Color(0xFF25387B)
  val blue8 = Color(0xFF1A2756)
  val blue9 = Color(0xFF17224B)
  val blue10 = Color(0xFF0E152E)
  val green1 = Color(0xFFC3E1D2)
  val green2 = Color(0xFF899E93)
  val green3 = Color(0xFF4D7E66)
  val green4 = Color(0xFF294A3F)
  val green5 = Color(0xFF0B130F)
  val sand1 = Color(0xFFE8E4D9)
  val sand2 = Color(0xFF9F8E5F)
  val sand3 = Color(0xFF8D846B)
  val sand4 = Color(0xFF3C3820)
  val sand5 = Color(0xFF100F09)
  val grey1 = Color(0xFFEAEBEE)
  val grey2 = Color(0xFFA8AEB9)
  val grey3 = Color(0xFF7A8292)
  val grey4 = Color(0xFF545B6E)
  val grey5 = Color(0xFF343B4F)
  val grey6 = Color(0xFF21283A)
  val grey7 = Color(0xFF171D2D)
  val grey8 = Color(0xFF121725)
  val grey9 = Color(0xFF101320)
  val grey10 = Color(0xFF0C0F18)
  val red1 = Color(0xFFFF7777)
  val red2 = Color(0xFF6B2424)
  val lime1 = Color(0xFF61C453)
  val lime2 = Color(0xFF356C2E)
  val yellow1 = Color(0xFFFFCF55)
  val yellow2 = Color(0xFF8C722F)

  /**
   * Lets callers write UniTheme { ... } as a wrapper. It forwards to ProvideUniTheme.
   */
  @Composable
  operator fun invoke(theme: ThemeMode = ThemeMode.DARK, content: @Composable () -> Unit) = ProvideUniTheme(theme, content)

  @Composable
  fun ProvideUniTheme(theme: ThemeMode = ThemeMode.DARK, content: @Composable () -> Unit) {
    CompositionLocalProvider(
      localColorScheme provides AppColors,
    ) {
      // Only titleLarge and headlineSmall are overridden. Every other Material text style keeps
      // the Typography defaults.
      MaterialTheme(
        typography =
          Typography(
            titleLarge = UniTypography.titleLarge,
            headlineSmall = UniTypography.headlineSmall,
          ),
      ) {
        content()
      }
    }
  }
}
