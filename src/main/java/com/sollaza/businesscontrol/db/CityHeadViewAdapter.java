/*
 * Grid adapter for hot cities. The constructor takes each configured hot-city name, looks up its
 * id in the read-only city database and keeps only the names that are found. getView then shows
 * the stored names in plain centered TextViews. The list is filled once and never changes
 * afterwards, so the count is fixed for the adapter's life.
 */
package com.sollaza.businesscontrol.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CityHotBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市格子：城市名来自R.array.hot_city_names，id从ascdb.db的city表按名字查出；表里没有的名字不显示。
 */
public class CityHeadViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CityHotBean> mHotCities = new ArrayList<>();

    public CityHeadViewAdapter(Context context) {
        mContext = context;
        SQLiteDatabase database = null;
        try {
            // DB_PATH is set only by a DBManager constructor. Before that it is null, the path
            // becomes "null/ascdb.db", the open throws and the list stays empty. A read-only open
            // also needs the file to exist, which DBManager.openDateBase ensures by copying it.
            database = SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/ascdb.db", null, SQLiteDatabase.OPEN_READONLY);
            for (String name : context.getResources().getStringArray(R.array.hot_city_names)) {
                // The name is bound as a query argument, one query per name. Only the first row's
                // id is used, so a duplicated city name keeps whichever id the query returns
                // first.
                Cursor cursor = database.rawQuery("select id from city where cityname=?", new String[]{name});
                if (cursor.moveToFirst()) {
                    mHotCities.add(new CityHotBean(cursor.getString(0), name));
                }
                // Each cursor is closed inside the loop, so cursors do not pile up across names.
                cursor.close();
            }
        } catch (RuntimeException e) {
            // Without the city database there are no hot cities to offer.
            e.printStackTrace();
        } finally {
            // Runs whether or not a lookup threw, so cities found before an exception are kept and
            // the handle is released.
            if (database != null) {
                database.close();
            }
        }
    }

    @Override
    public int getCount() {
        return mHotCities.size();
    }

    @Override
    public Object getItem(int position) {
        return mHotCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids and stay stable because the list never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always TextViews created below, so the cast holds. Styling is applied
        // only on creation, and reuse only changes the text.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            // 8dp of vertical padding converted to pixels and truncated by the int cast. For
            // example, density 2.0 gives 16 and density 1.5 gives 12.
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.rgb(51, 51, 51));
            textView.setBackgroundColor(Color.WHITE);
        }
        textView.setText(mHotCities.get(position).getHotName());
        return textView;
    }
}
