package com.elranex.smb.adrouterclient.utils;

import android.util.Patterns;

public class StringUtils {

    // Concatenates the hexadecimal code of every character.
    public static String encode(String str) {
        // Codes are not zero-padded, so "ab" gives "6162" but a tab character gives just "9".
        // Different inputs can therefore produce the same output.
        StringBuffer sb = new StringBuffer();
        char temp[] = str.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            if (i <= temp.length - 1) {
                sb.append(Integer.toHexString(temp[i]));
            } else {
                sb.append((int) temp[i]);
            }
        }
        return sb.toString();
    }

    // Inverse of encode for two-digit codes: every 2 hex digits give one character. Null gives "".
    public static String decode(String hex) {
        StringBuilder sb = new StringBuilder();
        if (hex == null) {
            return "";
        }
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    // The router answers with its logon page when the session is missing or lost. A JSON reply is
    // data, even when its values hold the word.
    public static boolean isLogonPage(String body) {
        return body != null && !body.trim().matches("(?s)[\\[{].*") && body.contains("logon");
    }

    // Without a session the router's root page is its logon page.
    public static boolean isRouterPage(String body) {
        return isLogonPage(body);
    }

    public static boolean isLoginConfirm(String body) {
        return body != null && body.contains("loginConfirm");
    }

    // A login reply that is not the logon page again means the login was accepted.
    public static boolean isLoginAccepted(String body) {
        return body != null && !isLogonPage(body);
    }

    public static boolean containsChinese(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c >= 0x4E00 && c <= 0x9FFF) {
                return true;
            }
        }
        return false;
    }

    // Characters from U+0800 take 3 bytes in UTF-8, which counts against the 32-byte SSID limit.
    public static boolean isWideChar(char c) {
        return c >= 0x0800;
    }

    // Dotted IPv4 address to a<<24|b<<16|c<<8|d; null when malformed.
    public static Integer ipToInt(String ip) {
        if (ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return null;
        }
        int value = 0;
        for (String part : ip.split("\\.")) {
            int n = Integer.parseInt(part);
            if (n > 255) {
                return null;
            }
            value = (value << 8) | n;
        }
        return value;
    }

    // Any non-empty password may be tried; the router decides whether it is right.
    public static boolean isValidPassword(String password) {
        return password != null && password.length() > 0;
    }

    // The whole text is a web address, with no scheme or with http:// or https://.
    public static boolean isValidOuterLink(String link) {
        if (link == null) {
            return false;
        }
        String rest = link.replaceFirst("^https?://", "");
        return !rest.matches("(?s)[A-Za-z][A-Za-z0-9+.-]*://.*") && Patterns.WEB_URL.matcher(rest).matches();
    }

    // The text holds something that looks like a web address.
    public static boolean isUrlFormat(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).find();
    }

    public static boolean isValidFileName(String name) {
        return name != null && name.matches("[^\\\\/:*?\"<>|\\p{Cntrl}]+");
    }
}
