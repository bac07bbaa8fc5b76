/*
 * Makes the owner's cursor visible once the field is tapped; RichEditTextView hides it at setup.
 */
package com.elranex.smb.adrouterclient.ui.widget;

import android.view.View;

class EditTextClickListener implements View.OnClickListener {
    final RichEditTextView owner;

    EditTextClickListener(RichEditTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.editText.setCursorVisible(true);
    }
}
