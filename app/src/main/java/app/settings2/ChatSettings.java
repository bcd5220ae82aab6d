/*
 * Chat preferences read as integer modes and a flag, plus a way to clear one mode.
 */
package app.settings2;

public interface ChatSettings {
    int getAutoplayMode();

    int getCommunicationMode();

    int getDesiredLanguage();

    boolean isOnlyNewEnabled();

    void clearCommunicationMode();
}
