/*
 * Lists the exams that can be taken. They come from the "activity_extra" parcelable list argument,
 * and each row shows a name, a description and an icon chosen by exam type. Tapping a row sends
 * that exam item to the host activity with action(-6, item). The nested adapter reuses recycled
 * rows by storing a ViewHolder in each row view's tag, so lookups by id happen only when a row is
 * first inflated.
 */
package com.preference.driver.ui.activity.exam;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.CheckIsNeedExamResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.ui.activity.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExamListFragment extends BaseFragment {

    private ArrayList<CheckIsNeedExamResult.ExamListItem>  examItems ;
    private ExamHost listener;

    @ViewInject(R.id.listview)
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            // Missing arguments leave examItems null, so no adapter or click handler is set and
            // the list stays empty.
            examItems =getArguments().getParcelableArrayList("activity_extra");
        }

        if (examItems != null) {
            // The adapter wraps the same list instance, so a row position is also an index into
            // examItems.
            listView.setAdapter(new ExamListAdapter(getActivity(), R.layout.item_exam_list, examItems));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (listener != null) {
                        // Clicks before onAttach has set the host are ignored.
                        listener.action(-6, examItems.get(i));
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ExamHost) activity;
    }

    /**
     * Caches the three child views of a row so getView does not look them up again for recycled
     * rows.
     */
    public static class ViewHolder{
        public ImageView icon;
        public TextView nameText;
        public TextView descText;

    }

    /**
     * Binds exam items to rows of the given layout, which must contain the ico, name and desc
     * views.
     */
    public static class ExamListAdapter extends ArrayAdapter<CheckIsNeedExamResult.ExamListItem>{
        LayoutInflater inflater;
        int layoutRes;

        public ExamListAdapter(Context context,int layoutId, List<CheckIsNeedExamResult.ExamListItem> objects) {
            super(context, layoutId, objects);

            inflater = LayoutInflater.from(context);
            layoutRes = layoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;

            // A new row is inflated only when the list has no recycled view to offer, and its
            // holder is stored as the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(layoutRes, null);
                viewHolder = new ViewHolder();

                viewHolder.icon = (ImageView) convertView.findViewById(R.id.ico);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
                viewHolder.descText = (TextView) convertView.findViewById(R.id.desc);

                convertView.setTag(viewHolder);
            }
            else{
                // A recycled row already carries its holder from the branch above, so only the
                // data needs rebinding.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CheckIsNeedExamResult.ExamListItem item = getItem(position);

            viewHolder.nameText.setText(item.name);
            viewHolder.descText.setText(item.desc);
            viewHolder.icon.setImageResource(iconForType(item.examType));

            return convertView;
        }

        /**
         * Maps exam type codes 1 to 4 to their own icons, and any other value, including 0, keeps
         * the default icon; for example, type 3 gives icon_exam_new.
         */
        int iconForType(int type){
            int resId = R.drawable.icon_exam_default;


            switch (type) {
                case 1 :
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
}
