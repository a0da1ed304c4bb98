package com.teltanix.thaiastrolite;

import android.content.Context;
import android.util.AttributeSet;

/** The zoomable image view under the name AstroEarthActivity uses. */
public class TouchImageView2 extends TouchImageView {
    public TouchImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
