// Stand-in for Brigadier's StringReader: a cursor over the typed command.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    /** Reads while the predicate holds. */
    private String readWhile(java.util.function.IntPredicate allowed) {
        int start = cursor;
        while (canRead() && allowed.test(peek())) cursor++;
        return string.substring(start, cursor);
    }

    public String readUnquotedString() {
        return readWhile(c -> isAllowedInUnquotedString((char) c));
    }

    /** Reads up to the next space. */
    public String readToken() {
        return readWhile(c -> c != ' ');
    }

    public String readQuotedString() throws CommandSyntaxException {
        // Skips the opening character unchecked and keeps any escaped character; Brigadier throws
        // on a missing opening quote and on escaping anything but a quote or backslash.
        cursor++;
        StringBuilder result = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (escaped) {
                result.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == '"') {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public String readString() throws CommandSyntaxException {
        // Only a double quote starts a quoted string here; Brigadier also accepts a single quote.
        return canRead() && peek() == '"' ? readQuotedString() : readUnquotedString();
    }

    public double readDouble() throws CommandSyntaxException {
        String number = readWhile(c -> c >= '0' && c <= '9' || c == '.' || c == '-');
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(number.isEmpty() ? "Expected double" : "Invalid double '" + number + "'");
        }
    }

    public int readInt() throws CommandSyntaxException {
        String number = readWhile(c -> c >= '0' && c <= '9' || c == '-');
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException(number.isEmpty() ? "Expected integer" : "Invalid integer '" + number + "'");
        }
    }
}
