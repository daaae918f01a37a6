/*
 * Keeps the pattern as an ordered list of point indexes plus a per-point state array, and computes
 * all geometry from the view's current size whenever it is needed. handleTouch, called by the host
 * for each event, clears the grid on finger-down and adds each point the finger comes within range
 * of. On finger-up it builds the code and reports it through GestureCallBack. showWrong and clear
 * change only the stored state, and onDraw paints the lines first with the circles over them.
 */
package com.sollaza.businesscontrol.appwidget.gesturepassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的绘制层：九个点（3×3）和连线。手指经过的点按顺序连起来，每个点最多一次；手指抬起时，
 * 至少连了一个点才把密码（每个点一个字符"1"到"9"，按连接顺序）交给GestureCallBack。
 * GestureContentView passes the touches in and sizes this layer.
 */
public class GestureDrawline extends View {

    private static final int NORMAL_COLOR = Color.rgb(204, 204, 204);
    private static final int SELECTED_COLOR = Color.rgb(35, 150, 250);
    private static final int WRONG_COLOR = Color.rgb(224, 90, 90);

    /**
     * Decides in finish() whether the code is compared with mPassWord or handed out unchecked.
     */
    private final boolean mIsVerify;
    private final String mPassWord;
    private final GestureCallBack mCallBack;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 九个点的状态：Constants.POINT_STATE_* */
    private final int[] mPointStates = new int[9];
    /** 已连接的点（0到8），按连接顺序 */
    private final List<Integer> mSelected = new ArrayList<>();
    /**
     * Last finger position, used for the loose segment from the newest point while the finger is
     * down.
     */
    private float mFingerX;
    private float mFingerY;
    /**
     * True between a finger-down and its up or cancel; moves outside that window are ignored.
     */
    private boolean mDrawing;

    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        mIsVerify = isVerify;
        mPassWord = passWord;
        mCallBack = callBack;
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private float blockSize() {
        // Uses the shorter side so the grid stays square; e.g. a 300×300 view gives 100px cells,
        // centres at 50, 150 and 250, and a 25px hit radius.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return blockSize() * (index % 3) + blockSize() / 2;
    }

    private float centerY(int index) {
        return blockSize() * (index / 3) + blockSize() / 2;
    }

    private float radius() {
        return blockSize() / 4;
    }

    private int hitPoint(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // Returns the first point whose circle contains the finger; e.g. (160, 140) in the
            // 300px grid is within 25px of index 4's centre at (150, 150).
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= radius()) {
                return i;
            }
        }
        return -1;
    }

    private void select(float x, float y) {
        int hit = hitPoint(x, y);
        // A point that is already in the list is skipped, so passing back over it adds nothing.
        if (hit >= 0 && !mSelected.contains(hit)) {
            mSelected.add(hit);
            mPointStates[hit] = Constants.POINT_STATE_SELECTED;
        }
    }

    /**
     * 处理手指的事件
     */
    boolean handleTouch(MotionEvent event) {
        mFingerX = event.getX();
        mFingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Whatever is left from the last drawing goes, even where no one cleared it.
                clear();
                mDrawing = true;
                select(mFingerX, mFingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrawing) {
                    select(mFingerX, mFingerY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawing) {
                    // Drawing stops and a redraw is queued before the callback runs, so the next
                    // frame shows any clear or showWrong the callback makes.
                    mDrawing = false;
                    invalidate();
                    if (!mSelected.isEmpty()) {
                        finish();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                break;
        }
        invalidate();
        return true;
    }

    private void finish() {
        StringBuilder code = new StringBuilder();
        for (int index : mSelected) {
            // Index 0 becomes '1', so connecting points 0, 4 and 8 gives "159".
            code.append(index + 1);
        }
        if (mIsVerify) {
            if (code.toString().equals(mPassWord)) {
                mCallBack.checkedSuccess();
            } else {
                mCallBack.checkedFail();
            }
        } else {
            mCallBack.onGestureCodeInput(code.toString());
        }
    }

    /**
     * 已连接的点和连线显示为错误（红色）
     */
    void showWrong() {
        for (int index : mSelected) {
            mPointStates[index] = Constants.POINT_STATE_WRONG;
        }
        invalidate();
    }

    /**
     * 清除连线，所有点恢复正常
     */
    void clear() {
        mSelected.clear();
        for (int i = 0; i < 9; i++) {
            mPointStates[i] = Constants.POINT_STATE_NORMAL;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // showWrong marks every selected point at once, so checking the first one is enough to
        // colour all the lines.
        boolean wrong = !mSelected.isEmpty() && mPointStates[mSelected.get(0)] == Constants.POINT_STATE_WRONG;
        mPaint.setColor(wrong ? WRONG_COLOR : SELECTED_COLOR);
        // Line width scales with the grid: a 25px radius gives 5px lines.
        mPaint.setStrokeWidth(radius() / 5);
        for (int i = 1; i < mSelected.size(); i++) {
            int from = mSelected.get(i - 1);
            int to = mSelected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mPaint);
        }
        if (mDrawing && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mFingerX, mFingerY, mPaint);
        }
        for (int i = 0; i < 9; i++) {
            int state = mPointStates[i];
            mPaint.setColor(state == Constants.POINT_STATE_WRONG ? WRONG_COLOR
                    : state == Constants.POINT_STATE_SELECTED ? SELECTED_COLOR : NORMAL_COLOR);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), radius(), mPaint);
            // Selected and wrong points also get a filled dot one third of the ring's radius.
            if (state != Constants.POINT_STATE_NORMAL) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius() / 3, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public interface GestureCallBack {
        /**
         * 设置手势时：画完一次，inputCode为连接的点，每个点一个字符
         */
        void onGestureCodeInput(String inputCode);

        /**
         * 验证时：与密码一致
         */
        void checkedSuccess();

        /**
         * 验证时：与密码不一致
         */
        void checkedFail();
    }
}
