/*
 * Immutable wrapper around a single String value.
 */
package app.emoticon.store;

public class EmoticonName {

    public final String value;

    public EmoticonName(String value) {
        this.value = value;
    }

}
