/*
 * Fixed spacing sizes, packed long theme colors and an alpha value, all set once when the class is
 * first initialized.
 */
package app.ui.textfield;

import androidx.compose.ui.unit.Dp;

import app.theme.AppColors;

public abstract class DimensionTokens {
   public static final float tinySpacing;
   public static final float compactSpacing;
   public static final float wideSpacing;
   public static final float regularSpacing;
   public static final float narrowSpacing;
   public static final long primaryColor;
   public static final long accentColor;
   public static final long surfaceColor;
   public static final float halfAlpha;

   static {
      // tinySpacing and narrowSpacing share this value of 8.
      float eight = (float)8;
      tinySpacing = (eight);
      compactSpacing = ((float)12);
      wideSpacing = ((float)48);
      regularSpacing = ((float)16);
      narrowSpacing = (eight);
      // The colors are read from AppColors once, during class initialization. Later changes to
      // what AppColors returns are not reflected in these fields.
      primaryColor = AppColors.primary();
      accentColor = AppColors.accent();
      surfaceColor = AppColors.surface();
      long overlayColor = AppColors.overlay();
      halfAlpha = 0.5F;
   }
}
