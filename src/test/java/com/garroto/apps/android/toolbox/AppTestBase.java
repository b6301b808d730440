package com.garroto.apps.android.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garroto.apps.android.toolbox.protect.Database;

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
        return Database.DB.getRootNode().getNodeToKey(key).getFragment().getView();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
