/*
 * Makes sure the bundled city database exists in the app's databases directory, then opens it. The
 * constructor publishes that directory in the static DB_PATH, which other classes read.
 * openDateBase copies the asset on first use before opening the file, and closeDatabase releases
 * the handle opened here.
 */
package com.sollaza.businesscontrol.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 城市数据库 ascdb.db（表 City、County）：随应用放在 assets 中，第一次打开时复制到 DB_PATH。
 */
public class DBManager {
    public static final String DB_NAME = "ascdb.db";
    /** 数据库所在目录（应用的 databases 目录） */
    public static String DB_PATH;

    private final Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
        // Static and overwritten by every instance; CityHeadViewAdapter builds its path from it,
        // so a DBManager must be constructed first.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent();
    }

    public void openDateBase() {
        File file = new File(DB_PATH, DB_NAME);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // The partial copy is deleted so the next call retries instead of opening a
                // truncated file. database stays null, which closeDatabase tolerates.
                file.delete();
                Logger.e(e, "copy " + DB_NAME);
                return;
            }
        }
        // An existing file is opened as is, so once a copy is present it is never refreshed from
        // the assets.
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
