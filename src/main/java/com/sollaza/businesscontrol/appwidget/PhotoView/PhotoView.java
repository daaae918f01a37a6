/*
 * An ImageView that, after enable(), lets the user pinch to zoom and drag with one finger. Until
 * the first gesture the image uses FIT_CENTER. The first scale or drag copies the matrix that
 * FIT_CENTER produced into mMatrix and switches to MATRIX, and each later gesture step is posted
 * onto mMatrix. Without enable(), or with no drawable, touches go to the normal ImageView
 * handling.
 */
package com.sollaza.businesscontrol.appwidget.PhotoView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 查看图片：enable()之后可以两指缩放、单指拖动。图片开始时按FIT_CENTER显示。
 */
public class PhotoView extends ImageView {

    private boolean mEnabled;
    private final Matrix mMatrix = new Matrix();
    /**
     * Created in enable(); onTouchEvent uses it only once mEnabled is set, so it is never read
     * while null.
     */
    private ScaleGestureDetector mScaleDetector;
    /**
     * Last position of the tracking finger, used to compute per-move drag deltas.
     */
    private float mLastX;
    private float mLastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * 打开缩放和拖动
     */
    public void enable() {
        mEnabled = true;
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                toMatrixMode();
                // The scale factor is relative to the previous step, so posting it each step
                // compounds around the fingers' focus point. Two steps of 1.1 give 1.21 overall.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * From the first gesture on, the image is placed by mMatrix, starting where FIT_CENTER put it.
     */
    private void toMatrixMode() {
        if (getScaleType() != ScaleType.MATRIX) {
            // The current matrix is copied before switching to MATRIX, so the image does not jump
            // away from where FIT_CENTER placed it.
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, so isInProgress below reflects the current pinch.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no active pinch, so a two-finger gesture scales
                // without also dragging.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    toMatrixMode();
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                // Updated even when not dragging, so a drag that resumes after a pinch starts from
                // the finger's current spot.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger goes on from where it is, not from the lifted one.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps arriving here.
        return true;
    }
}
