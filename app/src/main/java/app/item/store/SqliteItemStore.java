/*
 * Persists feed items in SQLite as one JSON text column per item id, plus a link table tying item
 * ids to numeric sources. writeItem serializes an item through the converter and cipher and
 * upserts it; readItem reverses those steps. Every read method pairs each acquire() with one
 * close(). A source id of 0 means no source: addItem stores an item without a link, and
 * getItemsBySource(0) returns every stored item.
 */
package app.item.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.feed.data.ImagePost;
import app.feed.data.Item;
import app.feed.data.ItemJsonParser;
import app.feed.data.MediaItem;
import app.database.RefCountedDatabase;
import app.prefs.CipherException;
import app.prefs.ValueCipher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SqliteItemStore extends RefCountedDatabase implements ItemStore
{
    // pass-through cipher: content is stored unchanged
    public final ValueCipher obfuscator = new ValueCipher()
    {
        // Both directions return the input unchanged, so the key has no effect and the content
        // column holds plain JSON text.
        @Override
        public String obfuscate(String value, String key)
        {
            return value;
        }

        @Override
        public String unobfuscate(String value, String key) throws CipherException
        {
            return value;
        }
    };

    // converts items to and from their stored JSON
    public final ItemJsonParser converter;
    public final Context context;

    public SqliteItemStore(Context context, ItemJsonParser converter)
    {
        this.converter = converter;
        // Keeps the application context so a long-lived store does not hold a shorter-lived one.
        this.context = context.getApplicationContext();
    }

    @Override
    public SQLiteOpenHelper createHelper()
    {
        return new ItemDbHelper(context);
    }

    @Override
    public void addItemsToSource(final Collection<Item> items, final int sourceId)
    {
        // writeItem starts its own runInTransaction call for each item's inserts inside this outer
        // callback.
        runInTransaction(new Transaction()
        {
            @Override
            public Object run(SQLiteDatabase database)
            {
                for (Item item : items)
                {
                    writeItem(item, sourceId);
                }
                return null;
            }
        });
    }

    @Override
    public List<Item> getItemsBySource(int sourceId)
    {
        SQLiteDatabase db = acquire();
        Cursor cursor;
        // Source 0 reads the whole items table in no set order; other sources join through the
        // link table.
        if (sourceId == 0)
        {
            cursor = db.query("items", null, null, null, null, null, null);
        }
        else
        {
            // Ordering by the link row's rowid returns items in the order they were first linked.
            // A repeat link is ignored in writeItem, so the item keeps its first position.
            String sql = "SELECT i.item_id,content " +
                    "FROM items i INNER JOIN items_to_sources r ON (i.item_id=r.item_id) " +
                    "WHERE source=? " +
                    "ORDER BY r.rowid ASC";
            cursor = db.rawQuery(sql, new String[]{String.valueOf(sourceId)});
        }
        try
        {
            List<Item> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext())
            {
                Item item = readItem(cursor);
                // Rows whose content fails the cipher or the JSON parse come back null and are
                // left out, so the list can be shorter than the cursor.
                if (item != null)
                    items.add(item);
            }

            return items;
        }
        finally
        {
            // Closing in finally releases the cursor and the database reference even when reading
            // throws.
            cursor.close();
            close();
        }
    }

    @Override
    public void addItem(Item item)
    {
        writeItem(item, 0);
    }

    @Override
    public void removeSource(int source)
    {
        // Links are deleted first so the second delete sees this source gone and removes every
        // item no longer linked anywhere. Items stored with addItem have no link and are removed
        // too.
        acquire().delete("items_to_sources", "source=" + source, null);
        acquire().delete("items", "item_id NOT IN (SELECT item_id FROM items_to_sources)", null);
        close();
        close();
    }

    @Override
    public Item getItem(long id)
    {
        Cursor cursor = acquire().query("items", null, "item_id=?",
                new String[]{String.valueOf(id)}, null, null, null);
        try
        {
            // An unknown id leaves the cursor empty and yields null.
            return cursor.moveToFirst() ? readItem(cursor) : null;
        }
        finally
        {
            cursor.close();
            close();
        }
    }

    public final Item readItem(Cursor cursor)
    {
        try
        {
            String content = cursor.getString(cursor.getColumnIndex("content"));
            content = obfuscator.unobfuscate(content, "vo9ykHemt3");
            return converter.parseItem(new JSONObject(content));
        }
        catch (CipherException | JSONException e)
        {
            // Bad content is reported as null rather than thrown.
            return null;
        }
    }

    public void writeItem(Item item, final int sourceId)
    {
        final long itemId = item.id;
        JSONObject object = new JSONObject();
        String json;
        try
        {
            // type 1 = image post, type 2 = media item; other items are stored without content
            if (item instanceof ImagePost)
            {
                converter.writeItem(item, object);
                ImagePost post = (ImagePost) item;
                object.put("type", 1);
                object.put("url", post.url);
                json = object.toString();
            }
            else if (item instanceof MediaItem)
            {
                converter.writeItem(item, object);
                MediaItem media = (MediaItem) item;
                object.put("type", 2);
                object.put("url", media.url);
                object.put("preview", media.previewUrl);
                json = object.toString();
            }
            else
            {
                json = null;
            }
        }
        catch (JSONException e)
        {
            // On a JSON failure the item is still stored, with null content.
            e.printStackTrace();
            json = null;
        }
        final String content = obfuscator.obfuscate(json, "vo9ykHemt3");

        runInTransaction(new Transaction(true)
        {
            @Override
            public Object run(SQLiteDatabase database)
            {
                ContentValues values = new ContentValues();
                values.put("item_id", itemId);
                values.put("content", content);
                // CONFLICT_REPLACE overwrites the row with the same item_id, so writing an item
                // again replaces its content.
                database.insertWithOnConflict("items", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);

                // Source 0 skips the link, which is how addItem stores an item without a source.
                if (sourceId != 0)
                {
                    ContentValues values2 = new ContentValues();
                    values2.put("item_id", itemId);
                    values2.put("source", sourceId);
                    // UNIQUE(item_id, source) with CONFLICT_IGNORE keeps one link per pair; a
                    // repeat insert leaves the first row in place.
                    database.insertWithOnConflict("items_to_sources", null, values2,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
                return null;
            }
        });
    }

    /**
     * SQLiteOpenHelper for this item store.
     */
    public static final class ItemDbHelper extends SQLiteOpenHelper
    {
        public ItemDbHelper(Context context)
        {
            super(context, "items.db", null, 7);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            String create = "CREATE TABLE IF NOT EXISTS items (" +
                    "item_id long primary key ," +
                    "content text);";
            db.execSQL(create);

            create = "CREATE TABLE IF NOT EXISTS items_to_sources (" +
                    "_id int PRIMARY KEY," +
                    "item_id long," +
                    "source int," +
                    "UNIQUE(item_id,source)" +
                    ");";
            db.execSQL(create);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Any upgrade drops both tables and recreates them, so stored items and links are
            // discarded rather than migrated.
            db.execSQL("DROP TABLE IF EXISTS items");
            db.execSQL("DROP TABLE IF EXISTS items_to_sources");
            onCreate(db);
        }
    }
}
