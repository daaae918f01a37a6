/*
 * Lets the user rate and comment on each product of an order, then posts the filled-in entries to
 * /product/comment/save. initData builds one empty CommentsBean per item in the "productId" extra
 * and gives that same list to ProductCommentAdapter. submitComment reads mark and content back
 * from those beans, so whatever fills them during editing is what gets sent. The adapter reports
 * through nullState and notnullState, which set flag, and submitting is blocked while flag is
 * false. The activity is also its own network listener: on success it returns result 200 and
 * closes OrderInforActivity if that is still open.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.ProductCommentAdapter;
import com.sollaza.businesscontrol.bean.ProductCommentItemBean;
import com.sollaza.businesscontrol.bean.ShoppingCartBatchAddBean;
import com.sollaza.businesscontrol.interfaces.OnCommentContentChangedListener;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价界面
 */
public class ProductCommentActivity extends NewBaseActivity implements AbsListView.OnScrollListener, OnCommentContentChangedListener, NetUtils.OnResponseErrorListener {

    private ImageView mImgTitleLefe;
    private CheckBox mCheckdComment;
    private TextView mTvSubmit;
    private ListView mListView;
    private ProductCommentAdapter mCommentAdapter;
    /**
     * This list object is shared with the adapter and with mPproductsCommentListBean, so changes
     * made through the adapter show up here.
     */
    private List<ProductCommentItemBean.CommentsBean> mCommentsList;
    private int mRatingBar;
    private ProductCommentItemBean mPproductsCommentListBean;
    private String mOrderId;
    /**
     * Set by the adapter's callbacks. Submitting is refused while it is false.
     */
    private boolean flag;
    private ArrayList<String> mPhotoList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_comment;
    }

    @Override
    public void initView() {
        mImgTitleLefe = (ImageView) findViewById(R.id.img_back);
        mCheckdComment = (CheckBox) findViewById(R.id.comment_check);
        mTvSubmit = (TextView) findViewById(R.id.comment_tv_submit);
        mListView = (ListView) findViewById(R.id.comment_listview);
        // This activity listens to the list's scroll events so it can hide the keyboard while the
        // user scrolls.
        mListView.setOnScrollListener(this);
    }

    @Override
    public void initListener() {
        mImgTitleLefe.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The photo list is held in a local variable and passed straight to the adapter.
        ArrayList<String> mPhotoList = getIntent().getStringArrayListExtra("photoList");
        // The "productId" extra must be present and must have items, because the loop below reads
        // from it directly.
        ShoppingCartBatchAddBean productIdBean = getIntent().getParcelableExtra("productId");
        mOrderId = getIntent().getStringExtra("orderId");

        mPproductsCommentListBean = new ProductCommentItemBean();
        List<ShoppingCartBatchAddBean.Items> items = productIdBean.getItems();
        mPproductsCommentListBean.setAnonymous(mCheckdComment.isChecked());
        mPproductsCommentListBean.setOrderId(mOrderId);
        mCommentsList = new ArrayList<>();
        // Each product gets one bean that holds only its product id as the source id. Marks and
        // content start empty.
        for (ShoppingCartBatchAddBean.Items item : items) {
            ProductCommentItemBean.CommentsBean commentsBean = new ProductCommentItemBean.CommentsBean();
            commentsBean.setSourceId(item.getProductId());
            mCommentsList.add(commentsBean);
        }
        mPproductsCommentListBean.setCommentsList(mCommentsList);
        mCommentAdapter = new ProductCommentAdapter(mCommentsList, mContext, mPhotoList);
        // The listener is attached after setAdapter, so content-change callbacks reach this
        // activity once the list is shown.
        mListView.setAdapter(mCommentAdapter);
        mCommentAdapter.setOnCommentContentChangedListener(this);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.comment_tv_submit:
                submitComment();
                break;
        }
    }

    private void submitComment() {
        // Shows a prompt when nothing has been rated, and sends no request.
        if (!flag) ToastUtil.showToast(mContext, mContext.getString(R.string.please_mark_the_product));
        else {
            ProductCommentItemBean productsCommentListBean = new ProductCommentItemBean();
            // This local variable hides the field of the same name; both refer to the list stored
            // in mPproductsCommentListBean.
            List<ProductCommentItemBean.CommentsBean> mCommentsList = mPproductsCommentListBean.getCommentsList();
            List<ProductCommentItemBean.CommentsBean> commentsBeen = new ArrayList<>();
            for (ProductCommentItemBean.CommentsBean commentsBean : mCommentsList) {
                int mark = commentsBean.getMark();
                String content = commentsBean.getContent();
                // An entry is kept if it has a mark or some text. For example, mark 3 with no text
                // is kept, mark 0 with text is kept, and mark 0 with no text is dropped.
                if (mark > 0 || !TextUtils.isEmpty(content)) {
                    commentsBeen.add(commentsBean);
                } else {
                    continue;
                }
            }
            // Uses the checkbox state at submit time, not the value saved in initData.
            productsCommentListBean.setAnonymous(mCheckdComment.isChecked());
            productsCommentListBean.setOrderId(mPproductsCommentListBean.getOrderId());
            productsCommentListBean.setCommentsList(commentsBeen);
            // When every entry was dropped, no request is sent and no message is shown.
            if (productsCommentListBean.getCommentsList().size() > 0) {
                NetUtils.post(mContext, "/product/comment/save", productsCommentListBean, this);
            }
        }
    }

    @Override
    public void onSuccess(String response) {
        // Result code 200, with an extra whose key and value are both the simple name of
        // OrderQueryDitailActivity.
        setResult(200, new Intent().putExtra(OrderQueryDitailActivity.class.getSimpleName(), OrderQueryDitailActivity.class.getSimpleName()));
        finish();
        // A static reference to the order screen, closed here only if it is set.
        if (OrderInforActivity.activity != null) {
            OrderInforActivity.activity.finish();
        }

    }

    @Override
    public void onFailure(String error) {
        ToastUtil.showToast(mContext, error);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Hides the soft keyboard when the user starts dragging the list, so an open comment
            // field stops covering the rows.
            case SCROLL_STATE_TOUCH_SCROLL:
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    im.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case SCROLL_STATE_FLING:

                break;
            case SCROLL_STATE_IDLE:
                break;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void nullState() {
        flag = false;
    }

    @Override
    public void notnullState() {
        flag = true;
    }
}
