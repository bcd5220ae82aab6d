/*
 * Four constant int arrays: layoutAttrs holds 19 consecutive increasing values, and progressAttrs,
 * dividerAttrs and bannerAttrs hold one, one and four values.
 */
package app.res;

public final class AttrIds {

	public static final int[] layoutAttrs = {
            2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637,
            2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644,
            2130968645, 2130968646, 2130968647, 2130968648, 2130968649
    };
    
    public static final int[] progressAttrs = {
    	2130969027
    };

    public static final int[] dividerAttrs = {
            2130969194
    };

	public static final int[] bannerAttrs = {
			2130969009, 2130969337, 2130969340, 2130969344
	};
}
