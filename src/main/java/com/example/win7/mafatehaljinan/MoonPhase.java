package com.example.win7.mafatehaljinan;

import android.content.Context;

class MoonPhase
{
    Context context;

    /**
     * Degrees-to-radians factor, π/180.
     */
    private final static double DEG2RAD = 0.017453292519943295;

    MoonPhase (Context context)
    {
        this.context = context;
    }

    //calculate the moon phase for a given date
    double getPhaseAngle(MoonDate c )
    {
        // Returns the phase angle in radians within [0, 2π). A null date means a MoonDate built
        // from the context.
        if (c == null)
            c =new MoonDate(context);
// calculate difference between current time and 2000 Jan 1.5
        MoonDate epoch = new MoonDate("2000 January 1.5");
        double diff = c.decimalYears() - epoch.decimalYears();

        // Years become centuries. For example, 25 years gives 0.25.
        diff = diff / 100; // centuries from 2000 Jan 1.5
// D, the Moon's mean elongation
        double elongation = 297.8502042 + (445267.1115168 * diff)
                - (0.00163 * diff * diff) + (diff * diff * diff / 545868)
                + (diff * diff * diff * diff / 113065000);
        elongation = angle(elongation);
// M, the Sun's mean anomaly
        double sunanomaly = 357.5291092 + (35999.0502909 * diff)
                - (0.0001536 * diff * diff) + (diff * diff * diff / 24490000);
        sunanomaly = angle(sunanomaly);
// M', Moon's mean anomaly
        double moonanomaly = 134.9634114 + (477198.8676313 * diff)
                + (0.008997 * diff * diff) - (diff * diff * diff / 3536000)
                + (diff * diff * diff * diff / 14712000);
        moonanomaly = angle(moonanomaly);


        // elongation is in radians here, and dividing by DEG2RAD turns it back into degrees. The
        // correction coefficients are in degrees too. With D = 0 and the sine terms ignored, phase
        // is 180°, which angle() returns as π.
        double phase = 180 - (elongation / DEG2RAD)
                - 6.289 * Math.sin(moonanomaly) + 2.100
                * Math.sin(sunanomaly) - 1.274
                * Math.sin(2 * elongation - moonanomaly) - 0.658
                * Math.sin(2 * elongation) - 0.214
                * Math.sin(2 * moonanomaly) - 0.110
                * Math.sin(elongation);
        phase=angle(phase);
        return phase;
    }

    // normalizes degrees to [0, 360) and converts to radians
    private double angle(double a)
    {
        // Each loop step removes one turn. At 0.25 centuries the elongation term is about
        // 111,317°, which takes roughly 309 passes.
        while (a >= 360)
            a -= 360;
        while (a < 0)
            a += 360;
        return a * DEG2RAD;
    }
}
