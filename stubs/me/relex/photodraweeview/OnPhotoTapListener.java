// Stand-in for me.relex:photodraweeview (not served): the listener of a tap on the photo.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /** x and y are the tap's place as fractions (0..1) of the view's width and height. */
    void onPhotoTap(View view, float x, float y);
}
