/*
 * Draws a qibla arrow bitmap rotated to a bearing and centred in the view. The bearing set from
 * outside drives the rotation. onMeasure records the view size used to find the centre. On each
 * draw the bitmap is first rescaled to fit the canvas, then rotated about its own centre and moved
 * to the view centre.
 */
package com.example.win7.mafatehaljinan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QiblaView extends View
{

    /**
     * Static, so every QiblaView shares one anti-aliased Paint.
     */
    private static final Paint paint 	= new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Matrix matrix;
    /**
     * setBearing only stores the value, so a new bearing shows only after the caller triggers a
     * redraw, for example with invalidate().
     */
    private float bearing;
    private int width	= 0;
    private int height 	= 0;


    public QiblaView(Context context) {
        super(context);

        initialize();
    }

    public QiblaView(Context context, AttributeSet attrs){
        super(context, attrs);

        initialize();
    }


    private void initialize(){

        matrix = new Matrix();

        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.qibla);

    }


    public void setBearing(float bearing){
        this.bearing = bearing;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes whatever the measure mode is, so the view fills whatever space it
        // is offered.
        width 	= MeasureSpec.getSize(widthMeasureSpec);
        height 	= MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas){

        // The bitmap field is replaced by each rescale, so the scaling steps build up across
        // draws. On a 300-wide canvas a 100-wide bitmap grows to 400, then to 340, and on a later
        // draw to 289, when it fits.
        int bitmapWidth 	= bitmap.getWidth();
        int bitmapHeight 	= bitmap.getHeight();
        int canvasWidth 	= canvas.getWidth();
        int canvasHeight 	= canvas.getHeight();

        // Enlarge bitmap if it is smaller than half the view
        if(bitmapWidth < canvasWidth/2)
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth*4, bitmapHeight*4, true);


        // Resize bitmap if it is larger than view, as it is after any enlargement above
        if(bitmap.getWidth() > canvasWidth || bitmap.getHeight() > canvasHeight)
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*.85), (int)(bitmap.getHeight()*.85), true);

        // Calculate center
        int bitmapCenterX = bitmap.getWidth()/2;
        int bitmapCenterY = bitmap.getHeight()/2;
        int viewCenterX = width/2;
        int viewCenterY = height/2;
        // Turns the image against the bearing, so a bearing of 90 gives 270 degrees. Fractions are
        // truncated.
        int degrees = (int)(360.0f-bearing);

        // Rotate and draw
        matrix.reset();
        // It rotates about the bitmap's own centre first, then translates so that this centre sits
        // on the view centre.
        matrix.setRotate(degrees, bitmapCenterX, bitmapCenterY);
        matrix.postTranslate(viewCenterX-bitmapCenterX, viewCenterY-bitmapCenterY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
