/*
 * TextView that switches to the extra-bold font file from the app's assets when it is built from
 * XML attributes. Each constructor calls the matching TextView constructor and then init; the
 * context-only constructor passes null, so views created in code keep the default typeface.
 */
package aot.com.vscdl.custom_components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CustomTextViewBold extends TextView {
    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextViewBold(Context context) {
        super(context);
        init(null);
    }

    /**
     * The extra-bold asset font is applied only when attrs is non-null; a null attrs leaves the
     * inherited typeface untouched.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            Typeface typface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Muli-ExtraBold.ttf");
            setTypeface(typface);
        }
    }
}
