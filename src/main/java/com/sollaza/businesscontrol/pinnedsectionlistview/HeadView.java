/*
 * Builds the header row shown above the contacts list, with two entries that open other screens.
 * Create it with getInstance, call initialization() once to inflate the layout and attach the
 * click listeners, then add getView() to the list. getView returns null until initialization has
 * run. The activity passed in serves both as the layout's context and as the starter of the new
 * screens, so their results come back to it.
 */
package com.sollaza.businesscontrol.pinnedsectionlistview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.activity.ContactsNewFriendsActivity;
import com.sollaza.businesscontrol.activity.InviteContactsAcitivity;

/**
 * 通讯录列表的表头（布局contacts_head_view）：“新的朋友”打开ContactsNewFriendsActivity（请求码32，
 * 返回后通讯录刷新），“邀请联系人”打开InviteContactsAcitivity。
 */
public class HeadView {

    /** ContactsActivity.onActivityResult reloads the list for this request code. */
    private static final int REQUEST_NEW_FRIENDS = 32;

    private final Activity mActivity;
    private View mView;

    private HeadView(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param userType 用户类型; every type gets the same two entries
     */
    public static HeadView getInstance(Activity activity, String userType) {
        // Each call returns a new HeadView. No instance is shared between callers.
        return new HeadView(activity);
    }

    public HeadView initialization() {
        mView = View.inflate(mActivity, R.layout.contacts_head_view, null);
        mView.findViewById(R.id.head_new_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result, so the activity is told when the new-friends screen
                // closes.
                mActivity.startActivityForResult(new Intent(mActivity, ContactsNewFriendsActivity.class), REQUEST_NEW_FRIENDS);
            }
        });
        mView.findViewById(R.id.head_invite_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so closing this screen does not trigger a
                // reload.
                mActivity.startActivity(new Intent(mActivity, InviteContactsAcitivity.class));
            }
        });
        return this;
    }

    public View getView() {
        return mView;
    }
}
