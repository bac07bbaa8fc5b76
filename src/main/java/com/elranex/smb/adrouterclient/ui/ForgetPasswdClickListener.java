/*
 * Shows the two forgotten-password hint texts on the login screen and fills them from their string
 * resources.
 */
package com.elranex.smb.adrouterclient.ui;

import android.view.View;

import com.elranex.smb.adrouterclient.R;

class ForgetPasswdClickListener
    implements android.view.View.OnClickListener
{
    final PreLogin login;

    ForgetPasswdClickListener(PreLogin prelogin)
    {
        login = prelogin;
    }

    @Override
    public void onClick(View view)
    {
        // Clicking again just resets the same two texts.
        login.forgetPasswdInfo1.setVisibility(View.VISIBLE);
        login.forgetPasswdInfo2.setVisibility(View.VISIBLE);
        login.forgetPasswdInfo1.setText(R.string.forget_passwd_info1);
        login.forgetPasswdInfo2.setText(R.string.forget_passwd_info2);
    }
}
