/*
 * Binds terminal order summaries into recycled rows. Each row shows the terminal name, the order
 * total and the received and not-received totals, each passed through UiUtils.getText before
 * display. The holder caches the four text views, so rebinding a row only sets their text again.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.TerminalListBean;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.List;

public class TerminalListAdapter extends MyBaseAdapter<TerminalListBean.OrderListBean> {

	public TerminalListAdapter( List<TerminalListBean.OrderListBean> mDatas, Context context) {
		super(mDatas, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Gets the item before the view is inflated or reused. Both paths then bind it the same
		// way.
		TerminalListBean.OrderListBean terminalListBean = mBaseDatas.get(position);

		final ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_terminal_summary, null);
			holder.tvTerminal = (TextView) convertView.findViewById(R.id.text_terminal);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.text_number);
			holder.tvReceiverNumber = (TextView) convertView.findViewById(R.id.text_receivernumber);
			holder.tvNoReceiverNumber = (TextView) convertView.findViewById(R.id.text_noreceivernumber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every bind, so a recycled row never keeps another row's text.
		holder.tvTerminal.setText(UiUtils.getText(terminalListBean.getZdName()));
		holder.tvNumber.setText(UiUtils.getText(terminalListBean.getOrderTotal()));
		holder.tvReceiverNumber.setText(UiUtils.getText(terminalListBean.getReceiveTotal()));
		holder.tvNoReceiverNumber.setText(UiUtils.getText(terminalListBean.getNoReceiveTotal()));
		return convertView;
	}


	private class ViewHolder {

		public TextView tvTerminal;
		public TextView tvNumber;
		public TextView tvReceiverNumber;
		public TextView tvNoReceiverNumber;
	}

}
