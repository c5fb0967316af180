// Stand-in for florent37's ViewAnimator: chains of property animations played one after another
// with android.animation.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    final List<AnimationBuilder> steps = new ArrayList<>();
    private AnimatorSet running;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addStep(views);
    }

    AnimationBuilder addStep(View... views) {
        AnimationBuilder b = new AnimationBuilder(this, views);
        steps.add(b);
        return b;
    }

    public ViewAnimator start() {
        List<Animator> sets = new ArrayList<>();
        for (AnimationBuilder b : steps) sets.add(b.build());
        running = new AnimatorSet();
        running.playSequentially(sets);
        running.start();
        return this;
    }

}
