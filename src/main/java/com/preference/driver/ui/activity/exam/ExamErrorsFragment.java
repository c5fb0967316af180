/*
 * Lists the wrongly answered questions for review. The ExamErrorEntity list built by the
 * activity's showErrors arrives in the arguments under obj_key. ErrorAdapter shows each question's
 * text and gives its options to a SubjectChoiceView through a new ChoiceAdapter. ChoiceAdapter
 * colours each option: right answers green with the right icon, wrong picks red with the error
 * icon, and the rest grey.
 */
package com.preference.driver.ui.activity.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.ExamErrorEntity;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.view.SubjectChoiceView;

import java.util.ArrayList;
import java.util.List;

public class ExamErrorsFragment extends BaseFragment {

    private View rootView;
    /**
     * Argument key for the review list that showErrors supplies.
     */
    public static final String obj_key = "obj";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_exam_errors, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setTitle("查看错题");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The list is read in onActivityCreated, after onCreateView has set rootView; without
            // a list the view stays empty.
            ArrayList<ExamErrorEntity> list = (ArrayList<ExamErrorEntity>) bundle.get(obj_key);
            if (list != null) {
                ListView listView = (ListView) rootView.findViewById(R.id.list);
                listView.setAdapter(new ErrorAdapter(getActivity(), R.layout.item_exam_error, R.id.qustion, list));
            }
        }

    }

    /**
     * Cached child views of one option row, kept in the row's tag so a reused row skips the
     * lookups.
     */
    static class ItemHolder {
        ImageView leftIcon, rightIcon;
        TextView text;
    }

    /**
     * Cached child views of one question row.
     */
    static class ErrorHolder {
        TextView question;
        SubjectChoiceView choiceView;
    }


    /**
     * Binds one option row for each ExamErrorItem of a single question.
     */
    class ChoiceAdapter extends ArrayAdapter<ExamErrorEntity.ExamErrorItem> {

        private LayoutInflater inflater;

        public ChoiceAdapter(Context context, int resource, int textViewResourceId, List<ExamErrorEntity.ExamErrorItem> objects) {
            super(context, resource, textViewResourceId, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemHolder holder;
            ExamErrorEntity.ExamErrorItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_subject_choice, null);
                holder = new ItemHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_ico);
                holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_ico);
                //--------------------------必须写在selected前面----------------------------------------//
                holder.leftIcon.setImageResource(item.type == 1 ? R.drawable.checkbox : R.drawable.radio);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.text.setText(item.name);
            // The selected state of the left icon shows whether the user picked this option.
            holder.leftIcon.setSelected(item.selectedByUser);

            // isRight is checked first, so a right option the user picked shows green, and red
            // appears only for a wrong pick. Each branch sets both the icon and the colour because
            // rows are reused.
            if (item.isRight) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setImageResource(R.drawable.subject_right);
                holder.text.setTextColor(Color.parseColor("#02a21e"));
            } else if (item.selectedByUser) {
                //------------选择项 显示选择错误
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setImageResource(R.drawable.suject_error);
                holder.text.setTextColor(Color.parseColor("#fe0002"));
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                holder.text.setTextColor(Color.parseColor("#333333"));
            }


            return convertView;
        }
    }


    /**
     * Binds one row per question using the layout resource passed in.
     */
    class ErrorAdapter extends ArrayAdapter<ExamErrorEntity> {

        int layoutRes;
        private LayoutInflater inflater;
        private Context context;

        public ErrorAdapter(Context context, int resource, int textViewResourceId, List<ExamErrorEntity> objects) {
            super(context, resource, textViewResourceId, objects);
            this.context = context;
            inflater = LayoutInflater.from(context);
            layoutRes = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ErrorHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, null);
                holder = new ErrorHolder();
                holder.question = (TextView) convertView.findViewById(R.id.qustion);
                holder.choiceView = (SubjectChoiceView) convertView.findViewById(R.id.subject_choice_view);
                convertView.setTag(holder);
            } else {
                holder = (ErrorHolder) convertView.getTag();
            }

            ExamErrorEntity item = getItem(position);
            // A null answers list becomes empty so the choice adapter always gets a list.
            if (item.answers == null) {
                item.answers = new ArrayList<ExamErrorEntity.ExamErrorItem>();
            }

            holder.question.setText(item.question);
            // A fresh ChoiceAdapter is set on every bind, so a reused row shows the options of its
            // new question.
            holder.choiceView.setAdapter(new ChoiceAdapter(context, R.layout.item_subject_choice, R.id.text, item.answers));
            return convertView;
        }


    }

}
