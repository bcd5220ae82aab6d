/*
 * Posted after the banner is removed so the ad container lays out again.
 */
package app.base;

public final class AfterRemoveLayout implements Runnable {
	public final ContentActivity owner;

	public AfterRemoveLayout(ContentActivity owner) { this.owner = owner; }

	@Override public final void run() { owner.getAdContainer().requestLayout(); }
}
