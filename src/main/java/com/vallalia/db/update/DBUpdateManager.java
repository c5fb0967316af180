/*
 * Runs queued update tasks one at a time against the working database file, then swaps that file
 * in for the main database once the queue has stayed idle. addTask creates the working copy when
 * the queue is empty and the file is missing, and starts processing if the queue was empty. Each
 * task runs on a new thread, and its completion starts the next. Five seconds after the queue
 * empties, a timer may set needDoEndCopy; doEndCopy or stop then renames the working file over the
 * main one. Otherwise stop discards queued tasks and the working file.
 */
package com.vallalia.db.update;

import com.vallalia.QunarApp;
import com.vallalia.db.DBOpenHelper;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.QLog;

import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class DBUpdateManager {
    /**
     * Pending tasks, with the running task at the head. The list is also the lock for queue
     * changes.
     */
    private static final LinkedList<TimerTask> tasks = new LinkedList<TimerTask>();
    private static DBUpdateManager singleInstance = null;
    private static boolean needDoEndCopy = false;
    public static DBUpdateManager getInstance(){
        synchronized (DBUpdateManager.class){
            if(singleInstance == null){
                singleInstance = new DBUpdateManager();
            }
        }
        return singleInstance;
    }
    private DBUpdateManager() {}

    public void addTask(TimerTask timerTask){
        synchronized (tasks){
            File tmpDBFile = QunarApp.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME);
            if(QArrays.isEmpty(tasks) && !tmpDBFile.exists()){
                DBOpenUpdateHelper.initDB();
            }
            needDoEndCopy = false;
            tasks.add(timerTask);
            // Only the add that makes the queue non-empty starts a runner. Later adds wait until
            // onTaskComplete chains to them.
            if(tasks.size() == 1){
                checkTask();
            }
        }
    }


    // source -> dest
    public static synchronized boolean copyFile(File source, File dest) {
        // Moves rather than copies: dest is deleted, then source is renamed onto it, so source is
        // gone on success. Returns false when source is null or missing or the rename fails; in
        // that case dest may already be deleted.
        boolean flag = false;
        if(source != null && source.exists()) {
            if (dest.exists()) {
                dest.delete();
            }
            flag = source.renameTo(dest);
        }
        return flag;
    }

    /**
     * 5s防抖动~~
     */
    private void checkEnd(){
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Evaluated when the timer fires, not when it is set. A task added within the 5
                // seconds therefore keeps needDoEndCopy false.
                needDoEndCopy = (QArrays.isEmpty(tasks) && QunarApp.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME).exists());
            }
        }, 5000);
    }

    public void doEndCopy(){
        if(needDoEndCopy){
            needDoEndCopy = false;
            File tmpDBFile = QunarApp.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME);
            if(tmpDBFile.exists()){
                File qv7DBFile = QunarApp.getContext().getDatabasePath("qunar_v9.db");
                // The preference is stored as false first and then set to the rename result, so a
                // swap that stops partway leaves it false.
                DataUtils.putPreferences("qunar_v9.db", false);
                DataUtils.putPreferences("qunar_v9.db", DBUpdateManager.copyFile(tmpDBFile, qv7DBFile));
                tmpDBFile.delete();
                DBOpenHelper.getInstance(QunarApp.getContext()).removeDb();
            }
        }
    }

    public void stop(){
        QLog.e("DBUpdate","stop");
        if(needDoEndCopy){
            doEndCopy();
        }else{
            synchronized (tasks){
                tasks.clear();
            }
            File tmpDBFile = QunarApp.getContext().getDatabasePath(DBOpenUpdateHelper.DBNAME);
            if(tmpDBFile.exists()){
                tmpDBFile.delete();
            }
        }
        // A later getInstance builds a new manager. The static task list and needDoEndCopy are not
        // reset here.
        singleInstance = null;
    }

    private void onTaskComplete(TimerTask task){
        synchronized (tasks){
            tasks.remove(task);
            checkTask();
        }
    }

    private void checkTask(){
        synchronized (tasks){
            if(tasks.size()>0){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The head stays in the queue while it runs, which keeps addTask from
                        // starting a second runner.
                        TimerTask task = tasks.get(0);
                        task.run();
                        // Removing the finished task and starting the next one happen under a
                        // single lock.
                        onTaskComplete(task);
                    }
                }).start();

            }else{
                // With the queue empty, schedules the idle check instead of running a task.
                checkEnd();
            }
        }
    }
}
