/*
 * Supplies a list view with one row per choice string of a single exam subject. Each row shows a
 * checkbox or radio icon, marked selected when the host reports that choice as picked for this
 * subject's id.
 */
package com.preference.driver.ui.activity.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.ExamSubjectsResult;

import java.util.ArrayList;

public final class SubjectChoiceAdapter extends BaseAdapter {

    private ExamSubjectsResult.ExamSubject.ExamSubjectItem subjectItem;
    private LayoutInflater inflater;
    ExamHost choiceListener;
    private ArrayList<String> choices;

    public SubjectChoiceAdapter(Context context,
                                ExamSubjectsResult.ExamSubject.ExamSubjectItem subjectItem,
                                ExamHost choiceListener) {
        this.subjectItem = subjectItem;
        this.choiceListener = choiceListener;
        choices = subjectItem.choice;
        // A subject without a choice list shows zero rows instead of failing in getCount.
        if (choices == null) {
            choices = new ArrayList<>();
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return choices.size();
    }

    @Override
    public final Object getItem(int i) {
        return getChoice(i);
    }

    private String getChoice(int position) {
        return choices.get(position);
    }

    @Override
    public final long getItemId(int i) {
        // The row position doubles as the id, so ids match choices only while the list is
        // unchanged.
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_subject_choice, null);
            ChoiceViewHolder holder = new ChoiceViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.leftIcon = (ImageView) view.findViewById(R.id.left_ico);
            holder.rightIcon = (ImageView) view.findViewById(R.id.right_ico);
            // The icon is set once, at creation: type 1 gets a checkbox and any other type a
            // radio. Skipping this on recycle holds because every row of this adapter shares one
            // subject.
            holder.leftIcon.setImageResource(subjectItem.type == 1 ? R.drawable
                    .checkbox : R.drawable.radio);
            view.setTag(holder);
        }
        ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) view.getTag();
        String choice = getChoice(position);
        choiceViewHolder.text.setText(choice);
        // Selection is rechecked on every bind so a recycled row doesn't keep another choice's
        // state; the host matches by subject id and choice text.
        choiceViewHolder.leftIcon.setSelected(choiceListener.isSelected(subjectItem.id, choice));
        return view;
    }
}
