package com.elranex.smb.adrouterclient.cache;

/**
 * Action kinds for an ad; DialogConfig defaults to CUSTOM.
 */
public enum ClickType {
    CUSTOM,USB,URL
}
