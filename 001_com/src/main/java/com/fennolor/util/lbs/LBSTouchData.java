package com.fennolor.util.lbs;

// 触摸数据：动作（0 按下，1 抬起，2 移动，-1 点击marker）和坐标
public class LBSTouchData {
    private int action;
    private float rawX;
    private float rawY;

    public LBSTouchData(int action, float rawX, float rawY) {
        this.action = action;
        this.rawX = rawX;
        this.rawY = rawY;
    }

    public int getAction() {
        return action;
    }

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }
}
