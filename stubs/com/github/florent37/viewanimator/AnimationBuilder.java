// Stand-in for one step of florent37's ViewAnimator: the property animations of some views.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator owner;
    private final View[] views;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private boolean dp;
    private long duration = 300;
    private Interpolator interpolator;
    private int repeatCount, repeatMode = ValueAnimator.RESTART;

    AnimationBuilder(ViewAnimator owner, View[] views) {
        this.owner = owner;
        this.views = views;
    }

    private AnimationBuilder property(String name, float... values) {
        for (View v : views) animators.add(ObjectAnimator.ofFloat(v, name, values));
        return this;
    }

    private float[] px(float[] values) {
        if (!dp || views.length == 0) return values;
        float d = views[0].getResources().getDisplayMetrics().density;
        float[] r = new float[values.length];
        for (int i = 0; i < values.length; i++) r[i] = values[i] * d;
        return r;
    }

    /** Following distances are in dp. */
    public AnimationBuilder dp() { dp = true; return this; }
    public AnimationBuilder translationY(float... y) { return property("translationY", px(y)); }
    public AnimationBuilder scale(float... s) { property("scaleX", s); return property("scaleY", s); }

    /** Rolls in from the left: slides from one width away while turning -120 degrees back to 0. */
    public AnimationBuilder rollIn() {
        for (View v : views) {
            animators.add(ObjectAnimator.ofFloat(v, "translationX", -(v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()), 0));
            animators.add(ObjectAnimator.ofFloat(v, "rotation", -120, 0));
            animators.add(ObjectAnimator.ofFloat(v, "alpha", 0, 1));
        }
        return this;
    }

    public AnimationBuilder accelerate() { interpolator = new AccelerateInterpolator(); return this; }
    public AnimationBuilder duration(long ms) { duration = ms; return this; }
    public AnimationBuilder repeatCount(int n) { repeatCount = n; return this; }
    public AnimationBuilder repeatMode(int m) { repeatMode = m; return this; }
    public AnimationBuilder thenAnimate(View... v) { return owner.addStep(v); }
    public ViewAnimator start() { return owner.start(); }

    Animator build() {
        for (ObjectAnimator a : animators) {
            a.setRepeatCount(repeatCount);
            a.setRepeatMode(repeatMode);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new ArrayList<Animator>(animators));
        set.setDuration(duration);
        if (interpolator != null) set.setInterpolator(interpolator);
        return set;
    }
}
