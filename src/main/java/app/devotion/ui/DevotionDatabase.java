/*
 * Stores devotions in one SQLite table and maps its rows to and from DevotionModel. Each row has
 * an autoincrement id plus text columns. Writes address rows by matching the day column, while
 * reads scan the whole table with a cursor and filter in Java. Bookmark state is kept as the
 * strings "true" and "false", and new rows start as "false". Each method opens its database
 * through getWritableDatabase or getReadableDatabase, and each cursor is closed before returning.
 */
package app.devotion.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import dalrano.dclm.dm2020.DevotionModel;

public class DevotionDatabase
    extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "devotional";
    private static final int DATABASE_VERSION = 1;
    private static final String BOOKMARKED = "bookmarked";
    private static final String DAY = "day";
    private static final String KEY_VERSE = "keyVerse";
    private static final String MESSAGE = "message";
    private static final String PASSAGE = "passage";
    private static final String READING = "reading";
    private static final String TXT = "txt";
    private static final String THOUGHT = "thought";
    private static final String TITLE = "title";

    /**
     * The table name doubles as the database file name. onUpgrade runs only when DATABASE_VERSION
     * is raised above the stored version.
     */
    public DevotionDatabase(Context context) {
        super(context, TABLE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column, day included, is declared text. Numeric day strings such as "12" still
        // read back as 12 through getInt in getByDay and getDays.
        String createTable = "create table " + TABLE_NAME + " (id integer primary key autoincrement, "
            + BOOKMARKED + " text, "
            + DAY + " text, "
            + KEY_VERSE + " text, "
            + MESSAGE + " text, "
            + PASSAGE + " text, "
            + READING + " text, "
            + TXT + " text, "
            + THOUGHT + " text, "
            + TITLE + " text" + ");";

        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating discards every stored row, bookmarks included, on any version
        // change.
        String dropTable = "drop table if exists "+ TABLE_NAME;

        db.execSQL(dropTable);
        // Must stay identical to the schema in onCreate, or upgraded and fresh installs end up
        // with different tables.
        String createTable = "create table " + TABLE_NAME + " (id integer primary key autoincrement, "
            + BOOKMARKED + " text, "
            + DAY + " text, "
            + KEY_VERSE + " text, "
            + MESSAGE + " text, "
            + PASSAGE + " text, "
            + READING + " text, "
            + TXT + " text, "
            + THOUGHT + " text, "
            + TITLE + " text" + ");";

        db.execSQL(createTable);
    }

    /**
     * Nothing checks for an existing row with the same day, so repeated calls can store
     * duplicates. Returns false only when insert reports -1.
     */
    public boolean addDevotion(DevotionModel model){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(BOOKMARKED, "false");
        contentValues.put(DAY, model.getDay());
        contentValues.put(KEY_VERSE, model.getKeyVerse());
        contentValues.put(MESSAGE, model.getMessage());
        contentValues.put(PASSAGE, model.getPassage());
        contentValues.put(READING, model.getReading());
        contentValues.put(TXT, model.getText());
        contentValues.put(THOUGHT, model.getThought());
        contentValues.put(TITLE, model.getTitle());

        return sqLiteDatabase.insert(TABLE_NAME, null, contentValues) != -1;
    }

    /**
     * The bookmarked column is left out, so an existing bookmark survives the update. Every row
     * with a matching day is rewritten. If none match, nothing is inserted and the call still
     * returns normally.
     */
    public void updateDevotion(DevotionModel model){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(DAY, model.getDay());
        contentValues.put(KEY_VERSE, model.getKeyVerse());
        contentValues.put(MESSAGE, model.getMessage());
        contentValues.put(PASSAGE, model.getPassage());
        contentValues.put(READING, model.getReading());
        contentValues.put(TXT, model.getText());
        contentValues.put(THOUGHT, model.getThought());
        contentValues.put(TITLE, model.getTitle());
        sqLiteDatabase.update(TABLE_NAME, contentValues, DAY + " = ?", new String[]{model.getDay()});
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that day.
     */
    public int deleteDevotion(String day) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        return sqLiteDatabase.delete(TABLE_NAME, DAY + " = ?", new String[]{day});
    }

    /**
     * Marks every row whose day text equals the argument. An unknown day changes nothing.
     */
    public void bookmark(String day) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BOOKMARKED, "true");
        sqLiteDatabase.update(TABLE_NAME, contentValues, DAY + " = ?", new String[]{day});
    }

    public void unbookmark(String day) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BOOKMARKED, "false");
        sqLiteDatabase.update(TABLE_NAME, contentValues, DAY + " = ?", new String[]{day});
    }

    /**
     * The same update runs once per row. The first run already resets every "true" row, so later
     * runs change nothing. On an empty table the loop body never runs. The result is true in every
     * case.
     */
    public boolean clearBookmarks() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BOOKMARKED, "false");

        Cursor res = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            sqLiteDatabase.update(TABLE_NAME, contentValues, BOOKMARKED + " = ?", new String[]{"true"});
            res.moveToNext();   //move pointer to next record
        }
        res.close();

        return true;
    }

    /**
     * Compares each row's day as an integer, so stored "7" matches getByDay(7). The first matching
     * row wins and the loop stops there. The result is null when no row matches or the table is
     * empty.
     */
    public DevotionModel getByDay(int day) {
        DevotionModel m = null;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor res = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            int dayColumn = res.getColumnIndex(DAY);
            if(res.getInt(dayColumn) == day) {
                int columnIndexBookmarked = res.getColumnIndex(BOOKMARKED);
                int columnIndexDay = res.getColumnIndex(DAY);
                int columnIndexKeyVerse = res.getColumnIndex(KEY_VERSE);
                int columnIndexMessage = res.getColumnIndex(MESSAGE);
                int columnIndexPassage = res.getColumnIndex(PASSAGE);
                int columnIndexReading = res.getColumnIndex(READING);
                int columnIndexTxt = res.getColumnIndex(TXT);
                int columnIndexThought = res.getColumnIndex(THOUGHT);
                int columnIndexTitle = res.getColumnIndex(TITLE);

                // The constructor arguments follow the column order bookmarked, day, keyVerse,
                // message, passage, reading, txt, thought, title. The same order is used in getAll
                // and getBookmarked.
                m = new DevotionModel(res.getString(columnIndexBookmarked),
                        res.getString(columnIndexDay),
                        res.getString(columnIndexKeyVerse),
                        res.getString(columnIndexMessage),
                        res.getString(columnIndexPassage),
                        res.getString(columnIndexReading),
                        res.getString(columnIndexTxt),
                        res.getString(columnIndexThought),
                        res.getString(columnIndexTitle)
                );

                break;
            }
            res.moveToNext();   //move pointer to next record
        }
        res.close();
        return m;
    }

    /**
     * Builds one DevotionModel per row in cursor order, returning an empty list for an empty
     * table.
     */
    public ArrayList<DevotionModel> getAll() {
        ArrayList<DevotionModel> al = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor res = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            int columnIndexBookmarked = res.getColumnIndex(BOOKMARKED);
            int columnIndexDay = res.getColumnIndex(DAY);
            int columnIndexKeyVerse = res.getColumnIndex(KEY_VERSE);
            int columnIndexMessage = res.getColumnIndex(MESSAGE);
            int columnIndexPassage = res.getColumnIndex(PASSAGE);
            int columnIndexReading = res.getColumnIndex(READING);
            int columnIndexTxt = res.getColumnIndex(TXT);
            int columnIndexThought = res.getColumnIndex(THOUGHT);
            int columnIndexTitle = res.getColumnIndex(TITLE);

            DevotionModel m = new DevotionModel(res.getString(columnIndexBookmarked),
                    res.getString(columnIndexDay),
                    res.getString(columnIndexKeyVerse),
                    res.getString(columnIndexMessage),
                    res.getString(columnIndexPassage),
                    res.getString(columnIndexReading),
                    res.getString(columnIndexTxt),
                    res.getString(columnIndexThought),
                    res.getString(columnIndexTitle)
            );
            al.add(m);
            res.moveToNext();   //move pointer to next record
        }
        res.close();

        return al;
    }

    public ArrayList<DevotionModel> getBookmarked(){
        ArrayList<DevotionModel> al = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int columnIndexBookmarked = cursor.getColumnIndex(BOOKMARKED);
            String bookmarked = cursor.getString(columnIndexBookmarked);

            // Only rows whose stored flag equals "true", ignoring case, are kept. The flag string
            // is reused directly as the model's bookmarked value.
            if(bookmarked.equalsIgnoreCase("true")) {
                int columnIndexDay = cursor.getColumnIndex(DAY);
                int columnIndexKeyVerse = cursor.getColumnIndex(KEY_VERSE);
                int columnIndexMessage = cursor.getColumnIndex(MESSAGE);
                int columnIndexPassage = cursor.getColumnIndex(PASSAGE);
                int columnIndexReading = cursor.getColumnIndex(READING);
                int columnIndexTxt = cursor.getColumnIndex(TXT);
                int columnIndexThought = cursor.getColumnIndex(THOUGHT);
                int columnIndexTitle = cursor.getColumnIndex(TITLE);

                al.add(new DevotionModel(bookmarked,
                        cursor.getString(columnIndexDay),
                        cursor.getString(columnIndexKeyVerse),
                        cursor.getString(columnIndexMessage),
                        cursor.getString(columnIndexPassage),
                        cursor.getString(columnIndexReading),
                        cursor.getString(columnIndexTxt),
                        cursor.getString(columnIndexThought),
                        cursor.getString(columnIndexTitle)
                ));
            }
            cursor.moveToNext();   //move pointer to next record
        }
        cursor.close();

        return al;
    }

    /**
     * Returns each distinct day once, in the order first seen. For example, rows with days "3",
     * "5", "3" give [3, 5].
     */
    public ArrayList<Integer> getDays() {
        ArrayList<Integer> al = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor res = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
        res.moveToFirst();
        while (!res.isAfterLast()) {
            int columnIndexDay = res.getColumnIndex(DAY);
            int day = res.getInt(columnIndexDay);

            // contains compares boxed Integers with equals, so values match correctly. Each check
            // scans the list, so the cost grows with the square of the row count.
            if(!al.contains(day)) {
                al.add(day);
            }
            res.moveToNext();   //move pointer to next record
        }
        res.close();

        return al;
    }
}
