/*
 * A fragment that shows a single layout chosen by its creator. newInstance puts the layout
 * resource id into the arguments bundle, onCreate copies it into a field, and onCreateView
 * inflates that layout without attaching it to the container.
 */
package com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SlideFragment extends Fragment {
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";
    private int layoutResId;

    public static SlideFragment newInstance(int layoutResId) {

        SlideFragment slideFragment = new SlideFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        slideFragment.setArguments(bundle);

        return slideFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is read back from the arguments, which Android restores when it recreates the
        // fragment. If the key is absent, layoutResId keeps its default of 0.
        if (getArguments() != null && getArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = getArguments().getInt(ARG_LAYOUT_RES_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(layoutResId, container, false);
    }
}
