/*
 * Loads one page of the user's uploads and turns it into a sorted MyUploadsResult. For the first
 * page it also pages through items still in moderation, in up to six requests of 100. It then
 * gives those items negative ids and status 2, sets the current user as uploader of every item,
 * maps the items to models and sorts them with MyUploadsComparator.
 */
package myuploads.data;

import app.account.AccountService;
import app.account.UserSession;
import app.auth.model.LoginResult2;
import app.core.error.ApiException;
import app.feed.data.Item;
import app.feed.data.ItemMapper;
import myuploads.data.MyUploadsSource.MyUploadsPage;
import myuploads.load.MyUploadsLoader;
import myuploads.load.MyUploadsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyUploadsRepository implements MyUploadsLoader {

    public final MyUploadsSource source;
    public final ItemMapper uploadsMapper;
    public final AccountService moderationInfo;

    public MyUploadsRepository(MyUploadsSource source, ItemMapper uploadsMapper, AccountService moderationInfo) {
        this.source = source;
        this.uploadsMapper = uploadsMapper;
        this.moderationInfo = moderationInfo;
    }

    @Override
    public MyUploadsResult load(int offset) throws ApiException {
        MyUploadsResult response = new MyUploadsResult();
        // First request: items in moderation (only for offset 0) and published items
        int sizePhase1 = 100, sizePhase2 = 100;
        // Only offset 0 asks for in-moderation items. A later page passes -1, so the source leaves
        // that section out and only the published list advances.
        int offset1 = offset == 0 ? 0 : -1;
        int size1 = offset == 0 ? sizePhase1 : 0;
        int offset2 = offset, size2 = sizePhase2;
        MyUploadsPage page1 = source.fetchPage(offset1, size1, offset2, size2);
        List<Item> phase1Items = new ArrayList<>(page1.itemsInModeration);
        List<Item> phase2Items = new ArrayList<>(page1.publishedItems);
        response.approvedCount = page1.approvedCount;
        response.inModerationCount = page1.inModerationCount;
        response.rejectedCount = page1.rejectedCount;
        // A short published list means the end was reached. For example, offset 0 with 100
        // published items gives nextOffset 100, while 40 items gives -1.
        response.nextOffset = phase2Items.size() < sizePhase2 ? -1 : offset + phase2Items.size();
        if (size1 > 0 && page1.itemsInModeration.size() == sizePhase1) {
            // Load more in-moderation
            boolean loadFurtherInModeration = true;
            // The pre-decrement allows five extra requests, at offsets 100 to 500. The loop stops
            // early when a page comes back with fewer than 100 items.
            for (int maxAttempts = 5, count = 0; loadFurtherInModeration && --maxAttempts >= 0; ) {
                count += sizePhase1;
                int inModerationOffset = count;
                MyUploadsPage newPage = source.fetchPage(inModerationOffset, sizePhase1, -1, 0);
                phase1Items.addAll(newPage.itemsInModeration);
                loadFurtherInModeration = newPage.itemsInModeration.size() == sizePhase1;
            }
        }
        // Negative ids and status for items in moderation
        for (Item itemApi : phase1Items) {
            // The id is built before the uploader is overwritten below, so it hashes the uploader
            // the server sent. Negating the absolute value keeps the id at or below zero, even for
            // Integer.MIN_VALUE.
            itemApi.id = -Math.abs((itemApi.uploader + itemApi.createdAt).hashCode());
            itemApi.status = 2;
        }
        // Authorship
        LoginResult2 accountInfo = moderationInfo.getSession();
        // Without a session, every uploader becomes null.
        String userId = accountInfo == null ? null : ((UserSession) accountInfo).getUsername();
        for (Item o : phase1Items) { o.uploader = userId; }
        for (Item o : phase2Items) { o.uploader = userId; }
        // Map
        response.items.addAll(uploadsMapper.toModels(phase1Items));
        response.items.addAll(uploadsMapper.toModels(phase2Items));
        // Sort
        Collections.sort(response.items, new MyUploadsComparator(this));
        return response;
    }
}
