/*
 * Stateless module with only a no-argument constructor and no members.
 */
package app.di.chat;

public class ChatModule {

    public ChatModule() {
    }

}
