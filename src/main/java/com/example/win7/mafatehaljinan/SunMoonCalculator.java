package com.example.win7.mafatehaljinan;

import java.util.Locale;

/**
 * The sun's and the moon's rise and set, and the moon's age and lit fraction, from the usual
 * low-precision formulas of the astronomical almanacs (about a minute of arc for the sun and a few
 * tenths of a degree for the moon). Times are Julian days in UT.
 */
public class SunMoonCalculator {

    private static final double J2000 = 2451545.0;
    /** The moon's mean daily gain on the sun, in degrees. */
    private static final double ELONGATION_RATE = 360 / 29.530588853;

    /** Age of the moon in days since the last new moon. */
    public double moonAge;
    /** Lit part of the moon's disc, in percent. */
    public double moonIllumination;
    public double sunRise, sunSet, moonRise, moonSet;

    private final double jd, longitude, latitude;

    /** A moment in UT; longitude (east positive) and latitude in radians. */
    public SunMoonCalculator(int year, int month, int day, int hour, int minute, int second,
                             double longitude, double latitude) {
        this.jd = toJulianDay(year, month, day) + (hour + minute / 60.0 + second / 3600.0) / 24.0;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void calcSunAndMoon() {
        double elongation = normalize(moonPosition(jd)[0] - sunLongitude(jd));
        // The last new moon: back by the elongation at the mean rate, then refined.
        double newMoon = jd - elongation / ELONGATION_RATE;
        for (int i = 0; i < 5; i++) {
            newMoon -= (normalize(moonPosition(newMoon)[0] - sunLongitude(newMoon) + 180) - 180) / ELONGATION_RATE;
        }
        moonAge = jd - newMoon;
        moonIllumination = (1 - Math.cos(Math.toRadians(elongation))) / 2 * 100;

        // The events of the local day: from local mean midnight, by the place's longitude.
        double start = Math.floor(jd - 0.5) + 0.5 - Math.toDegrees(longitude) / 360.0;
        sunRise = crossing(start, false, true);
        sunSet = crossing(start, false, false);
        moonRise = crossing(start, true, true);
        moonSet = crossing(start, true, false);
    }

    /** {year, month, day, hour, minute, second} of a Julian day, in UT. */
    public static int[] getDate(double julianDay) {
        long seconds = Math.round((julianDay + 0.5) * 86400.0);
        double z = Math.floor(seconds / 86400.0);
        int secondOfDay = (int) (seconds - (long) z * 86400L);
        double a = z;
        if (z >= 2299161) {
            double alpha = Math.floor((z - 1867216.25) / 36524.25);
            a = z + 1 + alpha - Math.floor(alpha / 4);
        }
        double b = a + 1524;
        double c = Math.floor((b - 122.1) / 365.25);
        double d = Math.floor(365.25 * c);
        double e = Math.floor((b - d) / 30.6001);
        int day = (int) (b - d - Math.floor(30.6001 * e));
        int month = (int) (e < 14 ? e - 1 : e - 13);
        int year = (int) (month > 2 ? c - 4716 : c - 4715);
        return new int[]{year, month, day, secondOfDay / 3600, secondOfDay / 60 % 60, secondOfDay % 60};
    }

    /** "yyyy/MM/dd HH:mm:ss" in UT. */
    public static String getDateAsString(double julianDay) {
        int[] d = getDate(julianDay);
        return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d:%02d", d[0], d[1], d[2], d[3], d[4], d[5]);
    }

    static double toJulianDay(int year, int month, int day) {
        if (month <= 2) {
            year--;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + 2 - a + Math.floor(a / 4) - 1524.5;
    }

    /** The first time within the two days after start that the body rises (or sets). */
    private double crossing(double start, boolean moon, boolean rising) {
        double step = 10.0 / 1440;
        double previous = altitudeAboveHorizon(start, moon);
        for (double t = start + step; t <= start + 2; t += step) {
            double current = altitudeAboveHorizon(t, moon);
            if (rising ? previous < 0 && current >= 0 : previous >= 0 && current < 0) {
                return t - step * current / (current - previous);
            }
            previous = current;
        }
        return Double.NaN;
    }

    /** The body's altitude less the altitude at which its upper limb touches the horizon, in degrees. */
    private double altitudeAboveHorizon(double t, boolean moon) {
        double lambda, beta, horizon;
        if (moon) {
            double[] position = moonPosition(t);
            lambda = position[0];
            beta = position[1];
            horizon = 0.7275 * position[2] - 0.5667;
        } else {
            lambda = sunLongitude(t);
            beta = 0;
            horizon = -0.8333;
        }
        double obliquity = Math.toRadians(23.439 - 0.0000004 * (t - J2000));
        double l = Math.toRadians(lambda), b = Math.toRadians(beta);
        double ra = Math.atan2(Math.sin(l) * Math.cos(obliquity) - Math.tan(b) * Math.sin(obliquity), Math.cos(l));
        double dec = Math.asin(Math.sin(b) * Math.cos(obliquity) + Math.cos(b) * Math.sin(obliquity) * Math.sin(l));
        double siderealTime = Math.toRadians(280.46061837 + 360.98564736629 * (t - J2000)) + longitude;
        double hourAngle = siderealTime - ra;
        double altitude = Math.asin(Math.sin(latitude) * Math.sin(dec) + Math.cos(latitude) * Math.cos(dec) * Math.cos(hourAngle));
        return Math.toDegrees(altitude) - horizon;
    }

    /** The sun's apparent ecliptic longitude in degrees. */
    static double sunLongitude(double t) {
        double d = t - J2000;
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        return normalize(280.459 + 0.98564736 * d + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
    }

    /** {ecliptic longitude, ecliptic latitude, horizontal parallax}, in degrees. */
    static double[] moonPosition(double t) {
        double c = (t - J2000) / 36525.0;
        double lambda = 218.32 + 481267.881 * c
                + 6.29 * sin(135.0 + 477198.87 * c) - 1.27 * sin(259.3 - 413335.36 * c)
                + 0.66 * sin(235.7 + 890534.22 * c) + 0.21 * sin(269.9 + 954397.74 * c)
                - 0.19 * sin(357.5 + 35999.05 * c) - 0.11 * sin(186.5 + 966404.03 * c);
        double beta = 5.13 * sin(93.3 + 483202.02 * c) + 0.28 * sin(228.2 + 960400.89 * c)
                - 0.28 * sin(318.3 + 6003.15 * c) - 0.17 * sin(217.6 - 407332.21 * c);
        double parallax = 0.9508 + 0.0518 * cos(135.0 + 477198.87 * c) + 0.0095 * cos(259.3 - 413335.36 * c)
                + 0.0078 * cos(235.7 + 890534.22 * c) + 0.0028 * cos(269.9 + 954397.74 * c);
        return new double[]{normalize(lambda), beta, parallax};
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double normalize(double degrees) {
        return degrees - 360 * Math.floor(degrees / 360);
    }
}
