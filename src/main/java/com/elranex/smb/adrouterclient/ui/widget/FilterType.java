/*
 * Names the kinds of field validation a RichEditTextView can use, each with an int code read from
 * layout attributes.
 */
package com.elranex.smb.adrouterclient.ui.widget;

public enum FilterType {
    commonName(0),
    password(1),
    ip(2);

    /**
     * Code stored in the filterType layout attribute and passed to FilterFactory.
     */
    int value;

    private FilterType(int value) {
        this.value = value;
    }

    public static FilterType fromValue(int value) {
        switch (value) {
            case 0:
                return commonName;
            case 1:
                return password;
            case 2:
                return ip;
            default:
                // Unknown codes fall back to commonName, so a value of 7 gives commonName.
                return commonName;
        }
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        switch (getValue()) {
            case 0:
                return "Common Name";
            case 1:
                return "Password";
            case 2:
                return "IP address";
            default:
                return "Invilid Type";
        }
    }
}
