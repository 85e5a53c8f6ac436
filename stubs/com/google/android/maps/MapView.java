// STAND-IN for com.google.android.maps.MapView of the device's maps add-on (map tiles from an
// outside service): a plain view standing for the whole world, with a cross at the map's centre.
// A tap moves the centre to the tapped point and then counts as a click.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final Paint paint = new Paint();
    private GeoPoint center = new GeoPoint(0, 0);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    /**
     * The maps add-on's MapView has no setMapCenter; it is centred through
     * getController().setCenter.
     */
    public void setMapCenter(GeoPoint point) {
        center = point;
        invalidate();
    }

    /**
     * A tap recentres the map here, unlike the add-on's MapView, which pans by dragging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int latitude = (int) ((0.5f - event.getY() / getHeight()) * 180000000f);
            int longitude = (int) ((event.getX() / getWidth() - 0.5f) * 360000000f);
            setMapCenter(new GeoPoint(latitude, longitude));
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.rgb(170, 211, 223));
        float x = (center.getLongitudeE6() / 360000000f + 0.5f) * width;
        float y = (0.5f - center.getLatitudeE6() / 180000000f) * height;
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        canvas.drawLine(x - 20, y, x + 20, y, paint);
        canvas.drawLine(x, y - 20, x, y + 20, paint);
    }
}
