/*
 * Binds the rows of one group's shopping-cart details and keeps each row's quantity and checked
 * flag in a map of state beans keyed by row position, so the values survive view recycling.
 * getView wires the quantity field, checkbox, row click, long press and add/remove buttons. Each
 * of these writes to the row's state bean and then reports to up to three listeners. Removing a
 * row always goes through a confirmation dialog. The dialog then sends a network request, and only
 * when that succeeds does the adapter drop the row, renumber the state map and refresh the list.
 */
package com.sollaza.businesscontrol.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.AdapterTagBean;
import com.sollaza.businesscontrol.bean.ShoppingCartItemBean;
import com.sollaza.businesscontrol.bean.ShoppingCartItemStateBean;
import com.sollaza.businesscontrol.interfaces.OnShoppingCartCheckedStateListener;
import com.sollaza.businesscontrol.interfaces.OnShoppingCartInputNumberStateListener;
import com.sollaza.businesscontrol.interfaces.OnShoppingCartInputStateListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance covers one group, identified by mGroupPosition. Rows are the detail beans of that
 * group.
 */
public class ShoppingCartItemAdapter extends MyBaseAdapter<ShoppingCartItemBean.ListBean.DetailsBean> {

	private OnShoppingCartInputStateListener onShoppingCartInputStateListener;
	private OnShoppingCartCheckedStateListener onShoppingCartCheckedStateListener;
	private OnShoppingCartInputNumberStateListener onShoppingCartInputNumberStateListener;
	/**
	 * Keys run from 0 to the row count minus one and stay contiguous, because shopcartRemove
	 * shifts later keys down after a removal. Recycled views get their state from here rather than
	 * keeping their own.
	 */
	private Map<Integer, ShoppingCartItemStateBean> mStateLists;
	private boolean mIsChecked;
	/**
	 * Seeds one state bean per detail from that detail's quantity and price. The checked flag
	 * comes from mIsChecked, which still holds its default while the constructor runs.
	 */
	public ShoppingCartItemAdapter(List<ShoppingCartItemBean.ListBean.DetailsBean> mDatas, Context context,
								   int groupPosition, Map<Integer, AdapterTagBean> mItemAdapter) {
		super(mDatas, context);
		// The map is shared with the caller. A successful removal deletes this group's entry from
		// it.
		this.mTagBeanMap = mItemAdapter;
		this.mGroupPosition = groupPosition;

		mStateLists = new HashMap<>();
		for (int i = 0; i <mBaseDatas.size(); i++) {
			mStateLists.put(i, new ShoppingCartItemStateBean(
					mBaseDatas.get(i).getQuantity(),
					mBaseDatas.get(i).getPrice(),
					"",
					mIsChecked,
					mBaseDatas.get(i).getQuantity(),
					false));
		}
	}
	/**
	 * Returns the live map, so callers read and change the same state beans the rows use.
	 */
	public  Map<Integer, ShoppingCartItemStateBean> getStateLists(){
		return mStateLists;
	}
	private int mGroupPosition;
	private final Map<Integer, AdapterTagBean> mTagBeanMap;
	/**
	 * Shared by all rows. The watcher sets it on an accepted edit, and a focus change clears it
	 * after reporting, so inputState fires on focus only when there was typing since the last
	 * report.
	 */
	private boolean mTextChangedFlag;
	private String mFocusGetValue;
	@Override
	public View getView(final int position, View convertView, ViewGroup view) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.shoppingcart_item_group, null);
			holder.linearLayoutView = (LinearLayout) convertView.findViewById(R.id.cart_linearlayoutview);
			holder.tvName = (TextView) convertView.findViewById(R.id.child_tv_name);
			holder.imgPhoto = (ImageView) convertView.findViewById(R.id.child_img_photo);
			holder.check = (CheckBox) convertView.findViewById(R.id.child_check);
			holder.tvSpec = (TextView) convertView.findViewById(R.id.child_tv_specifications);
			holder.tvFactoryName = (TextView) convertView.findViewById(R.id.child_tv_factory);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.child_tv_price);
			holder.etContent = (EditText) convertView.findViewById(R.id.content);
			holder.add = (ImageView) convertView.findViewById(R.id.add);
			holder.remove = (ImageView) convertView.findViewById(R.id.remove);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The same bean is stored as a tag on the field and on the checkbox. Listeners left over
		// from an earlier binding of this recycled view then reach the bean of the row now shown.
		final ShoppingCartItemStateBean stateBean = mStateLists.get(position);
		holder.etContent.setTag(stateBean);
		holder.check.setTag(stateBean);
		// The old watcher must come off before setText below. Otherwise rebinding would fire it,
		// set mTextChangedFlag and call inputNumber for a value nobody typed.
		if (holder.textWatcher != null) {
			holder.etContent.removeTextChangedListener(holder.textWatcher);
		}
		if (stateBean != null) {
			holder.check.setChecked(stateBean.isChildCheck());
			holder.etContent.setText(String.valueOf(stateBean.getInputNumber()));
		}
		final ViewHolder cartHolder = holder;
		holder.textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the bean from the tag instead of a captured one, so it follows the field's
				// current binding.
				ShoppingCartItemStateBean bean = (ShoppingCartItemStateBean) cartHolder.etContent.getTag();
				// Empty text is ignored, so clearing the field keeps the bean's last number.
				// Non-empty text has to parse as an int here.
				if(!TextUtils.isEmpty(s.toString())){
					// A value such as 1500 is replaced by "1000". That setText runs this watcher
					// again with 1000, which takes the else branch and stores 1000 in the bean.
					if(Integer.parseInt(s.toString()) > 1000){
						cartHolder.etContent.setText("1000");
						cartHolder.etContent.setSelection(cartHolder.etContent.getText().length());
						ToastUtil.showToast(context,"最大数量1000");
					}else{
						// Marks an edit as pending so the next focus change reports it through
						// inputState.
						mTextChangedFlag = true;
						bean.setInputNumber(Integer.parseInt(s.toString()));
						if(onShoppingCartInputNumberStateListener != null){
							onShoppingCartInputNumberStateListener.inputNumber();
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		holder.etContent.addTextChangedListener(holder.textWatcher);

		// Runs on both gaining and losing focus. If an edit is pending, it reports this row's
		// detail id together with the bean's number, once.
		holder.etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
					// 焦点变化时记录输入值
					mFocusGetValue = cartHolder.etContent.getText().toString();
					if(mTextChangedFlag){
						mTextChangedFlag = false;
						onShoppingCartInputStateListener.inputState(mBaseDatas.get(position).getDetailId(), stateBean.getInputNumber()+"");
					}
			}
		});

		// Stores the new checked state in the tagged bean, then reports it along with the group's
		// row count and group position.
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ShoppingCartItemStateBean bean = (ShoppingCartItemStateBean) cartHolder.check.getTag();
				bean.setChildCheck(isChecked);
				// 监听子条目多选
				if(onShoppingCartCheckedStateListener != null){
					onShoppingCartCheckedStateListener.isCheckedState(isChecked,mBaseDatas.size(),mGroupPosition );
				}
			}
		});

		// 点击条目选择CheckBox
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle fires the checked listener above, so the bean and the checked-state
				// listener update before inputNumber is called.
				cartHolder.check.toggle();
				ShoppingCartItemStateBean tag = (ShoppingCartItemStateBean) cartHolder.check.getTag();
				if(onShoppingCartInputNumberStateListener != null){
					onShoppingCartInputNumberStateListener.inputNumber();
				}


			}
		});

		// 长按时删除条目商品信息
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				{
					// Deletion only happens after confirming in the dialog. Returning true consumes
					// the long press, so no click follows it.
					getDialog(cartHolder.etContent.getText().toString(),mBaseDatas.get(position).getDetailId(),position);
					if(onShoppingCartInputNumberStateListener != null){
						onShoppingCartInputNumberStateListener.removeInputNumber();
					}

				}
				return true;
			}
		});

		PhotoUtil.picassoLoadImg(context, holder.imgPhoto, mBaseDatas.get(position).getPhoto(),R.drawable.types_gridview,190,190,100);

		// 名称
		setTextView(holder.tvName,mBaseDatas.get(position).getName());
		// 规格
		setTextView(holder.tvSpec,"规格:"+mBaseDatas.get(position).getSpec());
		// 厂家
		setTextView(holder.tvFactoryName,"厂商:"+mBaseDatas.get(position).getFactory());
		// 价格
		setTextView(holder.tvPrice,mBaseDatas.get(position).getPrice()+"");


		// Starts from the field text, or from the bean's number when the field is empty. setText
		// runs the watcher first, which stores the new value or caps it at 1000, and only then
		// does inputState read the bean. Example: "5" becomes "6", the bean holds 6, and "6" is
		// reported. "1000" becomes "1001", is reset to "1000", and 1000 is reported.
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = UiUtils.getText(cartHolder.etContent);
				Long quantity = Long.parseLong(TextUtils.isEmpty(text) ? String.valueOf(stateBean.getInputNumber()) : text);
				cartHolder.etContent.setText((++quantity)+"");
				if(onShoppingCartInputStateListener != null){
					onShoppingCartInputStateListener.inputState(mBaseDatas.get(position).getDetailId(),stateBean.getInputNumber()+"");

				}
				if(onShoppingCartInputNumberStateListener != null){
					onShoppingCartInputNumberStateListener.inputNumber();
				}
			}
		});

		// Example: "3" becomes "2" and "2" is reported. "1" becomes "0", which the watcher stores.
		// Then the quantity < 1 branch writes "1" back (stored as 1) and opens the removal dialog,
		// and return skips inputNumber. The lower bound is only checked when an input-state
		// listener is set.
		holder.remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = UiUtils.getText(cartHolder.etContent);
				Long quantity = Long.parseLong(TextUtils.isEmpty(text) ? String.valueOf(stateBean.getInputNumber()) : text);
				cartHolder.etContent.setText((--quantity)+"");
				if(onShoppingCartInputStateListener != null){
					if(quantity < 1){
						cartHolder.etContent.setText("1");
						quantity = 1L;
						getDialog(quantity+"",mBaseDatas.get(position).getDetailId(),position);
						if(onShoppingCartInputNumberStateListener != null){
							onShoppingCartInputNumberStateListener.removeInputNumber();
						}

						return;
					}else {
						onShoppingCartInputStateListener.inputState(mBaseDatas.get(position).getDetailId(),stateBean.getInputNumber()+"");

					}
				}
				if(onShoppingCartInputNumberStateListener != null){
					onShoppingCartInputNumberStateListener.inputNumber();
				}
			}
		});

		// Remembers which row the user touched, so focus can be given back to it after rows are
		// rebound.
		holder.etContent.setOnTouchListener(getTouchPosition(position));
		// Every rebound field drops focus, and only the row recorded in mIndex takes it back, with
		// the cursor at the end. Without this, a recycled view could keep focus for the wrong row.
		holder.etContent.clearFocus();
		if(mIndex != -1 && mIndex == position){
			holder.etContent.requestFocus();
			holder.etContent.setSelection(holder.etContent.getText().length());
		}
		return convertView;
	}
	/**
	 * -1 means no row has been touched yet.
	 */
	private int mIndex = -1;
	@NonNull
	private View.OnTouchListener getTouchPosition(final int position) {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					mIndex = position;
				}
				// Returning false leaves the touch to the EditText's normal handling.
				return false;
			}
		};
	}

	/**
	 * A null value is shown as empty text.
	 */
	public void setTextView(TextView tv , String value){
		tv.setText(value == null ? "" : value);
	}


	public void setOnShoppingCartInputStateListener(OnShoppingCartInputStateListener onShoppingCartInputStateListener){
		this.onShoppingCartInputStateListener = onShoppingCartInputStateListener;
	}
	public void setOnShoppingCartCheckedStateListener(OnShoppingCartCheckedStateListener onShoppingCartCheckedStateListener){
		this.onShoppingCartCheckedStateListener = onShoppingCartCheckedStateListener;
	}
	public void setOnShoppingCartInputNumberStateListener(OnShoppingCartInputNumberStateListener onShoppingCartInputNumberStateListener){
		this.onShoppingCartInputNumberStateListener = onShoppingCartInputNumberStateListener;
	}
	private static class ViewHolder {
		public LinearLayout linearLayoutView;
		public TextView tvName;
		public ImageView imgPhoto;
		public CheckBox check;
		public EditText etContent;
		public ImageView add;
		public ImageView remove;
		public TextView tvSpec;
		public TextView tvFactoryName;
		public TextView tvPrice;
		public TextWatcher textWatcher;
	}

	/**
	 * Only stores the flag in mIsChecked.
	 */
	public void setCheckBoxState(boolean isChecked) {
		this.mIsChecked = isChecked;
	}

	/**
	 * Joins the ids with commas: a single id is sent as it is, and ("a","b","c") becomes "a,b,c".
	 * At least one id must be passed.
	 */
	private void shopcartRemove(String number,final int position, String... id){
		Map<String, String> map = new HashMap<>();
		if(id.length == 1){
			map.put("ids", id[0]);
		}else {
			String str = "";
			for (int i = 0; i < id.length - 1; i++) {
				str = str + id[i] + ",";
			}
			str = str +  id[id.length - 1] ;
			map.put("ids", str);
		}
		NetUtils.post(context, "/shopcart/remove", map, new NetUtils.OnResponseErrorListener() {
			@Override
			public void onSuccess(String response) {

				// Example with three rows and position 1: the data shrinks to two rows, key 1 is
				// removed, and the loop moves key 2's bean to key 1, leaving keys 0 and 1 that
				// match the data again.
				mBaseDatas.remove(position);
				mStateLists.remove(position);
				for (int i = position; i < mBaseDatas.size(); i++) {
					mStateLists.put(i, mStateLists.remove(i + 1));
				}
				// After the row is gone, the group's tag entry is dropped and removeState is told
				// this group position before the list refreshes.
				mTagBeanMap.remove(mGroupPosition);
				onShoppingCartInputStateListener.removeState(mGroupPosition);
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(String error) {
				ToastUtil.showToast(context, "失败");
			}
		});

	}
	/**
	 * Shows a confirmation dialog that cannot be dismissed by touching outside it. Confirm starts
	 * the removal request and closes the dialog without waiting for the response, and cancel only
	 * closes it.
	 */
	public void getDialog(final String number, final String id, final int position) {
		// 创建对话框
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();

		//调用Show方法 才能真正显示出来(在setContentView之前调用)
		dialog.show();

		// 获取对话框的窗口
		Window window = dialog.getWindow();

		// 禁止点击周围消失
		dialog.setCanceledOnTouchOutside(false);

		window.setContentView(R.layout.shopcart_item_pop);
		//获取自定义dialog界面的控件
		TextView tvEnter = (TextView) window.findViewById(R.id.tv_enter);
		TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);

		tvEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shopcartRemove(number, position, id);
				dialog.dismiss();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
