/*
 * Adds no behaviour to LinearLayoutManager; its one constructor passes context, orientation and
 * the reverse-layout flag straight to the parent.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.extraClasses.deepScan;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the found files list.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
