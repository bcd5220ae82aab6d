/*
 * ResultBase subtype carrying one enabled flag fixed at construction.
 */
package app.conversion.result;

public class EnabledResult extends ResultBase {
    public final boolean enabled;

    public EnabledResult(boolean enabled) {
        this.enabled = enabled;
    }
}
