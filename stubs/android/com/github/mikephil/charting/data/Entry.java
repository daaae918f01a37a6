/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): one data point (x, y). Only the
 * members the app calls and getters of what it keeps; it draws nothing and does no network or device work.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float mX;
    private final float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getY() {
        return mY;
    }
}
