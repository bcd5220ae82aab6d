/*
 * Mutable ResultBase subtype bundling text, flags, a number, a code and a message, all starting at
 * Java defaults.
 */
package app.conversion.result;

public class DetailedResult extends ResultBase {
    public String text;
    public boolean enabled;
    public boolean checked;
    public int number;
    public int code;
    public String message;
    public boolean success;
    public boolean cancelled;

    public DetailedResult() {}
}
