/*
 * Draws the right-hand list of activity tab entries, each as a CheckBox labelled with the entry's
 * name. The checked row is the one whose index matches the position stored by setPosition. getView
 * rewrites mSelectedMap for each row it draws, so the map mirrors that choice. Until setPosition
 * is called the stored index is -1, so no row is checked.
 */
package com.sollaza.businesscontrol.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.ActivityTabBean;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ActivityRightListAdapter extends MyBaseAdapter<ActivityTabBean.ListBean> {
    /**
     * Selected index, where -1 means none. getView's parameter shadows it, hence this.position
     * there.
     */
    private int position = -1;
    public HashMap<Integer, Boolean> mSelectedMap = new HashMap<Integer, Boolean>();

    public ActivityRightListAdapter(List<ActivityTabBean.ListBean> mDatas, Context context) {
        super(mDatas, context);
        // A null list leaves the map empty. getView still adds an entry for each row it draws.
        if (mBaseDatas != null) {
            for (int i = 0; i < mBaseDatas.size(); i++) {
                mSelectedMap.put(i, false);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_activity_tab_right, null);
            viewHolder = new ViewHolder();
            viewHolder.cheked = (CheckBox) convertView.findViewById(R.id.type_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (this.position == position) {
            mSelectedMap.put(position, true);
        } else {
            mSelectedMap.put(position, false);
        }
        viewHolder.cheked.setChecked(mSelectedMap.get(position));
        viewHolder.cheked.setText(mBaseDatas.get(position).getName());
        return convertView;
    }

    /**
     * Overrides MyBaseAdapter's setPosition and only stores the index. Rows show the new selection
     * when they are next drawn.
     */
    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    static class ViewHolder {
        public CheckBox cheked;
    }
}
