// Small working replacement for the SpinKit view of the same name: an indeterminate ProgressBar
// whose spinner is the SpinKit Sprite that the code sets (SplashActivity sets a CubeGrid).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
