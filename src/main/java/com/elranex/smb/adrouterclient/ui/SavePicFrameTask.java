/*
 * Writes the composed ad bitmap to a JPEG file off the main thread and then reports the result on
 * the UI thread. On success, the background step records the file, its path and its name in
 * ModuleRegistry and sets the activity's exitConfirmDisabled flag. The post step hides the save
 * progress bar, shows a success or failure toast, tidies the edit texts and calls
 * onLeftButtonClick. The caller hands the bitmap over, and this task recycles it.
 */
package com.elranex.smb.adrouterclient.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class SavePicFrameTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Edit texts whose cursors and hints are reset once the save finishes.
     */
    private final ArrayList<EditText> editTexts;
    private final String picPath;
    private final Bitmap bitmap;
    private final File file;
    final AdmakingModuleMain activity;

    private final String fileBaseName;

    SavePicFrameTask(AdmakingModuleMain activity, Bitmap bitmap, File file, String picPath, String fileBaseName, ArrayList<EditText> editTexts) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.file = file;
        this.picPath = picPath;
        this.fileBaseName = fileBaseName;
        this.editTexts = editTexts;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // try-with-resources closes the stream whether or not compress succeeds; a failure to open
        // or write ends up in the catch and leaves every flag untouched.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 of 100. The registry fields and the saved and exit flags are set only
            // when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                ModuleRegistry.savedFile = file;
                ModuleRegistry.savePath = picPath;
                // Example: a base name of ad_1 gives saveName ad_1.jpg. The file actually written
                // is the one passed in as file, not one built from this string.
                ModuleRegistry.saveName = fileBaseName + ".jpg";
                activity.exitConfirmDisabled = true;
                ModuleRegistry.pictureSaved = true;
                Logger.logInfo("AdmakingModuleMain: save picFrameLayout success!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled whether or not the write succeeded; after this it cannot be
        // drawn or compressed again by any caller.
        bitmap.recycle();
        // Success is read from the activity's exitConfirmDisabled field as it stands after the
        // write, not from what compress returned.
        return activity.exitConfirmDisabled;
    }

    @Override
    protected void onPostExecute(Boolean isSaved) {
        // onPostExecute runs on the UI thread, so the progress bar, the toasts and the edit texts
        // are touched here and not in doInBackground.
        activity.saveProgressBar.setVisibility(View.GONE);
        if (isSaved) {
            Toast.makeText(activity, R.string.ad_mod_pic_save_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.ad_mod_pic_save_failed, Toast.LENGTH_SHORT).show();
        }
        // Every edit text has its cursor hidden, and an empty one gets the click_add_text hint
        // back.
        for (EditText editText : this.editTexts) {
            Logger.logInfo("AdmakingModuleMain: hide flashing Cursor!");
            editText.setCursorVisible(false);
            if (editText.getText().toString().equals("")) {
                editText.setHint(activity.getString(R.string.click_add_text));
            }
        }
        // onLeftButtonClick is called with a null view after every save, whether it succeeded or
        // failed.
        activity.onLeftButtonClick(null);
    }
}
