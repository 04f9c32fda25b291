/*
 * Converts UTC instants to Julian Dates, computes local sidereal time, precesses equatorial
 * coordinates between epochs and converts them to altitude and azimuth. toHorizontal chains the
 * rest: it derives sidereal time and the Julian Date from one Unix-seconds timestamp and precesses
 * a J2000 position to that date. All methods are static and keep no state, and angles are passed
 * in and out in degrees.
 */
package app.astronomy;

import kotlinx.datetime.Instant;

import app.geo.Angles;

import kotlinx.datetime.LocalDateTime;
import java.time.Month;
import kotlinx.datetime.MonthKt;
import kotlinx.datetime.TimeZone;
import kotlinx.datetime.TimeZoneKt;

/**
 * Астрономические вычисления с использованием Julian Date.
 */
public abstract class Astronomy {

    public static final int zeroValue = 0;
    /**
     * Evaluates to 2451545.0: with month 1 and hour 12, a=0, b=3500,
     * d=1+30+734000-3500+1721013.5=2451544.5, plus 0.5 for the time of day.
     */
    public static final double j2000Epoch = toJulianDate(2000, 1, 1, 12, 0, 0);

    /**
     * The formula relies on integer divisions that truncate, and it has no century leap-year term,
     * so the result matches the Gregorian calendar only for years 1901 to 2099.
     */
    public static double toJulianDate(int year, int month, int day, int hour, int minutes, int seconds) {
        int a = (month + 9) / 12;
        int b = (7 * (year + a)) / 4;
        double d = day + ((275 * month) / 9) + (367 * year) - b + 1721013.5;
        double timeFraction = (hour + (minutes / 60.0) + (seconds / 3600.0)) / 24.0;

        return d + timeFraction;
    }

    /**
     * Reads timestamp as whole seconds since the Unix epoch and takes its UTC calendar fields, so
     * precision is one second.
     */
    public static double julianDateFromMillis(long timestamp) {
        LocalDateTime dateTime = TimeZoneKt.toLocalDateTime(Instant.Companion.fromEpochSeconds(timestamp, zeroValue), TimeZone.Companion.getUTC());

        int year = dateTime.getYear();
        Month month = dateTime.getMonth();
        int monthInt = MonthKt.getNumber(month);
        int day = dateTime.getDayOfMonth();
        int hour = dateTime.getHour();
        int minutes = dateTime.getMinute();
        int seconds = dateTime.getSecond();

        return toJulianDate(year, monthInt, day, hour, minutes, seconds);
    }

    /**
     * Repeats the toJulianDate arithmetic inline but keeps jd at 0h apart from the ut hours,
     * because the GMST terms weight them differently. The result is not wrapped: gmst of 6 h at
     * longitude 30 gives 120.
     */
    public static double localSiderealTime(double longitude, long timestamp) {
        LocalDateTime dateTime = TimeZoneKt.toLocalDateTime(Instant.Companion.fromEpochSeconds(timestamp, zeroValue), TimeZone.Companion.getUTC());

        int year = dateTime.getYear();
        int monthNumber = dateTime.getMonthNumber();
        int day = dateTime.getDayOfMonth();
        int hour = dateTime.getHour();
        int minute = dateTime.getMinute();

        // Расчёт UT
        double second = dateTime.getSecond();
        double ut = hour + (minute / 60.0) + (second / 3600.0);

        // Расчёт Julian Date
        int a = (monthNumber+9)/12;
        int y = 7*(year+a)/4;
        double jd = day + (275*monthNumber/9) + 367*year - y + 1721013.5;
        double julianDate = jd + ut/24.0;

        // Дни с epoch J2000.0
        double d = julianDate - 2451545.0;

        // GMST в часах
        double centuries = d / 36525.0;
        // Hours: base 6.697374558, 0.06570982441908 h per day of jd since J2000, 1.00273790935 per
        // UT hour, plus a small term quadratic in centuries.
        double gmst = centuries * 0.000026 * centuries
                + ((1.00273790935 * ut) + ((jd - 2451545.0) * 0.06570982441908 + 6.697374558));

        // Исправление на солнечное положение
        double omega = 125.04 - (0.052954 * d);
        double L = 280.47 + (0.98565 * d);
        double epsilon = 23.4393 - (0.0000004 * d);

        // deltaLng is in hours; scaled by cos(epsilon), it moves gmst by at most 0.000343 h, about
        // 1.2 seconds.
        double deltaLng = -0.000319 * Math.sin(omega * Math.PI / 180.0) -
                0.000024 * Math.sin(2 * L * Math.PI / 180.0);
        gmst = gmst + deltaLng * Math.cos(epsilon * Math.PI / 180.0);
        // Java % keeps the sign of the dividend, so positive hours land in [0, 24).
        gmst = gmst % 24.0;

        // Преобразование GMST -> LST
        return gmst * 15.0 + longitude; // градусы
    }

    /**
     * Rotates by zeta, theta and z, which are computed in arcseconds and converted to radians;
     * jdToJ2000 counts centuries from J2000 to the start epoch, and jdTo counts centuries between
     * the two epochs. With equal epochs all three angles are 0 and the input comes back, up to
     * float rounding.
     */
    public static RaDecResult precessEquatorial(double raDeg, double decDeg, double fromJulianDate, double toJulianDate) {
        float fl = (float) Angles.toRadians(raDeg);
        float fl2 = (float) Angles.toRadians(decDeg);

        double jdToJ2000 = (float) ((fromJulianDate - 2451545.0) / 36525.0);
        double jdTo = (float) ((toJulianDate - fromJulianDate) / 36525.0);

        // Linear term shared by zeta and z, in arcseconds
        double linearTerm = (1.39656 * jdToJ2000 + 2306.2181 - 0.000139 * jdToJ2000 * jdToJ2000) * jdTo;
        double thetaCoefficient = 0.000217 * jdToJ2000;
        double theta = ((2004.3109 - 0.8533 * jdToJ2000 - jdToJ2000 * thetaCoefficient) * jdTo - (thetaCoefficient + 0.42665) * jdTo * jdTo - 0.041833 * jdTo * jdTo * jdTo) / 3600.0 * Math.PI / 180.0;
        double zeta = (0.017998 * jdTo * jdTo * jdTo + ((0.30188 - 0.000344 * jdToJ2000) * jdTo * jdTo + linearTerm)) / 3600.0 * Math.PI / 180.0;
        double z = (0.018203 * jdTo * jdTo * jdTo + ((6.6e-05 * jdToJ2000 + 1.09468) * jdTo * jdTo + linearTerm)) / 3600.0 * Math.PI / 180.0;

        double raZeta = fl + zeta;
        double cosDec = (float) Math.cos(fl2);
        double v1 = Math.sin(raZeta) * cosDec;
        double v2 = Math.cos(raZeta) * (Math.cos(theta) * (float) Math.cos(fl2)) - Math.sin(theta) * (float) Math.sin(fl2);
        double v3 = Math.cos(theta) * (float) Math.sin(fl2) + Math.cos(raZeta) * (Math.sin(theta) * (float) Math.cos(fl2));
        double raNew = Math.atan2(v1, v2) + z;
        boolean isNorth = fl2 >= 0.0F;
        // 0.08726646259971647 rad = 5 degrees
        boolean flag = fl2 >= 0.0F && Math.abs(fl2 - 1.5707963267948966) > 0.08726646259971647;
        boolean flag2 = fl2 < 0.0F && Math.abs(-1.5707963267948966 - fl2) > 0.08726646259971647;
        // Near the poles the output declination takes its sign from the input declination.
        double delimitator = isNorth ? 1.0 : -1.0;
        // Within 5 degrees of a pole asin(v3) is poorly conditioned, so declination is taken from
        // the length of the equatorial-plane component instead; an input of 87 degrees takes that
        // path.
        double decNew = (flag || flag2 ? Math.asin(v3) : Math.acos(Math.sqrt(v2 * v2 + v1 * v1)) * delimitator);

        // Adding 360 before % maps the angle into [0, 360): -10 becomes 350.
        double raNewDeg = (Angles.toDegrees(raNew) + 360.0) % 360.0;
        double decNewDeg = Angles.toDegrees(decNew);

        return new RaDecResult(raNewDeg, decNewDeg);
    }

    // Returns RaDecResult(ra=altitude in degrees, dec=azimuth in degrees [0,360[ )
    public static RaDecResult toHorizontal(double raDeg, double decDeg, double latDeg, double longDeg, long timestamp) {
        double lst = localSiderealTime((double) longDeg, timestamp);
        double jd  = Astronomy.julianDateFromMillis(timestamp);

        RaDecResult eq = Astronomy.precessEquatorial(raDeg, decDeg, Astronomy.j2000Epoch, jd);
        double raRad = Angles.toRadians(eq.ra);
        double decRad = Angles.toRadians(eq.dec);
        double latRad = Angles.toRadians(latDeg);

        // Hour angle in radians; it is left unwrapped because only its sine and cosine are used.
        double H = Angles.toRadians(lst) - raRad;

        double sinAlt = Math.sin(decRad) * Math.sin(latRad) + Math.cos(decRad) * Math.cos(latRad) * Math.cos(H);
        double altitude = Math.asin(sinAlt);

        double y = -Math.sin(H);
        double x = Math.tan(decRad) * Math.cos(latRad) - Math.sin(latRad) * Math.cos(H);
        // Azimuth counts from north through east. On the meridian south of the zenith, H=0 and
        // x<0, so atan2 gives pi, which is 180 degrees; negative results are then lifted into [0,
        // 2pi).
        double az = Math.atan2(y, x);
        if (az < 0) az += 2.0 * Math.PI;

        return new RaDecResult(Angles.toDegrees(altitude), Angles.toDegrees(az));
    }
}
