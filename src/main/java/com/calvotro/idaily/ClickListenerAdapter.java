/*
 * Forwards every view click to owner.onTargetClick with false and the owner's currentValue at the
 * time of the click.
 */
package com.calvotro.idaily;

import android.view.View;

public class ClickListenerAdapter implements View.OnClickListener {

    public final ClickTarget owner;

    public ClickListenerAdapter(ClickTarget owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onTargetClick(false, owner.currentValue);
    }
}
