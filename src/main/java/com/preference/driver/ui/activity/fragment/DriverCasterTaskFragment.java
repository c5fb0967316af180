/*
 * Lists the tasks the driver must complete for the current level, taking its data from the host
 * activity instead of a request of its own. onAttach casts the host to a DataProvider.
 * onActivityCreated then reads the level data and binds the task list and the task page link.
 * TaskAdapter renders each task with a progress bar or an open-ended count, and tapping a task
 * jumps to the screen for its type.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.DriverCasteResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.FragmentContainerActivity;
import com.preference.driver.ui.activity.OrderHallActivity;

import java.util.ArrayList;

public class DriverCasterTaskFragment extends BaseFragment {

    RecyclerView taskList;

    ArrayList<DriverCasteResult.CasteItem> tasks;
    /**
     * Set in onAttach, so it is available before onActivityCreated reads from it.
     */
    DataProvider<DriverCasteResult.LevelInfoData> taskHost;

    View jumpUrlView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_driver_caste_task, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        taskList = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        taskList.setLayoutManager(linearLayoutManager);
        jumpUrlView = view.findViewById(R.id.jump_task_url);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without level data or a task list, no adapter is attached and the jump link gets no
        // listener, so the list stays empty.
        if(taskHost.getData() == null || taskHost.getData().tasks == null){
            return;
        }
        // The adapter reads the provider's own list object, not a copy.
        tasks = taskHost.getData().tasks;

        TaskAdapter adapter = new TaskAdapter();
        taskList.setAdapter(adapter);

        jumpUrlView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the provider's current data on each tap.
                qOpenWebView(taskHost.getData().tasksUrl);
            }
        }));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DataProvider for level info, or this cast throws
        // ClassCastException.
        taskHost = (DataProvider<DriverCasteResult.LevelInfoData>) context;
    }

    class TaskViewHolder extends RecyclerView.ViewHolder{

        View rootView;

        TextView statusNameView;
        TextView titleView;
        TextView descView;
        ProgressBar progressBar;

        public TaskViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            statusNameView = (TextView) rootView.findViewById(R.id.task_status_name);
            titleView = (TextView) rootView.findViewById(R.id.task_title);
            descView = (TextView) rootView.findViewById(R.id.task_desc);
            progressBar = (ProgressBar) rootView.findViewById(R.id.task_progress);
        }
    }

    class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder>{

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new TaskViewHolder(inflater.inflate(R.layout.item_driver_caste,null,false));
        }

        @Override
        public void onBindViewHolder(TaskViewHolder holder, int position) {
            final DriverCasteResult.CasteItem item = tasks.get(position);
            holder.titleView.setText(item.title);

            // A positive upLimit sets the bar to progress as a rounded percentage of upLimit, on a
            // fixed 0 to 100 scale.
            if (item.upLimit > 0) {
                int prog = Math.round(item.progress / item.upLimit * 100);
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress(prog);
            }

            // An upLimit of -1 marks a task with no ceiling: the bar is hidden and the text reads
            // "to be completed" with the count in orange. Any other limit shows "current progress"
            // as count over limit, each followed by the unit.
            if(item.upLimit == -1){
                holder.progressBar.setVisibility(View.GONE);
                holder.descView.setText(Html.fromHtml("待完成: <font color='#FF6600'>" + item.progress + "</font>" + item.unit));
            }else {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.descView.setText(Html.fromHtml("当前进度: <font color='#FF6600'>" + item.progress + "</font>" + item.unit + "/" + item.upLimit + item.unit));
            }

            // The status label is hidden for type 1 tasks and for bounded tasks that have reached
            // their limit, for example progress 10 against an upLimit of 10.
            holder.statusNameView.setVisibility(item.type == 1 || (item.upLimit != -1f && item.progress >= item.upLimit)?View.INVISIBLE:View.VISIBLE);
            holder.rootView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 opens the order hall. Types 3 and 4 open the app's tasking module by
                    // deep link and close this screen. Type 5 opens the dial box with the key
                    // app_casteList. Any other type does nothing.
                    switch (item.type){
                        case 2:
                            OrderHallActivity.show(getActivity());
                            break;
                        case 3:
                        case 4:
                            Intent taskIntent = new Intent("android.intent.action.VIEW", Uri.parse("qunardriver://home/task?module=tasking"));
                            getActivity().startActivity(taskIntent);
                            getActivity().finish();
                            break;
                        case 5:
                            FragmentContainerActivity.showDialBox(getActivity(),"app_casteList");
                            break;
                    }

                }
            }));
        }


        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

}
