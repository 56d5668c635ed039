/*
 * Loads one typeface from the app's assets when the span is built and sets it on the paint for
 * both measuring and drawing, so the measured widths match the drawn glyphs.
 */
package aot.com.vscdl.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets the font from assets/fonts on the text it covers.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceSpan(Context context, String fontFile) {
        // fontFile is a path relative to assets/fonts. Each span loads its own Typeface once and
        // reuses it on every update.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
