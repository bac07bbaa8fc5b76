package com.elranex.smb.adrouterclient.ui.widget;

import com.elranex.smb.adrouterclient.utils.StringUtils;

import java.util.regex.Pattern;

/**
 * Builds the default filter for a FilterType. The result codes are not resource ids, so they never
 * collide with the string ids that filters return as errors.
 */
public class FilterFactory {
    public static final int RESULT_OK = 0;
    public static final int RESULT_CONTINUE = -1;
    // Dotted IPv4 address, each part 0 to 255.
    public static final Pattern IP_PATTERN = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private static final FilterFactory instance = new FilterFactory();

    // A null type gives no filter, so any input is valid.
    public static TextFilter create(FilterType type) {
        if (type == null) {
            return null;
        }
        if (type == FilterType.password) {
            return new PasswordFilter(instance);
        }
        if (type == FilterType.ip) {
            return new IpFilter(instance);
        }
        return new EmptyFilter(instance);
    }

    // One extra per wide character, added to the text length.
    public int getExtraLength(String text) {
        int extra = 0;
        for (char c : text.toCharArray()) {
            if (StringUtils.isWideChar(c)) {
                extra++;
            }
        }
        return extra;
    }
}
