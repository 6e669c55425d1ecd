package com.example.win7.mafatehaljinan;

import android.content.Context;

import java.util.GregorianCalendar;

/** Today's midnight for the widgets, computed as the monthly table computes it for each of its days. */
public class MidNightCalculation {

    /** Fills Constants.MidNight. */
    public void Midnight(Context context) {
        new MonthlyPrayerTimes().Midnight(context, new GregorianCalendar());
    }
}
