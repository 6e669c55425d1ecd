package com.example.win7.mafatehaljinan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the compass bitmap centred in the view, turned against the bearing so the dial's north
 * stays put while the device turns.
 */
public class CompassView extends View {
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix matrix;
    private Bitmap bitmap;
    private float bearing;
    private int width=0;
    private int height=0;

    public CompassView(Context context) {
        super(context);
        initialize();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        matrix = new Matrix();
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.compass);
    }

    public void setBearing(float b) {
        bearing = b;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=MeasureSpec.getSize(widthMeasureSpec);
        height=MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final int bitmapWidth=bitmap.getWidth();
        final int bitmapHeight=bitmap.getHeight();
        final int canvasWidth=getWidth();
        final int canvasHeight=getHeight();

        // The doubling tests the size from before it, and the shrink the size after it. Each result
        // is stored back into bitmap, so resizing compounds across draws. A 100px image on a 300px
        // canvas becomes 200px once. A 500px image on a 400px canvas shrinks to 425, then 361, one
        // step per draw, until it fits.
        if(bitmapWidth<(canvasWidth/2)){
            this.bitmap=Bitmap.createScaledBitmap(bitmap,bitmapWidth*2,bitmapHeight*2,true);
        }
        if(bitmap.getWidth()>canvasWidth||bitmap.getHeight()>canvasHeight){
            this.bitmap=Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth()*.85),(int)(bitmap.getHeight()*.85),true);
        }

        final int anchorX = bitmap.getWidth()/2;
        final int anchorY = bitmap.getHeight()/2;
        final int viewAnchorX = width/2;
        final int viewAnchorY = height/2;

        // Turning by 360 - bearing undoes the heading. For example, bearing 90.7 gives 269 after
        // truncation to int.
        final int rotation =(int)(360-bearing);

        matrix.reset();
        matrix.setRotate(rotation, anchorX, anchorY);
        matrix.postTranslate(viewAnchorX - anchorX, viewAnchorY - anchorY);

        canvas.drawBitmap(bitmap, matrix, paint);
    }

}
