/*
 * Empty interface that ChatComponentImpl implements; it declares no methods.
 */
package app.di.chat;

public interface ChatComponent {
}
