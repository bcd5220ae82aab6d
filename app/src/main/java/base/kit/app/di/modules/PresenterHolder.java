package base.kit.app.di.modules;

import feed.vote.task.VoteTask;

/**
 * Holds the vote task that ReportFragment wires in onCreate and sendReport runs.
 */
public final class PresenterHolder {
    public VoteTask task;
}
