package com.elranex.smb.adrouterclient.cache;

/**
 * Action kinds for an ad; AdEntry defaults to CUSTOM.
 */
public enum ClickType {
    CUSTOM,USB,URL
}
