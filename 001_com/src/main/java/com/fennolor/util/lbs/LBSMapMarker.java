package com.fennolor.util.lbs;

import android.graphics.Bitmap;

import java.util.ArrayList;

// 地图marker的描述
public class LBSMapMarker {
    private LBSLatLng position;
    private ArrayList<Bitmap> icons = new ArrayList<Bitmap>();
    private int period = 20; // 帧动画的刷新周期
    private float rotate = 0.0f;
    private boolean flat = false;
    private boolean gps = false;
    private boolean dragable = false;
    private boolean isMyLocation = false;
    private boolean enableInfoWindow = false;
    private String snippet;
    private String title;
    private float alpha = 1.0f;
    private float zIndex = 0.0f;

    public LBSLatLng getPosition() {
        return position;
    }

    public void setPosition(LBSLatLng position) {
        this.position = position;
    }

    public ArrayList<Bitmap> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<Bitmap> icons) {
        this.icons = icons;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isGps() {
        return gps;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public boolean isDragable() {
        return dragable;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public boolean isMyLocation() {
        return isMyLocation;
    }

    public void setIsMyLocation(boolean isMyLocation) {
        this.isMyLocation = isMyLocation;
    }

    public boolean isEnableInfoWindow() {
        return enableInfoWindow;
    }

    public void setEnableInfoWindow(boolean enableInfoWindow) {
        this.enableInfoWindow = enableInfoWindow;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getzIndex() {
        return zIndex;
    }

    public void setzIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
