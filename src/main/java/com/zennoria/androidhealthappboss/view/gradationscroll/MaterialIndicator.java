package com.zennoria.androidhealthappboss.view.gradationscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of the home banner. The home tab only declares a field of this type, so it needs
 * no members beyond the view constructors.
 */
public class MaterialIndicator extends View {

    public MaterialIndicator(Context context) {
        super(context);
    }

    public MaterialIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
