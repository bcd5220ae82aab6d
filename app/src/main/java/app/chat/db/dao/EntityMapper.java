/*
 * Converts Room entity rows into cache model types: stored messages become SortableKey values and
 * pending messages become RoomInfo values. Both methods keep the input's iteration order and copy
 * one entity field per argument. An empty collection gives an empty list.
 */
package app.chat.db.dao;

import app.cache.model2.RoomInfo;
import app.cache.model2.SortableKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntityMapper {
    public List<SortableKey> toMessages(Collection<MessageEntity> messages) {
        ArrayList<SortableKey> result = new ArrayList<>(messages.size());
        for (MessageEntity message : messages) {
            result.add(new SortableKey(message.id, message.roomId, message.userId, message.body, message.timestamp));
        }
        return result;
    }

    public List<RoomInfo> toPendingMessages(Collection<PendingMessageEntity> messages) {
        ArrayList<RoomInfo> result = new ArrayList<>(messages.size());
        for (PendingMessageEntity message : messages) {
            // Argument order follows the entity constructor: id, previousMessageId, username,
            // body, timestamp, retryCount.
            result.add(new RoomInfo(message.id, message.previousMessageId,
                    message.username, message.messageBody, message.timestamp, message.retryCount));
        }
        return result;
    }
}
