/*
 * Keeps the owner's list of running animators current: a starting animator is added, and an ending
 * one is removed from both that list and the tracked set.
 */
package com.calvotro.idaily;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimatorTracker extends AnimatorListenerAdapter {
    public final AnimatorSet2 animators;
    public final AnimatorHost owner;

    public AnimatorTracker(AnimatorHost owner, AnimatorSet2 animators) {
        super();
        this.owner = owner;
        this.animators = animators;
    }

    /**
     * Also runs after a cancel, so cancelled animators leave both lists too.
     */
    public void onAnimationEnd(Animator anim) {
        this.animators.remove(anim);
        this.owner.currentAnimators.remove(anim);
    }

    public void onAnimationStart(Animator anim) {
        this.owner.currentAnimators.add(anim);
    }
}
