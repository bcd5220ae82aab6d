/*
 * Abstract base that holds a view of a RepliesView type and a replaceable Hooks object, which
 * defaults to an empty implementation.
 */
package newsfeed.presenter;

import app.comment.presenter.RepliesView;

public abstract class Presenter<E extends RepliesView> {

    public Hooks hooks = new Hooks() { };
    public final E view;

    public Presenter(E view) {
        this.view = view;
    }

    public interface Hooks {

    }
}
