/*
 * Builds the rows of a form for commenting on several items, where each row has a photo, a star
 * rating and a text field for the comment. The photo at each position comes from photoList. The
 * rating and text are read from the row's CommentsBean and written back to it as the user edits
 * them. After each change an optional listener hears whether the value just changed is now empty
 * or not. A touch on a text field records that row's position in index, so that when the list
 * rebinds its rows, focus goes back to the field the user last tapped.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.MyRatingBar;
import com.sollaza.businesscontrol.bean.ProductCommentItemBean;
import com.sollaza.businesscontrol.interfaces.OnCommentContentChangedListener;
import com.sollaza.businesscontrol.util.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends MyBaseAdapter<ProductCommentItemBean.CommentsBean> {

    /**
     * Position of the row whose text field last received an ACTION_UP touch, or -1 before any
     * touch; getData compares it with each bound position to decide which field requests focus.
     */
    private int index = -1;
    /**
     * Photo path for each row, read by the same position as the data list, so it needs at least as
     * many entries as mBaseDatas or getView throws IndexOutOfBoundsException.
     */
    private ArrayList<String> mPhotoList;

    public ProductCommentAdapter(List<ProductCommentItemBean.CommentsBean> mDatas, Context context, ArrayList<String> photoList) {
        super(mDatas, context);
        this.mPhotoList = photoList;
    }

    /**
     * Caches a row's child views on the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        public EditText etContent;
        public ImageView imgPhoto;
        public MyRatingBar ratingbar;
        public TextView tvNumberCtrl;
    }

    /**
     * Optional; while it is null, rating and text changes only update the beans.
     */
    private OnCommentContentChangedListener onCommentContentChangedListener;

    public void setOnCommentContentChangedListener(OnCommentContentChangedListener onCommentContentChangedListener) {
        this.onCommentContentChangedListener = onCommentContentChangedListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a fresh row that must be inflated and looked up; otherwise the
        // holder stored in the recycled row's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_and_comment_item, null);
            holder.tvNumberCtrl = (TextView) convertView.findViewById(R.id.comment_number_ctrl);
            holder.etContent = (EditText) convertView.findViewById(R.id.comment_et_input);
            holder.imgPhoto = (ImageView) convertView.findViewById(R.id.comment_img_photo);
            holder.ratingbar = (MyRatingBar) convertView.findViewById(R.id.comment_ratingbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProductCommentItemBean.CommentsBean commentsBan = mBaseDatas.get(position);

        final String s = mPhotoList.get(position);
        // The listeners read the bean from these tags when an event fires rather than capturing
        // it, so a recycled row writes into the bean it currently shows.
        holder.ratingbar.setTag(commentsBan);
        holder.etContent.setTag(commentsBan);

        getData(holder, position, commentsBan, s);
        return convertView;
    }

    /**
     * Fills the row from the bean, attaches the rating, touch and text listeners, loads the photo
     * with home_finddrug as placeholder, then settles focus.
     */
    private void getData(final ViewHolder holder, final int position, ProductCommentItemBean.CommentsBean commentsBan, String s) {
        holder.ratingbar.setStar(commentsBan.getMark());
        holder.etContent.setText(commentsBan.getContent());
        // 评分
        holder.ratingbar.setOnRatingChangeListener(getOnRatingChangeListener(holder));

        //获取其位置
        holder.etContent.setOnTouchListener(getTouchPosition(position));
        holder.etContent.addTextChangedListener(getWatcher(holder));
        PhotoUtil.picassoLoadImg(context, holder.imgPhoto, s, R.drawable.home_finddrug, 70, 70, 60);
        // Focus is cleared first because a recycled row may still hold focus from the position it
        // showed before. Then only the row equal to index asks for it: after a tap on row 2, index
        // is 2 and rebinding focuses row 2's field but not rows 0, 1 or 3.
        holder.etContent.clearFocus();
        if (index != -1) {
            if (index == position) {
                holder.etContent.requestFocus();
            }
        }
    }

    @NonNull
    private MyRatingBar.OnRatingChangeListener getOnRatingChangeListener(final ViewHolder holder) {
        return new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                ProductCommentItemBean.CommentsBean raBean = (ProductCommentItemBean.CommentsBean) holder.ratingbar.getTag();
                raBean.setMark((int) RatingCount);
                if (onCommentContentChangedListener != null) {
                    if (RatingCount > 0) {
                        onCommentContentChangedListener.notnullState();
                    } else {
                        onCommentContentChangedListener.nullState();
                    }
                }
            }
        };
    }

    @NonNull
    private TextWatcher getWatcher(final ViewHolder holder) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //将内容传递接收中
                ProductCommentItemBean.CommentsBean etBean = (ProductCommentItemBean.CommentsBean) holder.etContent.getTag();
                etBean.setContent(s.toString());
                //剩余可输入字数
                holder.tvNumberCtrl.setText((100 - s.toString().length()) + "");
                if (onCommentContentChangedListener != null) {
                    if (TextUtils.isEmpty(s.toString())) {
                        onCommentContentChangedListener.nullState();
                    } else {
                        onCommentContentChangedListener.notnullState();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @NonNull
    private View.OnTouchListener getTouchPosition(final int position) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                }
                return false;
            }
        };
    }
}
