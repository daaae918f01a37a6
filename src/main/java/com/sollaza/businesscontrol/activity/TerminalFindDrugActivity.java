/*
 * Shows a drug-finding screen with two grids, one of product categories and one of manufacturers,
 * both filled from a single "v3/product/shoppingRecommend" request. initData calls
 * getFindDrugData, whose response stores the two lists in mTypes and mFactory and sets a grid
 * adapter for each. The grid click listeners read those same lists by position and open
 * TypesActivity or CompanyActivity through startUi. The top text box is made non-focusable, and a
 * tap on it goes to processClick, which opens SearchTypesActivity.
 */
package com.sollaza.businesscontrol.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.adpter.TerminalFindDrugBrandAdapter;
import com.sollaza.businesscontrol.adpter.TerminalFindDrugClassifyAdapter;
import com.sollaza.businesscontrol.appwidget.MyGridView;
import com.sollaza.businesscontrol.bean.V3ProductShoppingRecommendBean;
import com.sollaza.businesscontrol.net.RetrofitUtils;

import java.util.HashMap;
import java.util.List;

public class TerminalFindDrugActivity extends NewBaseActivity {


    @BindView(R.id.img_left)
    ImageView mImgLeft;
    @BindView(R.id.et_center)
    EditText mEtCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.gv_classify_gridview)
    MyGridView mGvClassifyGridview;
    @BindView(R.id.gv_brand_gridview)
    MyGridView mGvBrandGridview;
  /**
   * Null until the request returns a response; the grid listeners check this and ignore taps
   * before then.
   */
  private List<V3ProductShoppingRecommendBean.TypesBean> mTypes;
  private List<V3ProductShoppingRecommendBean.FactoryBean> mFactory;

  @Override
    public int getLayoutId() {
        return R.layout.activity_terminal_find_drug;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
        mTvRight.setVisibility(View.INVISIBLE);
        mEtCenter.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);
        // The grid position indexes mTypes directly, so a tap on the third cell opens
        // TypesActivity with the id and name of mTypes.get(2).
        mGvClassifyGridview.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if(mTypes!=null){
                V3ProductShoppingRecommendBean.TypesBean typesBean = mTypes.get(position);
                startUi(TypesActivity.class,typesBean.getId(),typesBean.getName());
            }});
        mGvBrandGridview.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if(mFactory!=null){
                // Brand taps pass an empty name, so only the id reaches CompanyActivity.
                startUi(CompanyActivity.class,mFactory.get(position).getId(),"");
            }
        });
    }

    @Override
    public void initData() {

        mTvRight.setText("");
        mEtCenter.setHint(getString(R.string.find_drug_title_hint));
        // Not focusable, so the box cannot take typed input; its taps are handled in processClick.
        mEtCenter.setFocusable(false);
        mEtCenter.setClickable(false);
        getFindDrugData();
    }

    private void startUi(Class clazz,String id,String name){
        Intent intent = new Intent(mContext, clazz);
        // The same id goes under both the TypesActivityOrgId and CompanyActivityOrgId keys, so one
        // helper serves both target screens.
        intent.putExtra("TypesActivityOrgId", id);
        intent.putExtra("TypesActivityName",name);
        intent.putExtra("CompanyActivityOrgId", id);
        startActivity(intent);
    }

    private void getFindDrugData() {
        RetrofitUtils.getApi(mContext).get("v3", "product", "shoppingRecommend", new HashMap(), V3ProductShoppingRecommendBean.class,
                new RetrofitUtils.OnRetrofitErrorResponse<V3ProductShoppingRecommendBean>() {
                    @Override
                    public void onError() {
                    }
                    @Override
                    public void onNext(V3ProductShoppingRecommendBean toBean) {
                        if(toBean!=null){
                            mTypes = toBean.getTypes();
                            mGvClassifyGridview.setAdapter(new TerminalFindDrugClassifyAdapter(mContext,mTypes));
                            mFactory = toBean.getFactory();
                            mGvBrandGridview.setAdapter(new TerminalFindDrugBrandAdapter(mContext,mFactory));
                        }
                    }
                });
    }


    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.et_center:
                startActivity(new Intent(mContext, SearchTypesActivity.class));
                break;
            default:
                break;
        }
    }
}
