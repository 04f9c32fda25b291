/*
 * Immutable value holding three navigation settings: whether vibration is on, and whether the
 * azimuth and altitude axes are inverted. The no-argument constructor gives vibration on and both
 * axes normal. copy builds a changed instance, choosing each field through a bit mask. equals,
 * hashCode and toString all use the same three fields, so instances with equal fields compare and
 * hash alike.
 */
package app.valrevik;

public final class NavigationState {

   public final boolean vibrationEnable;

   public final boolean azimuthAxisInverted;

   public final boolean altitudeAxisInverted;

   public NavigationState() {
      this(true, false, false);
   }

   public NavigationState(boolean vibrationEnable, boolean azimuthAxisInverted, boolean altitudeAxisInverted) {

      this.vibrationEnable = vibrationEnable;
      this.azimuthAxisInverted = azimuthAxisInverted;
      this.altitudeAxisInverted = altitudeAxisInverted;
   }

   // Bits 1, 2 and 4 of flag keep the current vibration, azimuth and altitude values instead of the given ones.
   public static NavigationState copy(NavigationState navigationState, boolean vibrationEnable, boolean azimuthAxisInverted, boolean altitudeAxisInverted,
         int flag) {

      // Example: flag 5 (bits 1 and 4) keeps the old vibration and altitude values and takes
      // azimuthAxisInverted from the argument. Flag 0 uses all three arguments, and flag 7 returns
      // a copy equal to navigationState. Bits above 4 have no effect.
      if ((flag & 1) != 0) {
         vibrationEnable = navigationState.vibrationEnable;
      }
      if ((flag & 2) != 0) {
         azimuthAxisInverted = navigationState.azimuthAxisInverted;
      }
      if ((flag & 4) != 0) {
         altitudeAxisInverted = navigationState.altitudeAxisInverted;
      }

      return new NavigationState(vibrationEnable, azimuthAxisInverted, altitudeAxisInverted);
   }

   @Override
   public final boolean equals(Object other) {

      if (this == other) {
         return true;
      }

      if (!(other instanceof NavigationState)) {
         return false;
      }

      NavigationState navigationState = (NavigationState) other;
      // Fields are compared in declaration order, and the first difference returns false without
      // checking the rest.
      if (this.vibrationEnable != navigationState.vibrationEnable) {
         return false;
      }

      if (this.azimuthAxisInverted != navigationState.azimuthAxisInverted) {
         return false;
      }

      return this.altitudeAxisInverted == navigationState.altitudeAxisInverted;
   }

   @Override
   public final int hashCode() {

      // Boolean.hashCode gives 1231 for true and 1237 for false. The default instance therefore
      // hashes to (1231*31 + 1237)*31 + 1237 = 1222575.
      int hash = Boolean.hashCode(this.vibrationEnable);
      int result = hash * 31;
      hash = Boolean.hashCode(this.azimuthAxisInverted);
      result = (result + hash) * 31;
      hash = Boolean.hashCode(this.altitudeAxisInverted);
      return result + hash;
   }

   @Override
   public final String toString() {

      StringBuilder sb1 = new StringBuilder();
      // Labels use is-prefixed names. For the default instance this gives
      // NavigationState(isVibrationEnable=true, isAzimuthAxisInverted=false,
      // isAltitudeAxisInverted=false).
      sb1.append("NavigationState(isVibrationEnable=");
      sb1.append(this.vibrationEnable);
      sb1.append(", isAzimuthAxisInverted=");
      sb1.append(this.azimuthAxisInverted);
      sb1.append(", isAltitudeAxisInverted=");
      sb1.append(this.altitudeAxisInverted);
      sb1.append(')');
      return sb1.toString();
   }

}
