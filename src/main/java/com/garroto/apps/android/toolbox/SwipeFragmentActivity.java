/*
 * Base activity that turns horizontal flings into page changes. onCreate builds a gesture
 * detector, and dispatchTouchEvent passes every touch event through it before normal dispatch. A
 * fling judged left or right calls nextPage or previousPage. Both return false here and are
 * protected, so subclasses can override them. When the called method returns true, the event is
 * consumed and never reaches the views.
 */
package com.garroto.apps.android.toolbox;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

public class SwipeFragmentActivity extends FragmentActivity {

    /**
     * DEBUG
     */
    private static final String TAG = "SwipeFragmentActivity";

    /**
     * Gesture Detection
     */
    private GestureDetector gestureDetector;
    private SimpleOnGestureListener simpleOnGestureListener;

    //constructor
    public SwipeFragmentActivity() {
        super();
    }

    /**
     * Callback when activity is created.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate: savedInstanceState=" + savedInstanceState);
        simpleOnGestureListener = new SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                // Differences are taken as start minus end, so a positive x difference means the
                // finger moved left.
                double xDiffActual = e1.getX() - e2.getX();
                double yDiffActual = e1.getY() - e2.getY();

                // only detect gesture if the angle of swipe is less than (roughly) 27 deg
                double swipeAngle = 2.0;
                // A fling counts only when its horizontal travel exceeds twice its vertical
                // travel. For example, dx 100 with dy 40 gives a limit of 80 and counts as a left
                // swipe, while dy 60 gives 120 and no swipe.
                double yDiffImag = Math.abs(yDiffActual) * swipeAngle;

                if (xDiffActual > yDiffImag) {
                    Log.i(TAG, "swipe LEFT");
                    result = nextPage();
                } else if (xDiffActual < -yDiffImag) {
                    Log.i(TAG, "swipe RIGHT");
                    result = previousPage();
                }
                return result;
            }
        };
        gestureDetector = new GestureDetector(this, simpleOnGestureListener);
    }


    /**
     * Override of parent class
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The event stops here only when the detector reports it handled; otherwise the normal
        // view dispatch runs.
        if (gestureDetector.onTouchEvent(e))
            return true;

        return super.dispatchTouchEvent(e);
    }

    /**
     * By default there is no next page, so it returns false and the fling is not consumed.
     */
    protected boolean nextPage() {
        return false;
    }

    protected boolean previousPage() {
        return false;
    }

} //end of class SwipeFragmentActivity
