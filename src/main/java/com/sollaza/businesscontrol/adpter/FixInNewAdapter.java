/*
 * Shows each row as a list of strings read by index: 0 is the product name, 1 the count, 2 the
 * text appended after the count, 3 the batch number and, when the type is "2", 4 the factory
 * price. The count is multiplied by a caller-set factor before display, and setType decides
 * whether the price column is filled.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;

import java.util.List;

public class FixInNewAdapter extends MyBaseAdapter<List<String>> {
	/**
	 * Multiplier for the displayed count; it defaults to 1, so counts show unchanged until
	 * setNumberControl is called.
	 */
	private long mNumberControl = 1L;
	private String mType;

	public FixInNewAdapter(List<List<String>> mDatas, Context context) {
		super(mDatas, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_newfixin_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.tv_number = (TextView) convertView.findViewById(R.id.item_number);
			holder.tv_count = (TextView) convertView.findViewById(R.id.item_conunt);
			holder.tv_price = (TextView) convertView.findViewById(R.id.item_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		List<String> fixInDetailBean = mBaseDatas.get(position);
		// Each row needs at least four elements, and five when the type is "2", or get throws
		// IndexOutOfBoundsException.
		if (fixInDetailBean != null) {
			holder.name.setText(fixInDetailBean.get(0));// 产品名称

			String count = fixInDetailBean.get(1);
			if (!TextUtils.isEmpty(count)) {
				// For example, count "3" with a factor of 12 shows 36 followed by element 2; the
				// string must parse as a long or parseLong throws NumberFormatException.
				long tempNumber = Long.parseLong(count) * mNumberControl;
				holder.tv_count.setText(tempNumber + fixInDetailBean.get(2));// 数量
			} else {
				holder.tv_count.setText("");
			}

			String number = fixInDetailBean.get(3);

			holder.tv_number.setText(number == null ? "" : number);// 产品批次

			// Only type "2" fills the price column; any other type, including null, hides it.
			if("2".equals(mType)){
				String price = fixInDetailBean.get(4);// 出厂价

				holder.tv_price.setText(price);
			}else {
				holder.tv_price.setVisibility(View.GONE);
			}

		}
		return convertView;
	}
	static class ViewHolder {
		TextView name, tv_count,tv_number, tv_price;
	}

	public void setNumberControl(long numberControl) {
		this.mNumberControl = numberControl;
	}

	public void setType(String type) {
		this.mType = type;
	}
}
