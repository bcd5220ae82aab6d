/*
 * A ListenerView whose constructor builds a ReportItemRequest from a fixed item endpoint and the
 * session returned by getSession().
 */
package app.item.report;

import android.content.Context;

import app.ui2.ListenerView;

public class ItemReportController extends ListenerView implements ReportableItem {

        public final ReportItemRequest reportRequest;

        public ItemReportController(Context context) {
                super(context);
                this.reportRequest = new ReportItemRequest("https://appv2.service.example/item/", getSession());
        }

}
