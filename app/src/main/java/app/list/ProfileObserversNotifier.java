/*
 * Posted to the main handler after an avatar update; it tells each registered listener that the
 * profile changed.
 */
package app.list;

public class ProfileObserversNotifier implements Runnable
{
    public final UserProfileManager manager;

    public ProfileObserversNotifier(UserProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        // Holds the set's own monitor for the whole loop.
        synchronized(this.manager.observers)
        {
            for (UserProfileObserver.ProfileChangeListener listener : this.manager.observers)
            {
                listener.onProfileChanged();
            }
        }
    }
}
