/*
 * Shows a fixed backup-progress layout after a Drive save succeeds; onClickGoBack takes a View, as
 * a layout click handler does, and only closes the screen.
 */
package com.garbenia.datarecovery.deepScan.activities

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.privolor.delete.video.recovery.data.recovery.trashbin.R

class ShowBackupProgressActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_backup_progress)
    }

    fun onClickGoBack(view: View) {
        finish()
    }
}
