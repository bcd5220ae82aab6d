/*
 * Callback that profile listeners implement to hear of profile changes.
 */
package app.list;

public interface UserProfileObserver
{
    public static interface ProfileChangeListener
    {
        public void onProfileChanged();
    }
}
