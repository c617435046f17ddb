/*
 * Sits in a RecyclerView's fling path. Each fling first goes to next; if next does not take it,
 * the vertical velocity is rescaled and clamped, the scroller's friction is set, and the fling is
 * replayed through recyclerView.fling. The flinging flag, set only around that replay, lets the
 * replayed fling reach RecyclerView's default handling.
 */
package com.calvotro.idaily;

import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Softer flings for the timeline: the vertical velocity is scaled by velocityFactor and capped at
 * maxVelocity. Flings faster than fastVelocity glide with fastFriction, slower ones with
 * slowFriction, set on the RecyclerView's own OverScroller. next, when set, is asked first.
 */
public class SmoothFlingListener extends RecyclerView.OnFlingListener {
    public final OverScrollerHolder holder;
    public final float velocityFactor;
    public final float maxVelocity;
    public final float fastVelocity;
    public final float slowFriction;
    public final float fastFriction;
    public final RecyclerView recyclerView;
    public final RecyclerView.OnFlingListener next;
    private boolean flinging;

    public SmoothFlingListener(OverScrollerHolder holder, float velocityFactor, float maxVelocity, float fastVelocity,
                               float slowFriction, float fastFriction, RecyclerView recyclerView,
                               RecyclerView.OnFlingListener next) {
        this.holder = holder;
        this.velocityFactor = velocityFactor;
        this.maxVelocity = maxVelocity;
        this.fastVelocity = fastVelocity;
        this.slowFriction = slowFriction;
        this.fastFriction = fastFriction;
        this.recyclerView = recyclerView;
        this.next = next;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // The adjusted fling below passes through this listener again; that call lets it through.
        if (flinging) {
            return false;
        }
        // A true from next ends the fling here, with the original velocities and no change of
        // friction.
        if (next != null && next.onFling(velocityX, velocityY)) {
            return true;
        }
        OverScroller scroller = holder.scrollerRef.get();
        // Without a scroller the fling is returned unhandled, so RecyclerView flings at the
        // original speed.
        if (scroller == null) {
            return false;
        }
        // Example: with velocityFactor 0.5 and maxVelocity 6000, a velocityY of -16000 scales to
        // -8000 and is clamped to -6000, and the sign keeps the direction.
        float velocity = Math.max(-maxVelocity, Math.min(maxVelocity, velocityY * velocityFactor));
        scroller.setFriction(Math.abs(velocity) > fastVelocity ? fastFriction : slowFriction);
        flinging = true;
        // The finally clears the flag even if fling throws, so later flings are still adjusted.
        // The (int) cast truncates toward zero, and velocityX passes through unchanged.
        try {
            recyclerView.fling(velocityX, (int) velocity);
        } finally {
            flinging = false;
        }
        return true;
    }
}
