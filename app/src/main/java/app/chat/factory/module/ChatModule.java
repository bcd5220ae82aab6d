/*
 * Empty module object; its provider classes hold it and only check it is non-null.
 */
package app.chat.factory.module;

public class ChatModule {
}
