/*
 * A BottomSheetDialog subclass that adds no behaviour of its own.
 */
package com.calvotro.idaily;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The share card a news row's share button opens (CommonUtils.share); it only provides a separate
 * dialog type.
 */
public class ShareDialog extends BottomSheetDialog {
    public ShareDialog(Context context) {
        super(context);
    }
}
