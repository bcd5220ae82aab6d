/*
 * Scrolls the fragment's comment list to a position; beyond 10 it first jumps to ten rows before,
 * so the smooth scroll covers only those last ten rows.
 */
package app.comments.ui;

public class ScrollToPositionTask implements Runnable {
    public final CommentFragment owner;
    public final int position;

    public ScrollToPositionTask(CommentFragment owner, int i) {
        this.owner = owner;
        this.position = i;
    }

    @Override
    public void run() {
        int i = this.position;
        if (i > 10) {
            this.owner.mViewHolder.onItemClick.scrollToPosition(i - 10);
        }
        this.owner.mViewHolder.onItemClick.smoothScrollToPosition(this.position);
    }
}
