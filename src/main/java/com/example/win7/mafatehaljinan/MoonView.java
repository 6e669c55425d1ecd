package com.example.win7.mafatehaljinan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws the moon as it is now: the dark disc and its lit part, from MoonPhase's phase angle. */
public class MoonView extends View {

    private final Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint litPaint = new Paint();

    public MoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        darkPaint.setColor(Color.rgb(60, 60, 70));
        litPaint.setColor(Color.rgb(250, 240, 190));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 0 is the full moon and pi the new moon; below pi the moon waxes, lit on its right.
        double phase = new MoonPhase(getContext()).getPhaseAngle(null);
        float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
        float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
        canvas.drawCircle(centerX, centerY, radius, darkPaint);
        double terminator = Math.cos(phase);
        boolean waxing = phase < Math.PI;
        for (int y = (int) -radius; y <= radius; y++) {
            float halfWidth = (float) Math.sqrt(radius * radius - y * y);
            float from = waxing ? (float) (-halfWidth * terminator) : -halfWidth;
            float to = waxing ? halfWidth : (float) (halfWidth * terminator);
            if (to > from) canvas.drawLine(centerX + from, centerY + y, centerX + to, centerY + y, litPaint);
        }
    }
}
