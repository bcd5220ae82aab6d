/*
 * Posted after the banner is added so the ad container lays out again.
 */
package app.base;

public final class AfterAddLayout implements Runnable {
	public final ContentActivity owner;

	public AfterAddLayout(ContentActivity owner) { this.owner = owner; }

	@Override public final void run() { owner.getAdContainer().requestLayout(); }
}
