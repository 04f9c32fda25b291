/*
 * Holds defaultTime, read once from AppColors.defaultColor() at class initialization.
 */
package app.tabs;

import app.theme.AppColors;

public abstract class TimeConstants {

    public static final long defaultTime = AppColors.defaultColor();
}
