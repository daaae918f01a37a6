/*
 * Keeps a per-user chance count and timestamp as a JSON list under the key gestureFiveTime, stored
 * through SharePreferenceUtil. saveFiveTime inserts or updates the entry whose user id matches and
 * rewrites the whole list each time. getFiveTime finds that entry, parses its time with the
 * pattern yyyy-MM-dd HH:mm:ss, and measures the gap to now with Util.getGapCount. It logs the
 * stored chance when the gap is at most 1.
 */
package com.sollaza.businesscontrol.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sollaza.businesscontrol.bean.GestureFiveTimeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GestureUtils {

    /**
     * Set only when the first entry is saved into an empty store; updates made through the list
     * branch do not touch it.
     */
    public static GestureFiveTimeBean fiveTimeBean;
    public static void saveFiveTime(Context mContext, String id, int num) {
        String str=num+"";
        Log.e("TAG","++++"+str);
        String currentTime = Util.getSystemDate();
        String gestureFiveTime = SharePreferenceUtil.getString(mContext, "gestureFiveTime");
        if(!TextUtils.isEmpty(gestureFiveTime)){
            Log.e("TAG","++++"+gestureFiveTime);
            Gson gson = new Gson();
            // Gson builds an ArrayList for a List type token, which is what lets the result be
            // assigned to an ArrayList variable.
            ArrayList<GestureFiveTimeBean> fiveTimeList = gson.fromJson(gestureFiveTime, new TypeToken<List<GestureFiveTimeBean>>(){}.getType());
            Log.e("TAG","++++"+fiveTimeList);
            ArrayList<GestureFiveTimeBean> myList = new ArrayList<>();
            // When the stored JSON parses to an empty list, nothing is written and the new count
            // is dropped.
            if(fiveTimeList.size()!=0){
                boolean found = false;
                for (GestureFiveTimeBean item : fiveTimeList) {
                    // The entry matching id gets the new chance and timestamp; other users' entries stay.
                    if(item.getUserId().equals(id)){
                        item.setChance(str+"");
                        item.setCurrentTime(currentTime);
                        found = true;
                    }
                    myList.add(item);
                }
                // No entry had this id, so a new one is appended. For example, stored users A and
                // B plus a save for C give a three-entry list.
                if(!found){
                    GestureFiveTimeBean item = new GestureFiveTimeBean();
                    item.setUserId(id);
                    item.setChance(str);
                    item.setCurrentTime(currentTime);
                    myList.add(item);
                }
                Gson gson1 = new Gson();
                String json = gson1.toJson(myList);
                SharePreferenceUtil.setString(mContext,"gestureFiveTime",json);
            }
        }else{
            fiveTimeBean = new GestureFiveTimeBean();
            fiveTimeBean.setUserId(id);
            fiveTimeBean.setChance(str);
            fiveTimeBean.setCurrentTime(currentTime);
            ArrayList<GestureFiveTimeBean> fiveTimeList = new ArrayList<>();
            fiveTimeList.add(fiveTimeBean);

            Gson gson = new Gson();
            String json = gson.toJson(fiveTimeList);
            SharePreferenceUtil.setString(mContext,"gestureFiveTime",json);
        }

    }


    public static void getFiveTime(Context mContext, String id,int number) {

        String gestureFiveTime = SharePreferenceUtil.getString(mContext, "gestureFiveTime");
        if(!TextUtils.isEmpty(gestureFiveTime)){
            Gson gson = new Gson();
            ArrayList<GestureFiveTimeBean> fiveTimeList = gson.fromJson(gestureFiveTime, new TypeToken<List<GestureFiveTimeBean>>(){}.getType());
            if (fiveTimeList.size() > 0) {
                for (GestureFiveTimeBean item : fiveTimeList) {

                    if (item.getUserId().equals(id)) {
                        String num = item.getChance();
                        String time = item.getCurrentTime();
                        Date date = null;

                        // This pattern must match the text that Util.getSystemDate stored. If
                        // parsing fails, the exception is printed and date stays null.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            date = df.parse(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date currentTime = new Date();
                        int count = Util.getGapCount(date, currentTime);

                        // Only a gap of 1 or less reaches the log, where the stored chance text is
                        // parsed as an int.
                        if(count<=1){
                            Log.e("初始化","++++number+++"+Integer.parseInt(num));
                        }

                    }
                }

            }

        }

    }
}
