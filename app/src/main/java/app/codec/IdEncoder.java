package app.codec;

/**
 * Turns the 1-based codes the media classes store into the 0-based ordinals their checks compare.
 */
public final class IdEncoder {
	private IdEncoder() {}

	public static int decode(int code) {
		return code - 1;
	}
}
