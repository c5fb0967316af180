/*
 * Keeps a back stack of HyView pages inside one FrameLayout of a HyWebBaseActivity and moves
 * between them. add pushes a page, back pops one with a slide-out animation, and backTo pops down
 * to a named page. Only the top two pages stay attached to the layout, and a lower page is
 * re-attached at the bottom when it becomes second from top again. Each push and pop also adds or
 * removes the page's PageInfo in the activity's ActivityItem, so HyActivityManager can find which
 * activity holds a page by name. The outgoing page is removed only after its exit animation ends,
 * with the incoming page's show callbacks posted to the main thread.
 */
package com.lantalio.atom.browser;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.lantalio.atom.browser.model.PageInfo;
import com.lantalio.atom.browser.view.HyView;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.util.LogTool;

import java.util.LinkedList;

public class HyActivityHelper {
    /**
     * Pages in push order; the last element is the page on screen.
     */
    private LinkedList<HyView> list=new LinkedList<>();
    private FrameLayout layout=null;
    private HyWebBaseActivity activity=null;
    public HyActivityHelper(FrameLayout layout,HyWebBaseActivity activity){
        this.layout=layout;
        this.activity=activity;
    }
    /**
     * Pushes a page and attaches it on top of the layout. The previous top page gets onBeforeHide
     * and onHide before the new one is appended. Then the page three from the top is detached:
     * with A, B, C pushed, size is 3 and A is removed from the layout, leaving B under C.
     */
    public void add(final HyView view){
        layout.addView(view);
        addPageInfo(view.getPageInfo());
        if(list.size()==0){
            list.add(view);
        }else {
            LogTool.i("TEST",toString());
            if(list.size()!=0){
                notifyBeforeHide();
                notifyHide();
            }
            list.add(view);
            int size=list.size();
            if(size>2){
                HyView temp=list.get(size-3);
                layout.removeView(temp);
            }
            LogTool.i("TEST",toString());
        }
    }
    /**
     * Pops the top page and returns true when a page below it remains. With one page left nothing
     * is popped and the result is false, but its PageInfo is still removed from the ActivityItem,
     * so the activity no longer claims that page.
     */
    public boolean back(){
        LogTool.i("TEST", toString());
        boolean result=false;
        int size=list.size();
        // Re-attaches the page that will become second from top at child index 0, so it sits
        // beneath the attached pages: for A, B, C, A goes back in under B before C slides away.
        if(size>2){
            //还原上上个界面
            HyView temp=list.get(size-3);
            layout.addView(temp,0);
        }
        if(size>1){
            HyView oldView=list.pollLast();
            removePageInfo(oldView.getPageInfo());
            HyView newView=list.peekLast();
            newView.requestFocus();
            // The new top page gets its show callbacks from exitAnimation once the old page has
            // slid out.
            exitAnimation(oldView,newView);
            result=true;
            LogTool.i("TEST", toString());
        }else if(size==1){
            HyView oldView=list.peekLast();
            removePageInfo(oldView.getPageInfo());
        }
        return result;
    }
    /**
     * Pops every page above the last page with this name, matched case-insensitively from the top,
     * and does nothing if that page is already on screen. Example with A, B, C, D and name B: B
     * and then A are attached at the bottom, C is removed and destroyed at once, and D is taken
     * off the list and slid out, leaving A, B.
     */
    public void backTo(String name){
        if(!isCurrentWebView(name)){
            // name不是相同的hyview
            int index=indexWebView(name);
            LogTool.i("TEST", toString());
            //只需要恢复一个界面就行
            HyView target=list.get(index);
            if(target.getParent()==null) {
                layout.addView(target, 0);
            }
            if(index!=0) {
                HyView temp = list.get(index - 1);
                layout.addView(temp, 0);
            }
            int size=list.size();
            //删除list中所有的大于index的数据
            for(int i=index+1;i<size-1;i++){
                HyView hyView=list.remove(index+1);
                removePageInfo(hyView.getPageInfo());
                layout.removeView(hyView);
                hyView.onDestroy();
                LogTool.i("TEST", "HyView Name=" + hyView.getName());
            }
            HyView currentHyView=list.remove(index+1);
            removePageInfo(currentHyView.getPageInfo());
            target.requestFocus();
            exitAnimation(currentHyView,target);
            LogTool.i("TEST", toString());
        }
    }
    public HyView getCurrentHyView(){
        return list.peekLast();
    }
    /**
     * The four notify methods forward one lifecycle callback to the page on top and assume the
     * stack is not empty.
     */
    public void notifyBeforeShow(){
        list.peekLast().onBeforeShow();
        LogTool.i("TEST", "onBeforeShow-->" + getClass().getName());
    }
    public void notifyShow(){
        list.peekLast().onShow();
        LogTool.i("TEST", "onShow-->" + getClass().getName());
    }
    public void notifyBeforeHide(){
        list.peekLast().onBeforeHide();
        LogTool.i("TEST", "onBeforeHide-->" + getClass().getName());
    }
    public void notifyHide(){
        list.peekLast().onHide();
        LogTool.i("TEST", "onHide-->" + getClass().getName());
    }
    /**
     * Searches from the top so the newest page with the name wins, and returns -1 when none
     * matches.
     */
    private int indexWebView(String name){
        int index=-1;
        for(int i=list.size()-1;i>=0;i--){
            HyView temp=list.get(i);
            if(temp.getName().equalsIgnoreCase(name)){
                index=i;
                break;
            }
        }
        return index;
    }
    private boolean isCurrentWebView(String name){
        return getCurrentHyView().getName().equalsIgnoreCase(name)?true:false;
    }
    /**
     * Slides hyView out to the right. When the animation ends, it posts to the main looper to give
     * notifyView onBeforeShow and onShow, then detaches and destroys hyView, so the outgoing page
     * stays attached and alive for the whole slide.
     */
    private void exitAnimation(final HyView hyView, final HyView notifyView){
        Animation animation= AnimationUtils.loadAnimation(ProjectManager.getInstance().getContext(), R.anim.atom_browser_slide_out_right);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                LogTool.i("TEST", "HyView name=" + hyView.getName());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyView.onBeforeShow();
                        notifyView.onShow();
                        LogTool.i("OnShow", "OnShow-->" + notifyView.getName());
                        layout.removeView(hyView);
                        hyView.onDestroy();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hyView.startAnimation(animation);
    }

    /**
     * Returns the live list, so changes made by callers change this stack.
     */
    public LinkedList<HyView> getHyViewList() {
        return list;
    }


    /**
     * Calls onDestroy on each page but leaves the list and the layout as they are.
     */
    public void destroy() {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).onDestroy();
        }
        LogTool.i("TEST", toString());
    }

    private void addPageInfo(PageInfo pageInfo) {
        activity.getActivityItem().addPageInfo(pageInfo);
    }

    private void removePageInfo(PageInfo pageInfo) {
        activity.getActivityItem().removePageInfo(pageInfo);
    }
    @Override
    public String toString() {
        // Builds a dump of the stack for logs only when ProjectManager is not in release mode;
        // otherwise returns an empty string.
        String result="";
        if(!ProjectManager.getInstance().isRelease()){
            StringBuilder builder=new StringBuilder();
            builder.append("!!!\n\n");
            builder.append("************").append("Activity队列开始").append("************").append("\n");
            int size=list.size();
            for(int i=0;i<size;i++){
                HyView view=list.get(i);
                String name=view.getName();
                builder.append("index=").append(i).append("; name=").append(name).append(
                        "; HyView=").append(view.toString()).append("\n");
            }
            builder.append("************").append("Activity队列结束").append("************").append("\n");
            result=builder.toString();
        }
        return result;
    }
}
