/*
 * Turns HelpInfoItem objects into rows of the help_list_view layout, with one question text and
 * one answer text per item. newView inflates a row and registers both text views by id through
 * setIdToTag. bindView fetches them back with getViewFromTag and writes the item's Q and A into
 * them.
 */
package com.vallalia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.misc.HelpInfoItem;
import com.vallalia.utils.QSimpleAdapter;

import java.util.ArrayList;

public class HelpInfoListAdapter extends QSimpleAdapter<HelpInfoItem> {

    public HelpInfoListAdapter(Context context, ArrayList<HelpInfoItem> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, ViewGroup parent) {
        View convertView = inflate(R.layout.help_list_view, parent);
        setIdToTag(convertView, R.id.txQ);
        setIdToTag(convertView, R.id.txA);
        return convertView;
    }

    @Override
    protected void bindView(View view, Context context, HelpInfoItem item, int position) {
        TextView txQ = (TextView)getViewFromTag(view, R.id.txQ);
        TextView txA = (TextView)getViewFromTag(view, R.id.txA);
        txQ.setText(item.Q);
        txA.setText(item.A);
    }
}
