/*
 * Walks the database helper through its life. The database file is absent at first, and
 * createEmptyDataBase creates it once. The static select, insert, update, delete and execSql calls
 * then work both from a Context and from an open SQLiteDatabase.
 */
package jp.jalvelin.pelmanism.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQliteAccssTest {

    @Test
    public void copiesOnFirstUseThenRunsSqlByContextAndDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // pelmanism.db does not exist before first use.
        assertFalse(context.getDatabasePath("pelmanism.db").exists());
        // true on the first call, which creates the database, and false on the second, once it
        // exists.
        assertTrue(new SQliteAccss(context).createEmptyDataBase());
        assertFalse(new SQliteAccss(context).createEmptyDataBase());
        // T_score starts with no rows, and selectDb gives null when nothing matches.
        assertNull(SQliteAccss.selectDb(context, "SELECT * FROM T_score"));

        assertTrue(SQliteAccss.insertDb(context, "T_score", row(0, "01:00.00")) > 0);
        // updateDb returns the number of rows changed.
        assertEquals(1, SQliteAccss.updateDb(context, "T_score", row(0, "02:00.00"),
                "level = ?", new String[] {"0"}));
        Cursor c = SQliteAccss.selectDb(context, "SELECT clear_time FROM T_score");
        // The cursor is already on its first row when returned.
        assertEquals("02:00.00", c.getString(0));
        c.close();
        assertEquals(1, SQliteAccss.deleteDb(context, "T_score", "level = ?", new String[] {"0"}));
        // execSql runs statements that return no rows, here creating a table.
        SQliteAccss.execSql(context, "CREATE TABLE T_note (note TEXT)");
        assertNull(SQliteAccss.selectDb(context, "SELECT * FROM T_note"));

        // openDataBase returns a helper; the caller passes its writable database to the
        // SQLiteDatabase overloads and closes it.
        SQLiteDatabase db = SQliteAccss.openDataBase(context).getWritableDatabase();
        assertTrue(SQliteAccss.insertDb(db, "T_score", row(3, "00:30.00")) > 0);
        // A null where clause and null args affect every row, one here.
        assertEquals(1, SQliteAccss.updateDb(db, "T_score", row(3, "00:40.00"), null, null));
        assertEquals(1, SQliteAccss.deleteDb(db, "T_score", null, null));
        // An insert into a table that does not exist gives -1 instead of a row id.
        assertEquals(-1, SQliteAccss.insertDb(db, "T_missing", row(3, "00:40.00")));
        db.close();
    }

    private static ContentValues row(int level, String clearTime) {
        ContentValues values = new ContentValues();
        values.put("level", level);
        values.put("clear_time", clearTime);
        values.put("reg_time", "2026-12-01 10:00:00");
        return values;
    }
}
