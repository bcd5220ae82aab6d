package app.chat.rooms.view;

/**
 * The refresh timer's listener: it names the presenter whose rooms are re-sorted on each tick.
 */
public class RoomsLoadedListener implements RefreshTimer.TimerListener {
    public final FeedPresenter presenter;

    public RoomsLoadedListener(FeedPresenter presenter) {
        this.presenter = presenter;
    }
}
