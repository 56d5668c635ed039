/*
 * EditText that switches to a font loaded from the app's assets when it is built from XML
 * attributes. Each constructor calls the matching EditText constructor and then init; the
 * context-only constructor passes null, so fields created in code keep the default typeface.
 */
package aot.com.vscdl.custom_components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText {
    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomEditText(Context context) {
        super(context);
        init(null);
    }

    /**
     * The asset font is applied only when attrs is non-null; a null attrs leaves the inherited
     * typeface untouched.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            Typeface typface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Muli-Regular.ttf");
            setTypeface(typface);
        }
    }
}
