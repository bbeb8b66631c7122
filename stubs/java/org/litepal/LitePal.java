// Stand-in for LitePal 1.x's LitePal entry point, in the patched form the app calls (LitePal is not
// served by any registry): reads assets/litepal.xml (database name, version, mapped classes), opens
// the SQLite database on first use, creates a table per mapped class (and the columns a newer version
// adds), then tells the IDBListener about the creation or the version rise.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.TableMapping;
import org.litepal.ext.IDBListener;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;
    private static IDBListener dbListener;
    private static SQLiteOpenHelper openHelper;

    public static synchronized void initialize(Context appContext) {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static synchronized void setDBListener(IDBListener listener) {
        dbListener = listener;
    }

    /** The database of the app's litepal.xml, opened (created or upgraded) on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (openHelper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            openHelper = createHelper(context);
        }
        return openHelper.getWritableDatabase();
    }

    private static SQLiteOpenHelper createHelper(Context context) {
        String dbName = null;
        int version = 1;
        final List<String> classNames = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only the dbname, version and mapping tags are read, so a cases tag has no effect
            // here; LitePal uses cases to set the letter case of table and column names.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value").trim();
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(parser.getName())) {
                    classNames.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (dbName == null || dbName.isEmpty()) {
            throw new IllegalStateException("assets/litepal.xml names no dbname");
        }
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        return new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                TableMapping.createTables(db, classNames);
                if (dbListener != null) {
                    dbListener.onCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // On a version rise this stub only adds what is missing, while LitePal's own
                // upgrade also drops the tables of classes no longer mapped.
                TableMapping.createTables(db, classNames);
                if (dbListener != null) {
                    dbListener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }
}
