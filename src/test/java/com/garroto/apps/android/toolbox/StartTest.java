/*
 * Robolectric tests of app start-up and of the resource table. The first resolves the launcher
 * intent to HomeActivity and checks that starting it leaves the application's database in
 * Database.DB, in beginner mode and with a beginner tree. The second compares each R.java id with
 * the id the resource table gives for the same name.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.garroto.apps.android.toolbox.protect.Database;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void launcherStartsHomeWithTheDatabaseAndABeginnerTree() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(launch, 0);
        // The first activity that answers a launcher intent limited to this package must be
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);

        HomeActivity home = start(HomeActivity.class).get();
        assertSame(((SHTApplication) home.getApplication()).getDatabase(), Database.DB);
        assertEquals(HomeActivity.SetupMode.BEGINNER.intValue, Database.DB.getSetupMode());
        assertNotNull(Database.DB.getRootNode().getNodeToKey("beginner_title_and_back"));
    }

    /** A resource that R.java names but the app lacks could take a library's id in its place. */
    @Test
    public void resourceTableKeepsTheIdsOfRJava() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int checked = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // getIdentifier returns 0 for names not found in this package, so those fields are
                // skipped and only the rest are compared and counted.
                int id = res.getIdentifier(field.getName(), type.getSimpleName(), pkg);
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
                    checked++;
                }
            }
        }
        // The count pins how many R fields the app's table resolves, so it changes whenever
        // resources are added or removed.
        assertEquals(623, checked);
    }
}
