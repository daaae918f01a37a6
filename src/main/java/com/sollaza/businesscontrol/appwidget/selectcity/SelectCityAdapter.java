/*
 * Adapts a list of CityBeanListBean sections, each with a first-character header and a list of
 * CityBean rows, to a sectioned list. Alongside the views it keeps indexMap, which maps each
 * header's text to its section index so an index bar can jump to that section. The map is rebuilt
 * in the constructor and on each notifyDataSetChanged. A tap on a row passes that row's city name
 * to the OnCityItemClickListener.
 */
package com.sollaza.businesscontrol.appwidget.selectcity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.CityBean;
import com.sollaza.businesscontrol.bean.CityBeanListBean;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityAdapter extends SectionedBaseAdapter {

    private List<CityBeanListBean> mBaseDatas;
    private Context mContext;

    /**
     * Filled from every section when the adapter is built and whenever the data changes.
     */
    Map<String, Integer> indexMap = new HashMap<>();

    private OnCityItemClickListener mListener;//选择城市的监听

    /**
     * Returns the field itself, so callers see every later rebuild.
     */
    public Map<String, Integer> getIndexMap() {
        return indexMap;
    }

    public SelectCityAdapter(Context context, List<CityBeanListBean> list) {
        mBaseDatas = list;
        mContext = context;
        buildIndexMap();
    }

    @Override
    public void notifyDataSetChanged() {
        // The map is rebuilt before the views refresh, so lookups match the new sections.
        buildIndexMap();
        super.notifyDataSetChanged();
    }

    private void buildIndexMap() {
        // The map is cleared first so that keys from removed sections do not remain. If two
        // sections share the same header text, the later section's index wins; for example, two
        // "A" sections at 0 and 3 leave A mapped to 3.
        indexMap.clear();
        for (int i = 0; i < mBaseDatas.size(); i++) {
            indexMap.put(UiUtils.getText(mBaseDatas.get(i).getFristchar()), i);
        }
    }

    //选择城市监听
    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.mListener = listener;
    }

    /**选择城市监听*/
    public interface OnCityItemClickListener {
        void onCityItemClick(String cityName);
    }

    @Override
    public Object getItem(int section, int position) {
        return mBaseDatas.get(section).getCityBeanList().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // This is only the position within the section, so rows in different sections share ids.
        return position;
    }

    @Override
    public int getSectionCount() {
        return mBaseDatas.size();
    }

    @Override
    public int getCountForSection(int section) {
        return mBaseDatas.get(section).getCityBeanList().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Each row view is inflated once and then reused, and the holder avoids repeating the
        // findViewById lookups.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.listitem_select_city_item, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.contactitem_nick);
            holder.viewLine = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final String cityName = ((CityBean) mBaseDatas.get(section).getCityBeanList().get(position)).getCityName();
        holder.tvName.setText(cityName);
        // A new listener that captures this row's name is attached on every bind, so a recycled
        // view never reports the city it showed before.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCityItemClick(cityName);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        HeaderHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.listitem_select_city_header, null);
            holder = new HeaderHolder();
            holder.headerView = (TextView) convertView.findViewById(R.id.header_text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        String fristchar = mBaseDatas.get(section).getFristchar();
        //把fristchar 和 section 作为key-value 存在 map中，主要是为了实现IndexView 点击时， 跳到对应的区域。
        indexMap.put(UiUtils.getText(fristchar), section);
        // The header shows the same text that is used as the map key.
        holder.headerView.setText(UiUtils.getText(fristchar));
        return convertView;
    }

    private class HeaderHolder {
        public TextView headerView;
    }

    private class Holder {
        public TextView tvName;
        public View viewLine;
    }


}
