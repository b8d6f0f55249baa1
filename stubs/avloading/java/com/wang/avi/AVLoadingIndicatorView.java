// Stand-in for com.wang.avi AVLoadingIndicatorView (an animated loading indicator; not served by Maven
// Central): an indeterminate progress bar, which is all the player's layout shows of it.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
