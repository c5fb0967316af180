/*
 * Shows the answer choices of one exam subject item as list rows, inflating item_subject_choice
 * and reusing each row through a ChoiceViewHolder stored in the view's tag. Selection is not
 * stored here; every bind asks the ExamHost whether a choice is selected for this item's id.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.ExamSubjectsResult.ExamSubject.ExamSubjectItem;

import java.util.ArrayList;

public final class ChoiceAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private ArrayList<String> choices;
  ExamHost listener;
  private ExamSubjectItem subjectItem;

  public ChoiceAdapter(Context context, ExamSubjectItem subjectItem, ExamHost listener_) {
    this.subjectItem = subjectItem;
    this.listener = listener_;
    this.choices = this.subjectItem.choice;
    // A null choice list is replaced with an empty one, so getCount returns 0 instead of throwing.
    if (this.choices == null) {
      this.choices = new ArrayList<String>();
    }
    this.inflater = LayoutInflater.from(context);

  }

  @Override
  public final int getCount() {
    return choices.size();
  }

  @Override
  public final Object getItem(int idx) {
    return getChoice(idx);
  }

  private String getChoice(int idx) {
    return choices.get(idx);
  }

  @Override
  public final long getItemId(int idx) {
    return idx;
  }

  @Override
  public final View getView(int idx, View view_, ViewGroup viewgroup_) {
    ChoiceViewHolder holder = null;
    if (view_ == null) {
      view_ = inflater.inflate(R.layout.item_subject_choice, null);
      holder = new ChoiceViewHolder();
      holder.text = (TextView) view_.findViewById(R.id.text);
      holder.leftIcon = (ImageView) view_.findViewById(R.id.left_ico);
      holder.rightIcon = (ImageView) view_.findViewById(R.id.right_ico);
      // The icon kind is chosen only when a row is inflated: type 1 gives a checkbox, any other
      // value gives a radio. Reused rows keep their icon, which holds because one adapter serves
      // one subject item.
      holder.leftIcon.setImageResource(subjectItem.type == 1 ? R.drawable.checkbox : R.drawable.radio);
      view_.setTag(holder);
    } else {
      holder = (ChoiceViewHolder) view_.getTag();
    }

    final String choice = getChoice(idx);
    holder.text.setText(choice);
    // Selection is read from the host on every bind, so invalidating the list after the host
    // changes is enough to refresh the icons.
    holder.leftIcon.setSelected(
        listener.isChoiceSelected(subjectItem.id, choice));
    return view_;
  }
}
