/*
 * Uploads one file, taken from Constants.FILE_TO_UPLOAD, to Google Drive through Drive's
 * create-file screen. onCreate works out the MIME type, extension and base name, then starts
 * Google sign-in with the Drive file scope. A successful sign-in result builds the Drive clients
 * and calls saveFileToDrive, which creates empty contents. createFileIntentSender then writes the
 * file's bytes into those contents and opens the create-file screen. That screen's result either
 * opens ShowBackupProgressActivity or closes this one. The order matters, because both clients are
 * set only after sign-in and are dereferenced with !! from then on.
 */
package com.garbenia.datarecovery.deepScan.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.drive.CreateFileActivityOptions
import com.google.android.gms.drive.Drive
import com.google.android.gms.drive.DriveClient
import com.google.android.gms.drive.DriveContents
import com.google.android.gms.drive.DriveResourceClient
import com.google.android.gms.drive.MetadataChangeSet
import com.google.android.gms.tasks.Task
import com.privolor.delete.video.recovery.data.recovery.trashbin.helpers.deepScan.Constants
import com.privolor.delete.video.recovery.data.recovery.trashbin.utils.Utils

import java.io.File
import java.io.IOException

class BackupToDriveActivity : Activity() {
    private var mDriveClient: DriveClient? = null
    private var mDriveResourceClient: DriveResourceClient? = null
    private var mFile: File? = null
    /**
     * These three are set together in onCreate and are later used as the Drive file's type and as
     * its title in the form name.extension.
     */
    private var fileExtension: String? = ""
    private var mimeType: String? = ""




    private var fileName: String? = ""


    companion object {
        var TAG = "drive-quickstart"
        /**
         * These request codes tell apart the results that reach onActivityResult.
         */
        private val REQUEST_CODE_SIGN_IN = 0
        private val REQUEST_CODE_CAPTURE_IMAGE = 1
        private var REQUEST_CODE_CREATOR = 2
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When this is null, no type or name is derived, but sign-in below still starts.
        mFile = Constants.FILE_TO_UPLOAD

        if (mFile != null) {

            // For a recovery file, the type, extension and name come from the path that
            // Utils.replaceWithOriginalExtensions returns, while the uploaded bytes are still read
            // from mFile itself.
            if (Utils.isRecovery(mFile!!)) {

                val fullPathName =
                    Utils.replaceWithOriginalExtensions(mFile!!.absolutePath)
                val recoveryFile = File(fullPathName)
                mimeType = Utils.getMimeType(this,Uri.fromFile(recoveryFile))
                fileExtension = Utils.getFileExt(recoveryFile.name)
                fileName = recoveryFile.nameWithoutExtension
            } else {
                mimeType = Utils.getMimeType(this,Uri.fromFile(mFile))
                fileExtension = Utils.getFileExt(mFile!!.name)
                fileName = mFile!!.nameWithoutExtension
            }
        }
        signIn()
    }

    /**
     * This needs mDriveClient from a successful sign-in. The whole file goes in as one byte array,
     * and the metadata and contents then seed the create-file screen. The returned task finishes
     * with null once that screen has been launched under REQUEST_CODE_CREATOR.
     */
    private fun createFileIntentSender(
        driveContents: DriveContents
    ): Task<Void> {
        Log.i(TAG, "New contents created.")

        val outputStream = driveContents.outputStream

        // Write the file bytes into the Drive contents.
        val videoToByte = Utils.convertVideoToBytes(this, mFile)
        // A failed write fails the task, so the create-file screen does not open with a partial
        // file.
        try {
            outputStream.write(videoToByte)
        } catch (e: IOException) {
            Log.w(TAG, "Unable to write file contents.", e)
            throw e
        }

        // Create the initial metadata - MIME type and title.
        val metadataChangeSet = MetadataChangeSet.Builder()
            .setMimeType(mimeType!!)
            .setTitle("$fileName.$fileExtension")
            .build()


        // Set up options to configure and display the create file activity.
        val createFileActivityOptions = CreateFileActivityOptions.Builder()
            .setInitialMetadata(metadataChangeSet)
            .setInitialDriveContents(driveContents)
            .build()
        // task.result throws when the sender request failed, so that failure passes down the chain
        // and nothing is launched.
        return mDriveClient!!.newCreateFileActivityIntentSender(createFileActivityOptions)
            .continueWith<Void> { task ->
                startIntentSenderForResult(task.result, REQUEST_CODE_CREATOR, null, 0, 0, 0)
                null
            }
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Start sign in activity.
     */
    private fun signIn() {
        Log.i(TAG, "Start sign in")
        val googleSignInClient = buildGoogleSignInClient()
        startActivityForResult(googleSignInClient.signInIntent, REQUEST_CODE_SIGN_IN)
    }

    /**
     * Build a Google SignIn client.
     */
    private fun buildGoogleSignInClient(): GoogleSignInClient {
        // This is the default sign-in plus Drive.SCOPE_FILE, the scope the Drive clients built
        // after sign-in rely on.
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Drive.SCOPE_FILE)
                .build()
        return GoogleSignIn.getClient(this, signInOptions)
    }

    /**
     * Create a new file and save it to Drive.
     */
    private fun saveFileToDrive(mBitmapToSave: Bitmap?) {
        // Creating the contents, writing the bytes and launching the screen form one task chain. A
        // failure at any step, including the rethrown IOException, reaches the single listener
        // below, which only logs it.
        Log.i(TAG, "Creating new contents.")

        // This throws if it runs before onActivityResult has built the client.
        val mDriveResourceClient: DriveResourceClient = this.mDriveResourceClient!!
        mDriveResourceClient
            .createContents()
            .continueWithTask { task ->
                val contents: DriveContents = task.getResult()!!
                createFileIntentSender(contents)
            }
            .addOnFailureListener { e ->
                Log.w(
                    TAG,
                    "Failed to create new contents.",
                    e
                )
            }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK sign-in builds the clients and starts the upload; any other sign-in
        // result leaves this screen open with nothing more done.
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            Log.i(TAG, "Sign in request code")
            // Called after user is signed in.
            if (resultCode == RESULT_OK) {
                // Both clients are built for the last signed-in account, and the !! throws if no
                // account is recorded.
                Log.i(TAG, "Signed in successfully.")
                // Use the last signed in account here since it already have a Drive scope.
                mDriveClient = Drive.getDriveClient(this, GoogleSignIn.getLastSignedInAccount(this)!!)
                // Build a drive resource client.
                mDriveResourceClient = Drive.getDriveResourceClient(this, GoogleSignIn.getLastSignedInAccount(this)!!)
                // Upload the selected file.
                saveFileToDrive(Utils.getBitmapFromFile(mFile))
            }
        } else if (requestCode == REQUEST_CODE_CREATOR) {
            Log.i(TAG, "creator request code")
            // Called after a file is saved to Drive.
            when (resultCode) {
                // Any result other than OK or canceled is ignored and leaves this screen open.
                RESULT_OK -> {
                    Log.e(TAG, "File successfully saved.")
                    startActivity(Intent(this,ShowBackupProgressActivity::class.java))
                    finish()
                }
                RESULT_CANCELED -> {
                    finish()
                }
            }
        }
    }
}
