/*
 * Static helpers that start a StringBuilder from one char or string, and append two strings to an
 * existing builder.
 */
package app.text.helper;

public class LogMessageBuilder {
    public static StringBuilder newBuilderFromChar(char value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderFrom(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * Mutates the caller's builder and returns its entire contents, so any text already in the
     * builder comes before first and second.
     */
    public static String appendPair(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
