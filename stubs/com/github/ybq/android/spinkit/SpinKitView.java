// Small working replacement for the SpinKit view of the same name: an indeterminate ProgressBar
// whose spinner is a SpinKit Sprite (a CubeGrid unless another drawable is set).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.CubeGrid;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        super(context);
        init();
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setIndeterminate(true);
        setIndeterminateDrawable(new CubeGrid());
    }
}
