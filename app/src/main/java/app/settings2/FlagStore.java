/*
 * A single persisted boolean with a getter and a setter.
 */
package app.settings2;

public interface FlagStore {
    boolean getFlag();

    void setFlag(boolean z);
}
