/*
 * Checks that QMeasureTextModule.heights, given parallel arrays of texts, widths, font sizes and
 * font families, loads the named family from the app's assets into ReactFontManager. Only that
 * side effect is checked: the promise is built with null callbacks and the measured heights are
 * never read.
 */
package com.lantalio.react.modules.measuretext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.views.text.ReactFontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JS heights() measures text in a font family bundled in the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class QMeasureTextModuleTest {
    @Test
    public void measuresWithAnAssetFont() {
        // Each array holds one entry at index 0 and the arrays line up by index, so "Abc" is
        // measured at width 500 and size 40 in the family "atom_browser-app".
        WritableMap params = Arguments.createMap();
        WritableArray texts = Arguments.createArray();
        texts.pushString("Abc");
        WritableArray widths = Arguments.createArray();
        widths.pushInt(500);
        WritableArray fontSizes = Arguments.createArray();
        fontSizes.pushDouble(40);
        WritableArray fontFamilies = Arguments.createArray();
        fontFamilies.pushString("atom_browser-app");
        params.putArray("texts", texts);
        params.putArray("widths", widths);
        params.putArray("fontSizes", fontSizes);
        params.putArray("fontFamilies", fontFamilies);
        new QMeasureTextModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).heights(params, new PromiseImpl(null, null));

        // The family's typeface, as the measurement loaded it.
        Typeface measured = ReactFontManager.getInstance().getTypeface("atom_browser-app", Typeface.NORMAL, null);
        // Robolectric's typeface shadow records where the typeface was created from, so the family
        // name "fonts/atom_browser-app.ttf" shows it was read from the fonts folder of the assets.
        assertEquals("fonts/atom_browser-app.ttf", shadowOf(measured).getFontDescription().getFamilyName());
    }
}
