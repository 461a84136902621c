package com.talrabex.insight.server.backend;

/**
 * Sort keys of the backend.
 */
public class TrinityConnector {
    /**
     * Width of one field in a sort string, so that each field starts at the same place.
     */
    public static final int SORT_VALUE_WIDTH = 40;

    /**
     * The trimmed value as a fixed-width key; a value of digits alone is left-padded with zeros so
     * that numbers sort by value.
     */
    public static String convertSortValue(String value) {
        StringBuilder key = new StringBuilder(value == null ? "" : value.trim());
        // Null or empty input pads with spaces. A sign or a decimal point makes the value text,
        // padded on the right.
        boolean number = key.length() > 0 && key.chars().allMatch(Character::isDigit);
        while (key.length() < SORT_VALUE_WIDTH) {
            key.insert(number ? 0 : key.length(), number ? '0' : ' ');
        }
        // "42" becomes 38 zeros and then 42. Values longer than 40 keep only their first 40
        // characters.
        return key.substring(0, SORT_VALUE_WIDTH);
    }
}
