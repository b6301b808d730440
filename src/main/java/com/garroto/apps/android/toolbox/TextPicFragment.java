/*
 * Shows a setup node's first detail text and two images, each flipped or turned according to the
 * node's per-image flags and the stored swash plate settings. Only the node key passes through the
 * arguments, and onCreateView fetches the node from Database.DB. The first image takes one of two
 * paths. It is turned 180 degrees when its rotate and mirror flags and trailing edge control are
 * all set. Otherwise it is mirrored or plain, and then turned by the plate orientation when its
 * rotate flag is set. The second image follows only the mirror-then-rotate path.
 */
package com.garroto.apps.android.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garroto.apps.android.toolbox.protect.Database;
import com.garroto.apps.android.toolbox.protect.SetupNode;

public class TextPicFragment extends Fragment {

    /**
     * Bundle key for the SetupNode
     */
    private static final String SETUPNODE_KEY = "setupnode_key";

    public TextPicFragment() {
    }

    public static TextPicFragment newInstance(SetupNode setupNode) {
        TextPicFragment instance = new TextPicFragment();
        Bundle args = new Bundle();
        args.putString(SETUPNODE_KEY, setupNode.getKey());
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_pic, container, false);
        SetupNode setupNode = Database.DB.getRootNode().getNodeToKey(getArguments().getString(SETUPNODE_KEY));

        final TextView textView = (TextView) rootView.findViewById(R.id.textPicTextView);
        textView.setText(setupNode.getDetailText(0));

        final ImageView imageView = (ImageView) rootView.findViewById(R.id.textPicImageView);

        //if the image orientation rotates with the swash plate, set the orientation here
        if (setupNode.getImageRotate(0)  && setupNode.getImageMirror(0) && Database.DB.getTrailingEdgeControl()) {
            imageView.setImageResource(setupNode.getImage(0));
            imageView.setRotation(180.0f);
        } else {
            if (setupNode.getImageMirror(0) && Database.DB.getTrailingEdgeControl()) {
                // setImageResource cannot flip an image, so mirroring needs the resource decoded
                // into a full bitmap first.
                Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), setupNode.getImage(0));
                //mirror image
                Matrix matrix = new Matrix();
                // A scale of -1 on x flips the image left to right. createBitmap applies it over
                // the whole width and height, with filtering on.
                matrix.preScale(-1.0f, 1.0f);

                Bitmap mirrorBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

                imageView.setImageBitmap(mirrorBitmap);
            } else {
                imageView.setImageResource(setupNode.getImage(0));
            }

            // This rotation applies on top of either the mirrored or the plain image.
            if (setupNode.getImageRotate(0)) {
                imageView.setRotation((float) Database.DB.getSwashPlateOrientation());
            }
        }

        final ImageView image2View = (ImageView) rootView.findViewById(R.id.textPicImage2View);

        // The second image uses index 1 of the node's data, and the fixed 180-degree case never
        // applies to it; the node must supply an image at index 1.
        if (setupNode.getImageMirror(1) && Database.DB.getTrailingEdgeControl()) {
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), setupNode.getImage(1));
            //mirror image
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);

            Bitmap mirrorBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

            image2View.setImageBitmap(mirrorBitmap);
        } else {
            image2View.setImageResource(setupNode.getImage(1));
        }

        if (setupNode.getImageRotate(1)) {
            image2View.setRotation((float) Database.DB.getSwashPlateOrientation());
        }

        return rootView;
    }
}
