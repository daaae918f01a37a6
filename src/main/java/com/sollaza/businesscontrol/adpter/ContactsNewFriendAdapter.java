/*
 * Binds each incoming friend request to a list row and turns taps on its accept or reject icon
 * into server calls. getView fills a row from the shared data list and uses the row's state string
 * to choose between the two icons and a result label. For each bind it creates new click listeners
 * that capture that row's position and request id. A successful response writes the new state into
 * the same list bean and calls notifyDataSetChanged, and the redraw goes back through getView,
 * which shows the matching label.
 */
package com.sollaza.businesscontrol.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.bean.ContactsNewFriendBean;
import com.sollaza.businesscontrol.net.NetUtils;
import com.sollaza.businesscontrol.util.GsonTools;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists incoming friend requests. Only rows in state "REQUEST" show the accept and reject buttons. Accepting
 * or rejecting posts to the server, and the row's local state changes only after the server call
 * succeeds.
 */
public class ContactsNewFriendAdapter extends MyBaseAdapter<ContactsNewFriendBean.ListBean> {
    /**
     * Scratch copies of the row being bound: getView overwrites both on every call and reads them
     * only in that same call, to pick the layout and to build the listeners.
     */
    private String id;
    private String state;

    public ContactsNewFriendAdapter(List<ContactsNewFriendBean.ListBean> mDatas, Context context) {
        super(mDatas, context);

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final  ViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // once per inflated view rather than once per bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.contact_newfriends_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.imgAgreement = (ImageView) convertView.findViewById(R.id.img_agreement);
            viewHolder.imgReject = (ImageView) convertView.findViewById(R.id.img_reject);
            convertView.setTag(viewHolder);
        } else {
             viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(mBaseDatas.get(position).getPortrait(), viewHolder.imgPhoto, ImageLoadOptions.getHeadOptions());
        viewHolder.tvName.setText(mBaseDatas.get(position).getName());
        viewHolder.tvMsg.setText(mBaseDatas.get(position).getContent());
        state = mBaseDatas.get(position).getState();
        id = mBaseDatas.get(position).getId();
        // Each branch sets the visibility of both icons and of the label because a recycled view
        // may still show another row's layout. For example, a row in state AGREEMENT hides both
        // icons and shows the have_been_added string.
        if (state.equals("REQUEST")) {
//            未处理
            viewHolder.imgAgreement.setVisibility(View.VISIBLE);
            viewHolder.imgReject.setVisibility(View.VISIBLE);
            viewHolder.tvState.setVisibility(View.GONE);
        } else if (state.equals("AGREEMENT")) {
//            已处理
            viewHolder.imgAgreement.setVisibility(View.GONE);
            viewHolder.imgReject.setVisibility(View.GONE);
            viewHolder.tvState.setText(context.getString(R.string.have_been_added));
            viewHolder.tvState.setVisibility(View.VISIBLE);
        } else if (state.equals("REJECT")) {
//            已处理
            viewHolder.imgAgreement.setVisibility(View.GONE);
            viewHolder.imgReject.setVisibility(View.GONE);
            viewHolder.tvState.setText(context.getString(R.string.has_refused_to));
            viewHolder.tvState.setVisibility(View.VISIBLE);
        }

/*
      添加或者 拒绝好友
 */
        viewHolder.imgAgreement.setOnClickListener(new AgreementListen(position, id, mBaseDatas));
        viewHolder.imgReject.setOnClickListener(new RejectListen(position, id, mBaseDatas));
        return convertView;
    }

    /*
     拒绝好友
      */
    private class RejectListen implements View.OnClickListener {
        /**
         * These values are fixed when the listener is built. The response handler later uses
         * position to look up a bean in the same list, so the list's order when the response
         * arrives decides which bean changes.
         */
        int position;
        String id;
        List<ContactsNewFriendBean.ListBean> mBaseDatas;

        public RejectListen(int position, String id, List<ContactsNewFriendBean.ListBean> mBaseDatas) {
            this.position = position;
            this.id = id;
            this.mBaseDatas = mBaseDatas;
        }

        @Override
        public void onClick(View v) {
            // Only the request id goes to the server, under the key id; the row position stays on
            // the client.
            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            NetUtils.post(context, "/im/contacts/reject", map, new NetUtils.OnResponseListener() {
                        @Override
                        public void onSuccess(String string) {
                            SuccessBean bean = GsonTools.changeGsonToBean(string, SuccessBean.class);
                            // The state changes only in this success callback, after the response
                            // arrives. notifyDataSetChanged then makes getView redraw the row
                            // without its icons and with the has_refused_to label.
                            mBaseDatas.get(position).setState("REJECT");
                            notifyDataSetChanged();
                            ToastUtil.showToast(context, "已拒绝");
                        }


                    }
            );
        }
    }

    /*
     添加好友
      */
    private class AgreementListen implements View.OnClickListener {
        /**
         * Works the same way as RejectListen, but posts to the agree path and sets AGREEMENT,
         * which getView shows with the have_been_added label.
         */
        int position;
        String id;
        List<ContactsNewFriendBean.ListBean> mBaseDatas;

        public AgreementListen(int position, String id, List<ContactsNewFriendBean.ListBean> mBaseDatas) {
            this.position = position;
            this.id = id;
            this.mBaseDatas = mBaseDatas;
        }

        @Override
        public void onClick(View v) {
            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            NetUtils.post(context, "/im/contacts/agree", map, new NetUtils.OnResponseListener() {
                        @Override
                        public void onSuccess(String string) {
                            SuccessBean bean = GsonTools.changeGsonToBean(string, SuccessBean.class);
                            mBaseDatas.get(position).setState("AGREEMENT");
                            notifyDataSetChanged();
                            ToastUtil.showToast(context, "已添加");
                        }


                    }
            );
        }
    }


    /**
     * Holds the six child views of one inflated row; it is stored in the row's tag so that binding
     * a recycled row needs no lookups.
     */
    public static class ViewHolder {
        ImageView imgPhoto, imgAgreement, imgReject;
        TextView tvName, tvMsg, tvState;
    }
}
