package com.garroto.apps.android.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test starts as a fresh install would: no Database yet, help on its first page.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshProcess() {
        Database.DB = null;
        HelpActivity.currentPageIndex = 0;
    }

    /** The Database as the app creates it, with help already seen so that it does not open. */
    protected static Database database() {
        Database db = ((SHTApplication) RuntimeEnvironment.getApplication()).getDatabase();
        db.setHelpShown(true);
        return db;
    }

    /** A new process: a new Database reads everything back from the stored preferences. */
    protected static Database restart() {
        Database.DB = null;
        return new Database(RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> activity) {
        ActivityController<T> controller = Robolectric.buildActivity(activity).setup();
        idle();
        return controller;
    }

    /** The setup activity that open() taps through. */
    protected SetupActivity setup;

    /** Opens a node as tapping its overview row does, and gives its page. */
    protected View open(String key) {
        setup.onOverviewFragmentInteraction(key);
        idle();
        return page(key);
    }

    /** The view of the node's fragment, null while it is not shown. */
    protected static View page(String key) {
        return Database.DB.getRootNode().getNodeToKey(key).getFragment().getView();
    }

    /** The keys of the tree below node, in pre-order. */
    protected static List<String> keys(SetupNode node) {
        List<String> keys = new ArrayList<>();
        keys.add(node.getKey());
        for (SetupNode child : node.getChildren()) keys.addAll(keys(child));
        return keys;
    }

    /** A quick horizontal fling across the screen; left goes to the next page. */
    protected static void swipe(Activity activity, boolean left) {
        long t = SystemClock.uptimeMillis();
        float from = left ? 600 : 100;
        float to = left ? 100 : 600;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 300, 0));
        idle();
    }

    /** What a user's scroll does: the picker moves and tells its listener. */
    static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
