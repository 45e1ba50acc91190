/*
 * Stand-in core of the map renderers (AMap and Google Maps, which draw real tiles): a plain view
 * shared by both vendors' MapView stand-ins. It keeps a camera (target, zoom, tilt, bearing, min
 * and max zoom), projects between LatLng and the view's pixels with Web Mercator (256-px tiles)
 * following the camera, draws its overlays simply (circles, lines, texts, marker bitmaps) and
 * hands taps on markers and on the map to the vendor's listeners.
 */
package com.fennolor.standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapSurface extends FrameLayout {

    /** An overlay: a circle (radius > 0), a line (several points), a text or a marker. */
    public static class Item {
        public String id;
        public Object owner;
        public List<double[]> points = new ArrayList<double[]>();
        public double radius;
        public float width = 1, z, rotate, alpha = 1, textSize = 12;
        public int fill, stroke, textColor = Color.BLACK;
        public String text;
        public Typeface typeface;
        public Bitmap icon;
        public boolean marker;
    }

    public double lat, lng;
    public float zoom = 10, tilt, bearing, minZoom = 3, maxZoom = 20;
    public boolean buildings = true;
    private final List<Item> items = new ArrayList<Item>();
    private int ids;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable animation, animationCancel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapSurface(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE9E5DC);
    }

    public synchronized Item add(Item item, String idPrefix) {
        item.id = idPrefix + (ids++);
        items.add(item);
        Collections.sort(items, new Comparator<Item>() {
            public int compare(Item a, Item b) {
                return Float.compare(a.z, b.z);
            }
        });
        postInvalidate();
        return item;
    }

    public synchronized void remove(Item item) {
        items.remove(item);
        postInvalidate();
    }

    public synchronized void clearItems() {
        items.clear();
        postInvalidate();
    }

    /** Moves the camera; NaN keeps a value: {lat, lng, zoom, tilt, bearing}. */
    public void moveTo(double[] to) {
        synchronized (this) {
            if (!Double.isNaN(to[0])) {
                lat = to[0];
                lng = to[1];
            }
            if (!Double.isNaN(to[2]))
                zoom = (float) Math.max(minZoom, Math.min(maxZoom, to[2]));
            if (!Double.isNaN(to[3]))
                tilt = (float) to[3];
            if (!Double.isNaN(to[4]))
                bearing = (float) to[4];
        }
        postInvalidate();
        onCameraChanged();
    }

    /** Moves the camera after the duration, then runs finish; a newer animation cancels this one. */
    public void animateTo(final double[] to, long durationMs, final Runnable finish, Runnable cancel) {
        Runnable cancelled = animationCancel;
        if (animation != null)
            main.removeCallbacks(animation);
        animationCancel = cancel;
        animation = new Runnable() {
            public void run() {
                animation = animationCancel = null;
                moveTo(to);
                if (finish != null)
                    finish.run();
            }
        };
        main.postDelayed(animation, durationMs);
        if (cancelled != null)
            cancelled.run();
    }

    public void setZoomRange(float min, float max) {
        minZoom = min;
        maxZoom = max;
        moveTo(new double[] {Double.NaN, 0, zoom, Double.NaN, Double.NaN});
    }

    private double world() {
        return 256 * Math.pow(2, zoom);
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * world();
    }

    private double y(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world();
    }

    public synchronized Point toScreen(double latitude, double longitude) {
        return new Point((int) Math.round(x(longitude) - x(lng) + getWidth() / 2.0),
                (int) Math.round(y(latitude) - y(lat) + getHeight() / 2.0));
    }

    /** {lat, lng} of a pixel of this view. */
    public synchronized double[] fromScreen(int px, int py) {
        double wx = px - getWidth() / 2.0 + x(lng), wy = py - getHeight() / 2.0 + y(lat);
        return new double[] {Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world())))),
                wx / world() * 360 - 180};
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        for (Item item : items) {
            paint.setAlpha(255);
            if (item.marker) {
                Point p = toScreen(item.points.get(0)[0], item.points.get(0)[1]);
                if (item.icon != null && !item.icon.isRecycled()) {
                    paint.setAlpha((int) (item.alpha * 255));
                    canvas.drawBitmap(item.icon, p.x - item.icon.getWidth() / 2f, p.y - item.icon.getHeight(), paint);
                } else {
                    paint.setColor(Color.RED);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(p.x, p.y - 12, 10, paint);
                }
            } else if (item.text != null) {
                Point p = toScreen(item.points.get(0)[0], item.points.get(0)[1]);
                paint.setTypeface(item.typeface);
                paint.setTextSize(item.textSize);
                paint.setStyle(Paint.Style.FILL);
                canvas.save();
                canvas.rotate(item.rotate, p.x, p.y);
                paint.setColor(item.fill);
                float w = paint.measureText(item.text);
                canvas.drawRect(p.x - w / 2, p.y - item.textSize, p.x + w / 2, p.y, paint);
                paint.setColor(item.textColor);
                canvas.drawText(item.text, p.x - w / 2, p.y - paint.descent(), paint);
                canvas.restore();
            } else if (item.radius > 0) {
                Point p = toScreen(item.points.get(0)[0], item.points.get(0)[1]);
                float r = (float) (item.radius / (156543.03392 * Math.cos(Math.toRadians(item.points.get(0)[0])) / Math.pow(2, zoom)));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(item.fill);
                canvas.drawCircle(p.x, p.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(item.width);
                paint.setColor(item.stroke);
                canvas.drawCircle(p.x, p.y, r, paint);
            } else {
                Path path = new Path();
                for (double[] ll : item.points) {
                    Point p = toScreen(ll[0], ll[1]);
                    if (path.isEmpty())
                        path.moveTo(p.x, p.y);
                    else
                        path.lineTo(p.x, p.y);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(item.width);
                paint.setColor(item.stroke);
                canvas.drawPath(path, paint);
            }
        }
    }

    private synchronized Item markerAt(float px, float py) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            if (!item.marker)
                continue;
            Point p = toScreen(item.points.get(0)[0], item.points.get(0)[1]);
            int w = item.icon == null ? 20 : item.icon.getWidth(), h = item.icon == null ? 24 : item.icon.getHeight();
            if (px >= p.x - w / 2f && px <= p.x + w / 2f && py >= p.y - h && py <= p.y)
                return item;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onTouch(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Item marker = markerAt(event.getX(), event.getY());
            if (marker == null || !onMarkerTap(marker)) {
                double[] ll = fromScreen((int) event.getX(), (int) event.getY());
                onMapTap(ll[0], ll[1]);
            }
        }
        return true;
    }

    /** Every touch on the map. */
    protected void onTouch(MotionEvent event) {
    }

    /** A tap on a marker; true when it is handled. */
    protected boolean onMarkerTap(Item marker) {
        return false;
    }

    /** A tap on the map outside the markers. */
    protected void onMapTap(double latitude, double longitude) {
    }

    protected void onCameraChanged() {
    }
}
