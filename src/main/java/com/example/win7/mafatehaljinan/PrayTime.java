package com.example.win7.mafatehaljinan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Prayer times from the sun's position. The seven times come in the order fajr, sunrise, dhuhr,
 * asr, sunset, maghrib, isha. The numbering of each setting is the one the settings dialogs store.
 */
public class PrayTime {

    // Calculation methods, in the order of WidgetSetupPrayTimeCalcMethod.
    static final int JAFARI = 0, KARACHI = 1, ISNA = 2, MWL = 3, MAKKAH = 4, EGYPT = 5, TEHRAN = 6;
    // Time formats, in the order of WidgetSetupTimeFormat.
    static final int TIME_24 = 0, TIME_12 = 1, TIME_12_NO_SUFFIX = 2, FLOATING = 3;
    // High-latitude adjustments, in the order of WidgetSetupAdjustMethodHlat.
    static final int NONE = 0, MIDNIGHT = 1, ONE_SEVENTH = 2, ANGLE_BASED = 3;

    /**
     * For each method: fajr angle; maghrib as 0 = angle or 1 = minutes after sunset, and its value;
     * isha as 0 = angle or 1 = minutes after maghrib, and its value.
     */
    private static final double[][] METHOD_PARAMS = {
            {16, 0, 4, 0, 14},
            {18, 1, 0, 0, 18},
            {15, 1, 0, 0, 15},
            {18, 1, 0, 0, 17},
            {18.5, 1, 0, 1, 90},
            {19.5, 1, 0, 0, 17.5},
            {17.7, 0, 4.5, 0, 14},
    };

    private static final String INVALID_TIME = "-----";

    private int calcMethod = JAFARI;
    private int asrJuristic = 0;
    private int adjustHighLats = MIDNIGHT;
    private int timeFormat = TIME_24;
    private int[] offsets = new int[7];

    private double latitude, longitude, timeZone, julianDate;

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    /** 0 for the Shafii method (shadow once the object's length), 1 for the Hanafi (twice). */
    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    /** Minutes added to each of the seven times, in their order. */
    public void tune(int[] offsetTimes) {
        offsets = Arrays.copyOf(offsetTimes, 7);
    }

    public ArrayList<String> getTimeNames() {
        return new ArrayList<>(Arrays.asList("الفجر", "الشروق", "الظهر", "العصر", "الغروب", "المغرب", "العشاء"));
    }

    /** The seven times of the calendar's day at the place, for a zone of tZone hours from UTC. */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = tZone;
        julianDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))
                - longitude / (15 * 24.0);
        double[] params = METHOD_PARAMS[calcMethod];

        // Two passes: the first from rough day portions, the second from the first's results.
        double[] times = {5, 6, 12, 13, 18, 18, 18};
        for (int pass = 0; pass < 2; pass++) {
            double[] portions = new double[7];
            for (int i = 0; i < 7; i++) portions[i] = times[i] / 24;
            times = new double[]{
                    sunAngleTime(params[0], portions[0], true),
                    sunAngleTime(0.833, portions[1], true),
                    midDay(portions[2]),
                    asrTime(asrJuristic + 1, portions[3]),
                    sunAngleTime(0.833, portions[4], false),
                    sunAngleTime(params[2], portions[5], false),
                    sunAngleTime(params[4], portions[6], false)};
        }

        for (int i = 0; i < 7; i++) times[i] += timeZone - longitude / 15;
        if (params[1] == 1) times[5] = times[4] + params[2] / 60;
        if (params[3] == 1) times[6] = times[5] + params[4] / 60;
        if (adjustHighLats != NONE) adjustHighLatTimes(times, params);
        for (int i = 0; i < 7; i++) times[i] += offsets[i] / 60.0;

        ArrayList<String> result = new ArrayList<>();
        for (double time : times) result.add(format(time));
        return result;
    }

    /** Keeps fajr, maghrib (by angle) and isha within their share of the night. */
    private void adjustHighLatTimes(double[] times, double[] params) {
        double night = fixHour(times[1] - times[4]);
        double fajrLimit = nightPortion(params[0]) * night;
        if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > fajrLimit) times[0] = times[1] - fajrLimit;
        if (params[1] == 0) {
            double maghribLimit = nightPortion(params[2]) * night;
            if (Double.isNaN(times[5]) || fixHour(times[5] - times[4]) > maghribLimit) times[5] = times[4] + maghribLimit;
        }
        if (params[3] == 0) {
            double ishaLimit = nightPortion(params[4]) * night;
            if (Double.isNaN(times[6]) || fixHour(times[6] - times[4]) > ishaLimit) times[6] = times[4] + ishaLimit;
        }
    }

    private double nightPortion(double angle) {
        switch (adjustHighLats) {
            case ANGLE_BASED:
                return angle / 60;
            case ONE_SEVENTH:
                return 1.0 / 7;
            default:
                return 0.5;
        }
    }

    private String format(double time) {
        if (Double.isNaN(time)) return INVALID_TIME;
        time = fixHour(time);
        if (timeFormat == FLOATING) return String.valueOf(time);
        int minutesOfDay = (int) Math.round(time * 60) % (24 * 60);
        int hours = minutesOfDay / 60, minutes = minutesOfDay % 60;
        if (timeFormat == TIME_24) return String.format(Locale.US, "%02d:%02d", hours, minutes);
        String text = String.format(Locale.US, "%02d:%02d", (hours + 11) % 12 + 1, minutes);
        return timeFormat == TIME_12 ? text + (hours < 12 ? " am" : " pm") : text;
    }

    // ---- the sun's position ----

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** {declination in degrees, equation of time in hours} for a Julian day. */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = darctan2(dcos(e) * dsin(l), dcos(l)) / 15;
        double eqt = q / 15 - fixHour(ra);
        double decl = darcsin(dsin(e) * dsin(l));
        return new double[]{decl, eqt};
    }

    private double midDay(double portion) {
        return fixHour(12 - sunPosition(julianDate + portion)[1]);
    }

    /** The time at which the sun is the given angle below the horizon, before or after noon. */
    private double sunAngleTime(double angle, double portion, boolean beforeNoon) {
        double decl = sunPosition(julianDate + portion)[0];
        double noon = midDay(portion);
        double t = darccos((-dsin(angle) - dsin(decl) * dsin(latitude)) / (dcos(decl) * dcos(latitude))) / 15;
        return noon + (beforeNoon ? -t : t);
    }

    private double asrTime(int shadowFactor, double portion) {
        double decl = sunPosition(julianDate + portion)[0];
        double angle = -darccot(shadowFactor + dtan(Math.abs(latitude - decl)));
        return sunAngleTime(angle, portion, false);
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double a) {
        a = a - 24 * Math.floor(a / 24);
        return a < 0 ? a + 24 : a;
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double dtan(double d) {
        return Math.tan(Math.toRadians(d));
    }

    private static double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private static double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private static double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }

    private static double darccot(double x) {
        return Math.toDegrees(Math.atan(1 / x));
    }
}
