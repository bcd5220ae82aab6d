/*
 * Two interfaces with no methods, usable only as types.
 */
package app.emoticon.listeners;

public interface PopupCallbacks {

    interface Listener {
    }
}
