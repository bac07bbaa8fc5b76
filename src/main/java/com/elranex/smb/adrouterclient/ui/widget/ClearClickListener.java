/*
 * Handles the delete button of a RichEditTextView by clearing its text and hiding the button
 * again.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final RichEditTextView owner;

    ClearClickListener(RichEditTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clearing fires the owner's text watcher, which also hides the button once the text is
        // empty.
        this.owner.editText.setText("");
        this.owner.editText.setFocusable(true);
        this.owner.setDeleteViewVisibility(false);
    }
}
