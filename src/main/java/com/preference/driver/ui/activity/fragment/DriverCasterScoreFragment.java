/*
 * Shows the driver's level score. On activity creation it posts a score query through HttpClient2.
 * When the response carries data, showScore fills in either the latest score change or a tip, then
 * refreshes the history list. The history rows live in scoreItems: showScore replaces its contents
 * and ScoreAdapter reads it per position. Tapping the change row opens the score change detail
 * screen.
 */
package com.preference.driver.ui.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.DriverCasteScoreResult;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activitys.ScoreChangedDetailActivity;

import java.util.ArrayList;

public class DriverCasterScoreFragment extends BaseFragment{

    RecyclerView scoreRecycler;
    ScoreAdapter scoreAdapter;
    /**
     * showScore clears and refills this same list instead of replacing it, so the adapter's
     * reference stays valid.
     */
    ArrayList<DriverCasteScoreResult.ScoreItem> scoreItems = new ArrayList<>();

    View changeContainer;
    TextView changeNameView;
    TextView changeValueView;

    TextView tipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_driver_caste_score, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipView = (TextView) view.findViewById(R.id.tip);
        scoreRecycler = (RecyclerView) view.findViewById(R.id.list);
        changeContainer = view.findViewById(R.id.score_change_container);
        changeNameView = (TextView) view.findViewById(R.id.name);
        changeValueView = (TextView) view.findViewById(R.id.value);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        scoreRecycler.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached before loadScore, so showScore can call notifyDataSetChanged on
        // it once the response arrives.
        scoreAdapter = new ScoreAdapter();
        scoreRecycler.setAdapter(scoreAdapter);

        loadScore();
        changeContainer.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreChangedDetailActivity.Companion.show(getActivity());
            }
        }));
    }

    private void loadScore() {

        // The host activity must be a BaseActivity, or this cast throws ClassCastException. The
        // query is sent without parameters.
        HttpClient2.getInstance().post((BaseActivity) getActivity(), ServiceMap.score_query, null, new HttpClient2.HttpCallback<DriverCasteScoreResult>() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFail(BaseResult result) {

            }

            @Override
            public void onHttpResult(DriverCasteScoreResult data) {
                // A response without data goes to onHttpFail, which is empty here, so the screen
                // keeps what it showed before.
                if(data.data == null){
                    onHttpFail(data);
                }else {
                    showScore(data.data);
                }
            }

        });

    }

    /**
     * When changeScoreName is set, the name is shown, a null changeScore becomes 0 and the change
     * row is made visible. Otherwise only a non-empty tip is shown, rendered as HTML.
     */
    void showScore(DriverCasteScoreResult.ScoreData data){
        if(!TextUtils.isEmpty(data.changeScoreName)){
            changeNameView.setText(data.changeScoreName);
            if(data.changeScore == null){
                data.changeScore  = 0d;
            }
            changeContainer.setVisibility(View.VISIBLE);
        }else{
            if(!TextUtils.isEmpty(data.tip)){
                tipView.setText(Html.fromHtml(data.tip));
                tipView.setVisibility(View.VISIBLE);
            }
        }
        // Positive values get an explicit plus sign: 5.0 gives "+5.0" plus the points suffix, -3.0
        // gives "-3.0", and 0.0 gives "0.0". changeScore can only still be null here in the tip
        // branch, and then the value text is left as it was.
        if(data.changeScore != null){
            if(data.changeScore > 0){
                changeValueView.setText("+"+data.changeScore+"分");
            }else{
                changeValueView.setText(data.changeScore+"分");
            }
        }
        // A null list keeps the previous rows, while an empty list clears them.
        if(data.driverScoreList != null){
            scoreItems.clear();
            scoreItems.addAll(data.driverScoreList);
            scoreAdapter.notifyDataSetChanged();
        }
    }

    class ScoreViewHolder extends RecyclerView.ViewHolder{

        View rootView;

        TextView leftView;
        TextView midView;
        TextView rightView;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            leftView = (TextView) rootView.findViewById(R.id.left);
            midView = (TextView) rootView.findViewById(R.id.mid);
            rightView = (TextView) rootView.findViewById(R.id.right);
        }
    }

    class ScoreAdapter extends RecyclerView.Adapter<ScoreViewHolder>{

        @Override
        public ScoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ScoreViewHolder viewHolder = new ScoreViewHolder(inflater.inflate(R.layout.item_txt_txt_txt,null,false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ScoreViewHolder holder, int position) {
            DriverCasteScoreResult.ScoreItem item = scoreItems.get(position);
            holder.leftView.setText(item.updateTime);
            holder.midView.setText(item.reason);
            holder.rightView.setText(item.scoreChange+"分");
            // Rows alternate shading: even positions (0, 2, ...) are light grey and odd ones are
            // white. The colour is set on every bind because holders are recycled.
            holder.rootView.setBackgroundColor(position%2 == 0 ? Color.parseColor("#eeeeee"):Color.WHITE);
        }

        @Override
        public int getItemCount() {
            return scoreItems.size();
        }
    }

}
