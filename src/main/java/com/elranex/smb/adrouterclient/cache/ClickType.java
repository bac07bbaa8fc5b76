package com.elranex.smb.adrouterclient.cache;

/**
 * Action kinds for a dialog; DialogConfig defaults to CUSTOM.
 */
public enum ClickType {
    CUSTOM,USB,URL
}
