/*
 * Shows limited-time offers with a live countdown that ticks against an estimate of server time. A
 * Timer fires every 10 ms and posts a runnable to a Handler. The runnable walks the holders
 * registered in getView and updates each countdown; once an offer's end date passes, it marks the
 * offer ended, drops it from the registry and refreshes the list. Time is held as an offset:
 * mServerDate is local time minus server time, fetched from "/serverDate" when the constructor
 * gets 0 and replaceable through setTime. startRefreshTime and cancelRefreshTime pair up around
 * the timer, and cancelling also removes pending posts.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.time.CountdownView;
import com.sollaza.businesscontrol.bean.HomeDataBean;
import com.sollaza.businesscontrol.bean.ServerDateBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.UiUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LimitAdapter extends MyBaseAdapter<HomeDataBean.FavourableBean.FavourableActivitysBean> {

    /**
     * Registry of holders with running countdowns, keyed by offer id; getView adds entries and the
     * refresh runnable removes them, both inside blocks synchronized on this object.
     */
    private final SparseArray<ViewHolder> mCountdownVHList;//存储所有item布局
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter, and the refresh runnable runs there.
     */
    private Handler mHandler = new Handler();//获取handle对象
    private Timer mTimer;//定时器
    private long mCurrentTime;//存储当前时间
    /**
     * Holds local time minus server time in milliseconds; 0 means the device clock is used as is.
     */
    private long mServerDate;//服务器时间，第一次为0获取服务器时间
    /**
     * True while no timer runs; startRefreshTime schedules only when it is set, so repeated calls
     * do not stack timers.
     */
    private boolean isCancel = true;//取消定时器刷新标记
    private String mTypeId;

    public LimitAdapter(List<HomeDataBean.FavourableBean.FavourableActivitysBean> mDatas,
                        Context context, long serverDate) {
        super(mDatas, context);
        this.mServerDate = serverDate;
        if (serverDate == 0) {
            // The offset stays 0 until the asynchronous response arrives, so early ticks count
            // down against the device clock.
            getServerDate();
        }
        mCountdownVHList = new SparseArray<>();
        startRefreshTime();//开启时间刷新
    }

    /**
     * 服务器时间
     *
     */
    private void getServerDate() {
        NetUtils.get(context, "/serverDate", new NetUtils.OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                ServerDateBean dateBean = GsonTools.changeGsonToBean(response, ServerDateBean.class);
                if (dateBean != null) {
                    long serverDate = dateBean.getDate();
                    // For example, a local clock at 1,000,500 ms and a server date of 1,000,000 ms
                    // give an offset of 500, which later ticks subtract to estimate server time.
                    mServerDate = System.currentTimeMillis() - serverDate;
                }
            }
        });
    }
    //开启定时刷新
    public void startRefreshTime() {
        if (isCancel) {
            if (mTimer != null) {
                // A cancelled Timer cannot be scheduled again, so a new one is created each time.
                mTimer.cancel();
            }
            isCancel = false;
            mTimer = new Timer();
            // Runs with zero delay and a 10 ms period. The TimerTask runs on the Timer's own
            // thread and only posts, so view work happens on the Handler's thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //需要做的事:发送消息
                    mHandler.post(mRefreshTimeRunnable);
                }
            }, 0, 10);
        }
    }
    //取消定时刷新
    public void cancelRefreshTime() {
        isCancel = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Drops posts already queued so that no refresh runs after cancelling.
        mHandler.removeCallbacks(mRefreshTimeRunnable);
    }

    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The size check skips the lock when nothing is registered.
            if (mCountdownVHList.size() != 0) {
                synchronized (mCountdownVHList) {
                    mCurrentTime = System.currentTimeMillis() - mServerDate;//当前时间
                    boolean finished = false;
                    // Walks backwards because finished entries are removed from the SparseArray
                    // during the loop, which would shift later indices in a forward walk.
                    for (int i = mCountdownVHList.size() - 1; i >= 0; i--) {
                        int key = mCountdownVHList.keyAt(i);
                        ViewHolder vh = mCountdownVHList.get(key);
                        long endTime = vh.getBean().getEndDate();
                        if(mCurrentTime >= endTime){
                            //倒计时结束，不再添加
                            vh.getBean().setStartDate(0);
                            mCountdownVHList.remove(key);
                            vh.imgTime.setVisibility(View.GONE);
                            vh.mTvFinish.setVisibility(View.VISIBLE);
                            finished = true;
                        }else{
                            vh.refreshTime(mCurrentTime);//刷新没有完成的时间
                            vh.imgTime.setVisibility(View.VISIBLE);
                            vh.mTvFinish.setVisibility(View.GONE);
                        }
                    }
                    // The list is refreshed at most once per tick, however many offers ended in
                    // it.
                    if (finished) {
                        notifyDataSetChanged();
                    }
                }
            }
        }
    };


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_limit, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HomeDataBean.FavourableBean.FavourableActivitysBean bean = mBaseDatas.get(position);
        holder.bindData(bean, context);//绑定数据

        // Only offers with a start date above 0 take part in the ticking.
        if(bean.getStartDate()>0){//活动没有结束时记录该活动
            //将不断填充的convertView保存到vhList中
            synchronized (mCountdownVHList) {
                String id = bean.getId();
                // A null or empty id maps to key 0, so all such offers share one slot and the last
                // bound holder wins; a non-numeric id throws NumberFormatException.
                int key = 0;//避免id为null
                if(!TextUtils.isEmpty(id)){
                    key = Integer.parseInt(id);
                }
                mCountdownVHList.put(key, holder);
            }
        }
        String amount = mBaseDatas.get(position).getAmount();
        // Only a non-empty amount other than "0" is shown, with the currency label; otherwise the
        // point value is shown, so amount "0" with point 200 shows "200".
        if(!TextUtils.isEmpty(amount)&&!"0".equals(amount)){
            holder.count.setText(""+ mBaseDatas.get(position).getAmount());
            holder.countRmb.setVisibility(View.VISIBLE);
            holder.point.setVisibility(View.GONE);
        }else {
            holder.countRmb.setVisibility(View.GONE);
            holder.point.setVisibility(View.VISIBLE);
            holder.count.setText(""+ mBaseDatas.get(position).getPoint());
        }

        mTypeId = mBaseDatas.get(position).getTypeId();
        // Type "2" shows the time icon. Type "3" shows the quantity icon and, when the remaining
        // quantity is 0 or less, covers the row with the finished text on a translucent
        // background.
        if("2".equals(mTypeId)){
            holder.imgTime.setImageResource(R.drawable.home_time);
        } else if("3".equals(mTypeId)){
            int num = mBaseDatas.get(position).getInvQty();
            holder.imgTime.setImageResource(R.drawable.home_number);
            if(num<=0){//剩余量不大于0
                holder.mTvFinish.setVisibility(View.VISIBLE);
                holder.mTvFinish.setText(context.getString(R.string.finish_acitivity));
                holder.mTvFinish.setBackgroundColor(Color.parseColor("#55000000"));
            } else {
                holder.mTvFinish.setVisibility(View.GONE);
            }
        }
        String name = mBaseDatas.get(position).getShortName();
        //自动设置布局参数
        UiUtils.getTextViewLength(holder.name, name);
        return convertView;
    }

    /**
     * Replaces the local-minus-server offset that the next tick uses.
     */
    public void setTime(long mDeviationTime) {
        this.mServerDate = mDeviationTime;
    }

    /**
     * Non-static so that it can read the adapter's mCurrentTime while binding.
     */
    public class ViewHolder {
        private HomeDataBean.FavourableBean.FavourableActivitysBean mLimitBean;//记录活动信息
        public ImageView photo;
        public TextView name;
        public TextView count;
        public TextView point;
        private CountdownView mCvCountdownView;
        public TextView countRmb;
        private ImageView imgTime;
        private TextView mTvFinish;

        public void initView(View convertView) {
            imgTime = (ImageView) convertView.findViewById(R.id.limit_img_time);
            photo = (ImageView) convertView.findViewById(R.id.img_photo);
            name= (TextView) convertView.findViewById(R.id.limit_tv_name);
            point= (TextView) convertView.findViewById(R.id.tv_point);
            countRmb= (TextView) convertView.findViewById(R.id.limit_tv_rmb);
            count = (TextView) convertView.findViewById(R.id.tv_count);

            mCvCountdownView = (CountdownView) convertView.findViewById(R.id.limit_tdv_time);
            mTvFinish = (TextView) convertView.findViewById(R.id.home_limit_tv_finish);

        }


        //绑定一个item布局
        public void bindData(HomeDataBean.FavourableBean.FavourableActivitysBean bean, Context context) {
            mLimitBean = bean;
            // Compares against the last tick's estimate; a result of 0 or less shows all zeros and
            // the finished label.
            final long restimeMillis = bean.getEndDate() - mCurrentTime;
            if(restimeMillis > 0) {
                refreshTime(mCurrentTime);
                imgTime.setVisibility(View.VISIBLE);
                mTvFinish.setVisibility(View.GONE);
            } else {
                mCvCountdownView.allShowZero();
                imgTime.setVisibility(View.GONE);
                mTvFinish.setVisibility(View.VISIBLE);
            }
            //加载图片
            PhotoUtil.picassoLoadImg(context,photo, mLimitBean.getImgPath(), R.drawable.icon_time,105,
                    85,60);
            name.setText(bean.getShortName());
        }

        //让每个item自己调用刷新
        public void refreshTime(long curTimeMillis) {
            // Type "3" offers are limited by quantity and skip the countdown; an end date of 0
            // also leaves the view unchanged.
            if(mLimitBean!=null && !"3".equals(mLimitBean.getTypeId())) {
                if(mLimitBean!=null && mLimitBean.getEndDate()>0) {
                    // Passes the remaining milliseconds, so an end of 10,000 and a current time of
                    // 4,000 show 6,000.
                    mCvCountdownView.updateShow(mLimitBean.getEndDate() - curTimeMillis);
                }
            }

        }

        public HomeDataBean.FavourableBean.FavourableActivitysBean getBean(){
            return mLimitBean;
        }
    }
}
