/*
 * Process-wide singleton that tracks the open web activities and chooses which activity class to
 * launch next. A fixed pool of twenty HyWebBaseActivity subclasses is kept, each with a free or
 * in-use state: startActivity launches the first free class, and addActivityItem and
 * removeActivityItem mark classes in use or free as activities register and go away. Each
 * ActivityItem records the pages shown in its activity, which HyActivityHelper keeps current. This
 * lets backToWebViewByName locate the activity holding a named page and either go back inside it
 * or bring it forward with an intent. Global activity listeners are also held here and receive
 * forwarded new intents.
 */
package com.lantalio.atom.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantalio.atom.browser.activity.HyWebActivity01;
import com.lantalio.atom.browser.activity.HyWebActivity02;
import com.lantalio.atom.browser.activity.HyWebActivity03;
import com.lantalio.atom.browser.activity.HyWebActivity04;
import com.lantalio.atom.browser.activity.HyWebActivity05;
import com.lantalio.atom.browser.activity.HyWebActivity06;
import com.lantalio.atom.browser.activity.HyWebActivity07;
import com.lantalio.atom.browser.activity.HyWebActivity08;
import com.lantalio.atom.browser.activity.HyWebActivity09;
import com.lantalio.atom.browser.activity.HyWebActivity10;
import com.lantalio.atom.browser.activity.HyWebActivity11;
import com.lantalio.atom.browser.activity.HyWebActivity12;
import com.lantalio.atom.browser.activity.HyWebActivity13;
import com.lantalio.atom.browser.activity.HyWebActivity14;
import com.lantalio.atom.browser.activity.HyWebActivity15;
import com.lantalio.atom.browser.activity.HyWebActivity16;
import com.lantalio.atom.browser.activity.HyWebActivity17;
import com.lantalio.atom.browser.activity.HyWebActivity18;
import com.lantalio.atom.browser.activity.HyWebActivity19;
import com.lantalio.atom.browser.activity.HyWebActivity20;
import com.lantalio.atom.browser.model.PageInfo;
import com.lantalio.hy.context.HyGlobalActivityListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

public class HyActivityManager {
    private static final HyActivityManager manager=new HyActivityManager();
    /**
     * Registered activities, newest first because addActivityItem inserts at the head, so every
     * search over it prefers the most recent activity.
     */
    private LinkedList<ActivityItem> activityItems=new LinkedList<>();
    /**
     * Pool of launchable activity classes in fixed order from 01 to 20; this order decides which
     * free class startActivity picks.
     */
    private LinkedList<ActivityClazzItem> activityClassItems=new LinkedList<ActivityClazzItem>();
    private ArrayList<HyGlobalActivityListener> hyGlobalActivityListenerList=new ArrayList<>();
    private HyActivityManager(){
        activityClassItems.add(new ActivityClazzItem(HyWebActivity01.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity02.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity03.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity04.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity05.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity06.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity07.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity08.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity09.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity10.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity11.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity12.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity13.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity14.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity15.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity16.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity17.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity18.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity19.class));
        activityClassItems.add(new ActivityClazzItem(HyWebActivity20.class));
    }
    public static HyActivityManager getInstance(){
        return manager;
    }
    /**
     * Matches by class identity and returns null for a class outside the pool.
     */
    private ActivityClazzItem getActivityClazzItem(Class clazz){
        for(ActivityClazzItem activityClazzItem:activityClassItems){
            if(clazz==activityClazzItem.clazz){
                return activityClazzItem;
            }
        }
        return null;
    }
    public LinkedList<ActivityItem> getActivityItems(){
        return activityItems;
    }
    /**
     * Registers an activity at the head of the list, copies its runtime class into the item, and
     * marks that class in use. The item's activity must be set and its class must be one of the
     * pooled classes, because the pool lookup result is dereferenced.
     */
    public void addActivityItem(ActivityItem item){
        item.clazz=item.activity.getClass();
        activityItems.add(0,item);
        getActivityClazzItem(item.activity.getClass()).state=1;
    }
    /**
     * Linear, case-insensitive lookup by the item's random id; returns null when absent.
     */
    public ActivityItem getActivityItem(String id){
        for(ActivityItem item:activityItems){
            if(item.id.equalsIgnoreCase(id)){
                return item;
            }
        }
        return null;
    }
    /**
     * Returns the newest registered activity whose pages include the name, or null.
     */
    public ActivityItem hasWebView(String name){
        for(ActivityItem item:activityItems){
            if(item.hasPageInfo(name)){
                return item;
            }
        }
        return null;
    }
    public int getActivitySize(){
        return activityItems.size();
    }
    /**
     * A paused item only loses its activity reference: it stays in the list and its class stays in
     * use, so its pages can still be found by name. Otherwise the item is dropped and its class
     * returns to the free pool.
     */
    public void removeActivityItem(ActivityItem item){
        if(item!=null) {
            if(item.isPause){
                item.activity=null;
            }else {
                activityItems.remove(item);
                getActivityClazzItem(item.activity.getClass()).state=0;
            }
        }
    }
    /**
     * Returns the first free class in pool order. If all twenty are in use, the last class is
     * reused, so the result is not null while the pool has entries.
     */
    private Class getFreeHyWebBaseActivity(){
        Class clazz=null;
        for(ActivityClazzItem item:activityClassItems){
            if(item.state==0){
                clazz=item.clazz;
                break;
            }
        }
        if(clazz==null){
            clazz=activityClassItems.peekLast().clazz;
        }
        return clazz;
    }
    /**
     * Launches a pooled activity for a result with a fixed request code. A null bundle is replaced
     * by an empty one, and open_type defaults to 0 for a fresh open while a caller-supplied
     * open_type is kept.
     */
    public void startActivity(Activity from,Bundle data){
        Class clazz=getFreeHyWebBaseActivity();
        if(clazz!=null){
            Intent intent=new Intent();
            intent.setClass(from, clazz);
            if(data==null){
                data=new Bundle();
            }
            if(!data.containsKey("open_type")){
                data.putInt("open_type",0);
            }
            intent.putExtras(data);
            from.startActivityForResult(intent, 520);
        }
    }
    /**
     * Brings an existing activity of clazz forward: CLEAR_TOP finishes the activities above it in
     * the task, and SINGLE_TOP delivers the intent to the existing instance instead of creating a
     * new one. open_type defaults to 1 to mark a return.
     */
    private void backToActivity(Activity from,Class clazz,Bundle data){
        Intent intent=new Intent();
        intent.setClass(from,clazz);
        if(data==null){
            data=new Bundle();
        }
        if(!data.containsKey("open_type")){
            data.putInt("open_type",1);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(data);
        from.startActivity(intent);
    }

    /**
     * If the named page lives in the calling activity, that activity's backTo handles it.
     * Otherwise the owning activity is brought forward with the page name, plus the data under
     * hydata when it is non-empty. Nothing happens if no activity holds the page.
     */
    public void backToWebViewByName(HyWebBaseActivity from,String name,String data){
        ActivityItem activityItem=hasWebView(name);
        if(activityItem!=null){
            if(activityItem.activity==from) {
                activityItem.activity.backTo(name, data);
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                if(!TextUtils.isEmpty(data)) {
                    bundle.putString("hydata", data);
                }
                backToActivity(from, activityItem.clazz, bundle);
            }
        }
    }
    /**
     * Same as the cross-activity branch above, for callers that are not web activities: it always
     * goes through an intent.
     */
    public void backToWebViewByNameFromNative(Activity from,String name,String data){
        ActivityItem activityItem=hasWebView(name);
        if(activityItem!=null){
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            if(!TextUtils.isEmpty(data)) {
                bundle.putString("hydata", data);
            }
            backToActivity(from, activityItem.clazz, bundle);
        }
    }
    /**
     * Finishes every activity still referenced and empties the list; paused items whose activity
     * was cleared are just dropped.
     */
    public void destroyAllActivity(){
        for(ActivityItem activityItem:activityItems){
            if(activityItem.activity!=null){
                activityItem.activity.finish();
            }
        }
        activityItems.clear();
    }
    /**
     * Returns the first non-null activity in newest-first order, skipping paused items whose
     * reference was cleared.
     */
    public HyWebBaseActivity getTopActivity(){
        for(ActivityItem activityItem:activityItems){
            if(activityItem.activity!=null){
                return activityItem.activity;
            }
        }
        return null;
    }
    /**
     * Keeps at most one listener per class name, compared case-insensitively, so a new listener
     * replaces an older one of the same class. The loop breaks right after removing, so iteration
     * does not continue over the modified list.
     */
    public void addHyGlobalActivityListener(HyGlobalActivityListener listener){
        if (listener != null) {
            for(HyGlobalActivityListener listener1:hyGlobalActivityListenerList){
                if(listener1.getClass().getName().equalsIgnoreCase(listener.getClass().getName()) ){
                    hyGlobalActivityListenerList.remove(listener1);
                    break;
                }
            }
            hyGlobalActivityListenerList.add(listener);
        }
    }

    /**
     * Forwards the intent to every registered listener in list order.
     */
    public void onNewIntent(Intent intent) {
        for(HyGlobalActivityListener activityListener:hyGlobalActivityListenerList){
            activityListener.onNewIntent(intent);
        }
    }


    /**
     * Pool entry pairing an activity class with its state, 0 for free and 1 for in use.
     */
    class ActivityClazzItem{
        public Class clazz;
        public int state;//0->空闲，1->使用中
        public ActivityClazzItem(Class clazz){
            this.clazz=clazz;
            state=0;
        }
    }

    /**
     * Bookkeeping for one live activity: a random UUID id, the pages it shows, its class (filled
     * in by addActivityItem), and a paused flag that changes how removeActivityItem treats it.
     */
    public static class ActivityItem{
        public HyWebBaseActivity activity;
        public String id;
        public LinkedList<PageInfo> pageInfos;
        public Class clazz;
        public boolean isPause;
        public  ActivityItem(){
            id= UUID.randomUUID().toString();
            pageInfos=new LinkedList<>();
        }
        public LinkedList<PageInfo> getPageInfos(){
            return pageInfos;
        }
        public void addPageInfo(PageInfo pageInfo){
            pageInfos.add(pageInfo);
        }
        public void removePageInfo(PageInfo pageInfo){
            pageInfos.remove(pageInfo);
        }
        /**
         * True when any page has the given name, compared case-insensitively.
         */
        public boolean hasPageInfo(String name){
            boolean result=false;
            for(PageInfo pageInfo:pageInfos){
                if(pageInfo.name.equalsIgnoreCase(name)){
                    result=true;
                    break;
                }
            }
            return result;
        }

    }
}
