// Stand-in for the Google Drive create-file screen (not a class of the real API): the file is
// already stored when its IntentSender is made, so this shows nothing, answers RESULT_OK and
// finishes.
package com.google.android.gms.drive;

import android.app.Activity;
import android.os.Bundle;

public class CreateFileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
