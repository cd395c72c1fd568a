// Stand-in for the AMap 2D map SDK (MapView), written for this project. The real view is a map
// renderer that fetches its tiles and its key check from the vendor's servers; this one fetches
// nothing: it draws a plain background and each marker as a dot where it lies from the camera's
// target (Web Mercator, 256-pixel tiles).
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xe4, 0xd8));
        markerPaint.setColor(Color.rgb(0xe5, 0x39, 0x35));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double scale = 256 * Math.pow(2, map.zoom);
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (LatLng marker : map.markers) {
            float x = (float) (getWidth() / 2.0 + (projectX(marker) - projectX(map.target)) * scale);
            float y = (float) (getHeight() / 2.0 + (projectY(marker) - projectY(map.target)) * scale);
            canvas.drawCircle(x, y, radius, markerPaint);
        }
    }

    private static double projectX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double projectY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
