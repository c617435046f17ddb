/*
 * Keeps the registered animators in a list and points currentAnimator at whichever one is playing.
 * addState wires every animator to the one shared end listener, while callers assign currentState
 * and currentAnimator themselves.
 */
package com.calvotro.idaily;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/** Keeps the animators registered for state sets and the one currently running. */
public final class AnimatorStateTracker {

  public final ArrayList<AnimatorState> animatorStates = new ArrayList<>();

  public AnimatorState currentState = null;
  public ValueAnimator currentAnimator = null;

  public static class AnimatorState {

    public final int[] values;
    public final ValueAnimator animator;

    public AnimatorState(int[] values, ValueAnimator animator) {
      this.values = values;
      this.animator = animator;
    }
  }

  public final Animator.AnimatorListener animatorListener =
      new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // Identity check: if another animator has become current before this one ends, the newer
          // one is left in place.
          if (currentAnimator == animation) {
            currentAnimator = null;
          }
        }
      };

  public void addState(
      int[] values, ValueAnimator animator) {
    AnimatorState spec = new AnimatorState(values, animator);

    animator.addListener(animatorListener);

    animatorStates.add(spec);
  }
}
