/*
 * Click handler that hides the soft keyboard, using the clicked view's window token and the input
 * method manager from the login activity.
 */
package com.elranex.smb.adrouterclient.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener
    implements android.view.View.OnClickListener
{
    final PreLogin login;

    HideKeyboardListener(PreLogin prelogin)
    {
        login = prelogin;
    }

    @Override
    public void onClick(View view)
    {
        ((InputMethodManager)login.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
