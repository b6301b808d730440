/*
 * Robolectric tests for the web test fragment, the dummy fragment, the ratio-keeping image view
 * and the image resizer. The show helper hosts each fragment in a bare FragmentActivity so that
 * its view can be inspected. Tests that rely on the app's data call database() from the base class
 * before they build any views.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garroto.apps.android.toolbox.protect.Database;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The web test page, the dummy page and the picture views. */
public class OtherViewsTest extends AppTestBase {

    /**
     * Hosts the fragment under the content view of a freshly set-up FragmentActivity. commitNow
     * runs the transaction at once, so the fragment's view already exists when getView is read.
     */
    private static View show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void webtestFragmentLoadsItsRawPage() {
        database();
        WebView web = (WebView) show(WebtestFragment.newInstance(R.raw.webtest)).findViewById(R.id.webView);
        // Robolectric's shadow records the last loadDataWithBaseURL call, so the test reads the
        // HTML that was handed to the WebView instead of rendering it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>Web test</h1>"));
        // relative image sources in the page resolve against the app's assets folder
        assertEquals("/android_asset/", Uri.parse(shadowOf(web).getLastLoadDataWithBaseURL().baseUrl).getPath());
    }

    @Test
    public void dummyFragmentShowsTheDetailTextOfItsNode() {
        Database db = database();
        View view = show(DummyFragment.newInstance(db.getRootNode().getNodeToKey("edge_control")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.edge_control_detail),
                ((TextView) view.findViewById(R.id.DummyFragmentText)).getText().toString());
    }

    @Test
    public void dynamicImageViewKeepsThePictureRatioAtFullWidth() {
        DynamicImageView view = new DynamicImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageResource(R.drawable.swash_plate_b1);
        // The width is fixed at 481 and the height is left unspecified, so the measured height
        // comes only from the view's own ratio rule.
        view.measure(View.MeasureSpec.makeMeasureSpec(481, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(481, view.getMeasuredWidth());
        assertEquals(361, view.getMeasuredHeight()); // 481 * 120 / 160 = 360.75, rounded up
    }

    @Test
    public void resizeImageScalesABitmapToTheDisplayWidth() {
        database();
        // The expected size is taken from the display metrics, so the test holds on whatever
        // screen Robolectric configures. Integer division truncates, so a width of 480 would give
        // 480 * 120 / 160 = 360.
        int displayWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        BitmapDrawable resized = (BitmapDrawable) DynamicImageResizer.ResizeImage(R.drawable.swash_plate_l1);
        assertEquals(displayWidth, resized.getBitmap().getWidth());
        assertEquals(displayWidth * 120 / 160, resized.getBitmap().getHeight());
    }
}
