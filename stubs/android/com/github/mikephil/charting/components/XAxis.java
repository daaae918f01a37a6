/*
 * Stand-in for the MPAndroidChart library (chart renderer, not rebuilt): the x axis. Only the members the
 * app calls; it draws nothing and does no network or device work.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
