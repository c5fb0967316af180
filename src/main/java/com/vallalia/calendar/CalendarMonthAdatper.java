/*
 * Feeds month views to a sectioned list with pinned headers, where each month is both one row and
 * one section, so positions and section indices are equal. Section titles come from each month's
 * title, and the row view is the month object itself.
 */
package com.vallalia.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.suggestion.AmazingAdapter;

import java.util.ArrayList;
import java.util.List;

import qunar.legoOld.utils.Pair;

public class CalendarMonthAdatper extends AmazingAdapter<CalendarListMonth> {

  public ArrayList<CalendarListMonth> wholeDays = new ArrayList<CalendarListMonth>();

  public void setData(ArrayList<CalendarListMonth> wholeDays) {
    this.wholeDays = wholeDays;
  }

  @Override
  public int getCount() {
    return wholeDays.size();
  }

  @Override
  public boolean isEnabled(int i) {
    // Rows are not selectable; picks come from each month's own touch handling.
    return false;
  }

  @Override
  public CalendarListMonth getItem(int i) {
    return wholeDays.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
    if (displaySectionHeader) {
      view.findViewById(R.id.header2).setVisibility(View.VISIBLE);
      TextView tv = (TextView) view.findViewById(R.id.header2);
      tv.setText(getSections()[getSectionForPosition(position)]);
    } else {
      view.findViewById(R.id.header2).setVisibility(View.GONE);
    }
  }

  @Override
  public View getAmazingView(int position, View convertView, ViewGroup parent) {
    // convertView is ignored, so each month keeps its own view and state.
    CalendarListMonth calendarListMonth = wholeDays.get(position);
    return calendarListMonth;
  }

  @Override
  public void configurePinnedHeader(View header, int position, int alpha) {
    TextView tv = (TextView) header;
    tv.setText(getSections()[getSectionForPosition(position)]);
    // Alpha goes into the top byte over a fixed grey: alpha 128 gives 0x80333333.
    tv.setTextColor(alpha << 24 | (0x333333));
  }

  @Override
  public int getPositionForSection(int section) {
    // Out-of-range sections are clamped: with three months, section 5 maps to position 2, and an
    // empty list returns 0.
    if (section < 0)
      section = 0;
    if (section >= wholeDays.size())
      section = wholeDays.size() - 1;
    int position = 0;
    for (int i = 0; i < wholeDays.size(); i++) {
      if (section == i) {
        return position;
      }
      position++;
    }
    return 0;
  }

  @Override
  public int getSectionForPosition(int position) {
    int sectionStart = 0;
    for (int i = 0; i < wholeDays.size(); i++) {
      // Each section spans one position, so position p returns p when it is in range and -1
      // otherwise.
      if (position >= sectionStart && position < sectionStart + 1) {
        return i;
      }
      sectionStart++;
    }
    return -1;
  }

  @Override
  public String[] getSections() {
    String[] sections = new String[wholeDays.size()];
    for (int i = 0; i < wholeDays.size(); i++) {
      sections[i] = wholeDays.get(i).title;
    }
    return sections;
  }

  @Override
  public List<Pair<String, List<CalendarListMonth>>> getData() {
    return null;
  }

}
