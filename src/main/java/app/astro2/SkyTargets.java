/*
 * Static holder for a fixed set of featured event specs and two name lists, plus helpers. One
 * helper computes the angular distance between positions; another turns a Spec and a
 * CelestialObjectSnapshot into a UniScienceEvent. The lists are filled once at class
 * initialization as fixed-size list views over arrays.
 */
package app.astro2;


import java.util.List;

public abstract class SkyTargets {
  
   public static final List<Spec> featuredTargets;
   public static final List<String> surveyNames;
   public static final List<String> asteroidNames;

   // Great-circle distance in degrees between two equatorial positions given in degrees
   public static double angularSeparation(double raZero, double decOne, double raTwo, double decTwo) {
      // 0.017453292519943295 is π/180, which converts degrees to radians. Dividing the final angle
      // by the same value turns it back into degrees.
      double decOneRadians = decOne * 0.017453292519943295;
      double sinProduct1 = Math.sin(decOneRadians) * Math.sin(decTwo * (double)0.017453292519943295);
      double cosProduct1 = Math.cos(decOneRadians) * Math.cos(decTwo * (double)0.017453292519943295);
      double cosDeltaRa = Math.cos((raZero - raTwo) * (double)0.017453292519943295);
      // Uses the spherical law of cosines. Clamping to [-1, 1] stops acos from returning NaN when
      // rounding pushes the sum slightly past 1. Example: points (0,0) and (90,0) give 0 +
      // 1·cos(-90°) = 0, so acos gives 90°.
      return Math.acos(Math.min((double)1, Math.max((double)-1, sinProduct1 + cosProduct1 * cosDeltaRa))) / (double)0.017453292519943295;
   }
   
   static {
      Spec[] featured = new Spec[]{
         new Spec(EventType.COMET, "C/2022 N2 (PANSTARSS)"),
         new Spec(EventType.EXOPLANET, "TOI 4465-B"),
         new Spec(EventType.PLANETARY_DEFENSE, "(886) WASHINGTONIA"),
         new Spec(EventType.OCCULTATION, "2010 MD11")
      };
      featuredTargets = kotlin.collections.ArraysKt.asList(featured);
      String[] surveys = new String[]{
         "ATLAS",
         "LEMMON",
         "PANSTARRS",
         "NEOWISE",
         "SWAN",
         "TSUCHINSHAN",
         "OLBERS",
         "NISHIMURA"
      };
      surveyNames = kotlin.collections.ArraysKt.asList(surveys);
      String[] asteroids = new String[]{"PSYCHE", "EUNOMIA", "DAVIDA", "INTERAMNIA", "HERCULINA", "LAETITIA", "FORTUNA", "THISBE", "AMPHITRITE", "EGERIA", "JUEWA", "SIWA"};
      asteroidNames = kotlin.collections.ArraysKt.asList(asteroids);
   }
   
   public static final double separationDeg(CelestialObjectSnapshot first, CelestialObjectSnapshot second) {
      // Passes the RA and Dec of both snapshots, so those values must be in degrees for the result
      // to be in degrees.
      return angularSeparation(first.getRa(), first.getDec(), second.getRa(), second.getDec());
   }
   
   // Event ids are offset into the 9000000000 range; the event lasts three hours from ts
   public static final UniScienceEvent buildTarget(long ts, Spec spec, int offset, CelestialObjectSnapshot obj, boolean isJwstEligible) {
      // Example: offset 3 gives id 9000000003. The spec name is passed twice. The end time is ts +
      // 10800, which is three hours only if ts counts seconds.
      return UniScienceEvent.of(spec.getName(), 9000000000L + (long)offset, spec.getType(), spec.getName(), obj.getRa(), obj.getDec(), obj.getAltitude(), obj.getAzimuth(), obj.getMagnitude(), ts, ts + 10800, isJwstEligible);
   }
}
