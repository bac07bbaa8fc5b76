package com.elranex.smb.adrouterclient.ui;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.ui.widget.FilterFactory;
import com.elranex.smb.adrouterclient.ui.widget.TextFilter;

class FirstLoginPasswordValidator
    implements TextFilter
{
    final PreFirstLogin login;

    FirstLoginPasswordValidator(PreFirstLogin prefirstlogin)
    {
        login = prefirstlogin;
    }

    /**
     * Filter for the confirm field. It returns an error string resource when the input differs
     * from passwordView, case-sensitively. Otherwise it returns RESULT_OK.
     */
    @Override
    public int checkInput(String s)
    {
        if(!s.equals(login.passwordView.getValue()))
            return R.string.pre_firstlogin_diffpasswd;
        else
            return FilterFactory.RESULT_OK;
    }
}
