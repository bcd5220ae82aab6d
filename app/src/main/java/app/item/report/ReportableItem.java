/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package app.item.report;

public interface ReportableItem {
}
