package com.sollaza.businesscontrol.appwidget.PhotoView;

/**
 * Package-private, so only types in this package can implement it.
 */
interface OnRotateListener {


    /**
     * Callback when the rotate operation happened
     *
     * @param rotateAngle rotateAngle in degree
     * @param px rotate pivot x
     * @param py rotate pivot y
     */
    void onRotate(float rotateAngle, float px, float py);
}
