// Small working replacement for TedPermission 2.x (the class of the same name and its builder):
// check() looks at each permission; when all are granted it reports onPermissionGranted at once,
// otherwise it asks for the missing ones through a headless fragment added to the calling
// FragmentActivity and reports onPermissionGranted or onPermissionDenied(denied) with the answer.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TedPermission {
    private static final String FRAGMENT_TAG = "com.gun0912.tedpermission.request";
    private static final int REQUEST_CODE = 0x7ED;

    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PermissionListener listener;
        private List<String> permissions = Collections.emptyList();

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = new ArrayList<>(Arrays.asList(permissions));
            return this;
        }

        public void check() {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                        && !missing.contains(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            FragmentManager fragments = ((FragmentActivity) context).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.listener = listener;
            Bundle args = new Bundle();
            args.putStringArrayList(RequestFragment.ARG_PERMISSIONS, missing);
            fragment.setArguments(args);
            fragments.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
    }

    /**
     * The headless fragment that asks for the missing permissions once and reports the answer.
     * It is retained, so its listener survives a configuration change while the dialog is up.
     */
    public static final class RequestFragment extends Fragment {
        static final String ARG_PERMISSIONS = "permissions";

        PermissionListener listener;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (savedInstanceState == null) {
                List<String> missing = getArguments().getStringArrayList(ARG_PERMISSIONS);
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> asked = getArguments().getStringArrayList(ARG_PERMISSIONS);
            List<String> denied = new ArrayList<>();
            for (String permission : asked) {
                int index = Arrays.asList(permissions).indexOf(permission);
                if (index < 0 || index >= grantResults.length
                        || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            PermissionListener target = listener;
            listener = null;
            FragmentManager fragments = getFragmentManager();
            if (fragments != null) {
                fragments.beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (target == null) {
                return;
            }
            if (denied.isEmpty()) {
                target.onPermissionGranted();
            } else {
                target.onPermissionDenied(denied);
            }
        }
    }
}
