/*
 * Stand-in for the Baidu location SDK (a device service, not rebuilt): the location client. Once started it
 * reports one location without a fix (no city) to its listeners on the main thread, as the SDK does when no
 * position can be found. It does no network or device work.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private boolean mStarted;
    private boolean mReported;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            BDLocation noFix = new BDLocation();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(noFix);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        mStarted = true;
        report();
    }

    /** Asks for a report; it is made once the client has started. */
    public int requestLocation() {
        report();
        return mStarted ? 0 : 1;
    }

    public void stop() {
        mStarted = false;
        mReported = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private void report() {
        if (mStarted && !mReported) {
            mReported = true;
            mHandler.post(mReport);
        }
    }
}
