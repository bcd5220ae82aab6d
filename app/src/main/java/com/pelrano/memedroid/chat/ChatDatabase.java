/*
 * Declares the Room chat database at schema version 23, with schema export turned off. It holds
 * five entity tables and gives access to them through a single ChatDao.
 */
package com.pelrano.memedroid.chat;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.chat.db.dao.ChatDao;
import app.chat.db.dao.FirstTimestampEntity;
import app.chat.db.dao.MessageEntity;
import app.chat.db.dao.PendingMessageEntity;
import app.chat.db.dao.RoomEntity;
import app.chat.db.dao.VisitHistoryEntity;

@Database(entities = {MessageEntity.class, PendingMessageEntity.class, RoomEntity.class,
        VisitHistoryEntity.class, FirstTimestampEntity.class}, exportSchema = false, version = 23)
public abstract class ChatDatabase extends RoomDatabase {

    public abstract ChatDao chatDao();
}
