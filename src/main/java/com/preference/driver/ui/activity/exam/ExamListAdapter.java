/*
 * Adapter for the list of exams: each row shows a name, a description and an icon chosen from the
 * item's examType. Rows are recycled through an ExamListHolder stored as the view tag.
 */
package com.preference.driver.ui.activity.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.CheckIsNeedExamResult;

import java.util.List;

public final class ExamListAdapter extends ArrayAdapter<CheckIsNeedExamResult.ExamListItem> {

    LayoutInflater inflater;

    int layoutId;

    public ExamListAdapter(Context context, List<CheckIsNeedExamResult.ExamListItem> objects) {
        // No text view id is passed, but getView is overridden, so the base class's default text
        // binding is not used.
        super(context, R.layout.item_exam_list, objects);
        inflater = LayoutInflater.from(context);
        layoutId = R.layout.item_exam_list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ExamListHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // tagged holder.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new ExamListHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.ico);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.descView = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        } else {
            holder = (ExamListHolder) convertView.getTag();
        }

        CheckIsNeedExamResult.ExamListItem item = getItem(position);
        holder.nameView.setText(item.name);
        holder.descView.setText(item.desc);
        // The icon is set on every bind, since a recycled row may have shown another exam type.
        holder.iconView.setImageResource(getIconResId(item.examType));
        return convertView;
    }

    /**
     * Types 1 to 4 each map to their own drawable, and any other value, such as 0 or 7, falls back
     * to icon_exam_default. For example, examType 3 gives icon_exam_new.
     */
    private static int getIconResId(int examType) {
        int resId = R.drawable.icon_exam_default;
        switch (examType) {
        case 1:
            resId = R.drawable.icon_exam_leve;
            break;
        case 2:
            resId = R.drawable.icon_exam_forezon;
            break;
        case 3:
            resId = R.drawable.icon_exam_new;
            break;
        case 4:
            resId = R.drawable.icon_exam_pingche;
            break;
        }
        return resId;
    }

}
