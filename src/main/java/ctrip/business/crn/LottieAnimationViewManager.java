/*
 * Gives React Native pages a view named "LottieAnimationView", backed by a new Lottie animation
 * view for each element.
 */
package ctrip.business.crn;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.airbnb.lottie.LottieAnimationView;

/** CRN view "LottieAnimationView": a Lottie animation view for RN pages. */
public class LottieAnimationViewManager extends SimpleViewManager<LottieAnimationView> {

    @Override
    public String getName() {
        // JS finds the native view by this exact name, so renaming it breaks every page that uses
        // it.
        return "LottieAnimationView";
    }

    @Override
    protected LottieAnimationView createViewInstance(ThemedReactContext reactContext) {
        // Each JS element gets its own view, built on the themed context of its page.
        return new LottieAnimationView(reactContext);
    }
}
