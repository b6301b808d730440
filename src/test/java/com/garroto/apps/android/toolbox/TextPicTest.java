/*
 * Checks that text-and-picture pages show their node's detail text and drawables, and that the
 * main picture is rotated or mirrored according to the swash plate orientation and edge control in
 * the database. Each test sets database values, starts SetupActivity, then opens pages by node
 * key. The first test changes the database between openings and expects each newly opened page to
 * follow the new values.
 */
package com.garroto.apps.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garroto.apps.android.toolbox.protect.Database;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Text and picture pages, pictures mirrored and turned as the node says. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPicTest extends AppTestBase {


    /** The placeholder is a triangle whose right angle is at the bottom left. */
    private static boolean mirrored(ImageView view) {
        // Scaling to 16 by 12 without filtering samples a fixed spot whatever the bitmap's size.
        // The pixel at (1,1) sits near the top left corner, which the triangle covers only when it
        // is not mirrored. So an alpha byte of zero (the top 8 bits of the ARGB int) means
        // mirrored.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return Bitmap.createScaledBitmap(bitmap, 16, 12, false).getPixel(1, 1) >>> 24 == 0;
    }

    @Test
    public void picturesFollowEdgeControlAndOrientation() {
        Database db = database();
        // A swash plate orientation of 180 is expected to turn the picture a half turn without
        // mirroring it.
        db.setSwashPlateOrientation(180);
        setup = start(SetupActivity.class).get();

        View page = open("determine_helical");
        assertEquals(Database.DB.getRootNode().getNodeToKey("determine_helical").getDetailText(0),
                ((TextView) page.findViewById(R.id.textPicTextView)).getText());
        ImageView image = (ImageView) page.findViewById(R.id.textPicImageView);
        assertEquals(R.drawable.determine_holes, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(180f, image.getRotation(), 0);
        assertFalse(mirrored(image));

        page = open("prepare_gauge");
        assertEquals(R.drawable.soko_gauge_bottom_detail,
                shadowOf(((ImageView) page.findViewById(R.id.textPicImage2View)).getDrawable()).getCreatedFromResId());

        db.setSwashPlateOrientation(0);
        // With orientation 0 and trailing edge control, the picture is expected mirrored but not
        // turned.
        db.setTrailingEdgeControl(true);
        image = (ImageView) open("close_swash_linkage").findViewById(R.id.textPicImageView);
        assertTrue(mirrored(image));
        // The node's second picture is expected mirrored the same way.
        assertTrue(mirrored((ImageView) page("close_swash_linkage").findViewById(R.id.textPicImage2View)));
        // turned and mirrored: the half turn stands for both
        image = (ImageView) open("determine_helical").findViewById(R.id.textPicImageView);
        assertEquals(180f, image.getRotation(), 0);
        assertFalse(mirrored(image));
    }

    @Test
    public void beginnerGaugeShowsTheFixedExample() {
        database();
        setup = start(SetupActivity.class).get();
        View page = open("beginner_gauge");
        NumberPicker angle = (NumberPicker) page.findViewById(R.id.BeginnerGaugePickerAngle1);
        // The beginner gauge shows a fixed example: angle 12 on a disabled picker, and the
        // fragment and prefix pickers at 5, 2, 0 and 3.
        assertEquals(12, angle.getValue());
        assertFalse(angle.isEnabled());
        assertEquals(5, ((NumberPicker) page.findViewById(R.id.BeginnerGaugePickerFragment1)).getValue());
        assertEquals(2, ((NumberPicker) page.findViewById(R.id.BeginnerGaugePickerPrefix1)).getValue());
        assertEquals(0, ((NumberPicker) page.findViewById(R.id.BeginnerGaugePickerPrefix2)).getValue());
        assertEquals(3, ((NumberPicker) page.findViewById(R.id.BeginnerGaugePickerFragment2)).getValue());
    }
}
