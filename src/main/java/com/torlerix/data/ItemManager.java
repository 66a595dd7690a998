/*
 * Writes ItemRecord values into the L003 table through the shared DBAdapter, keeping the record's
 * own id.
 */
package com.torlerix.data;

import android.content.Context;

public class ItemManager {
    private DBAdapter database;

    private Context context;
    public static final String[] columns = DBAdapter.l003Columns;

    public ItemManager(Context _context, DBAdapter activeDatabase){
        database = activeDatabase;
        context = _context;
    }

    /**
     * Two of the nine insert arguments are fixed at 0. The method returns record.itemId as given,
     * not anything reported by the insert call.
     */
    public long saveItem(final ItemRecord record){
        database.insertL003WithId(
                record.itemId,
                record.text,
                0,
                record.intField1,
                record.intField2,
                record.longField1,
                record.longField2,
                0,
                record.intField3
                );
        
        return record.itemId;
    }
}
