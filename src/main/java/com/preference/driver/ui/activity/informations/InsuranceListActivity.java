/*
 * Lists the driver's insurance records and opens InsuranceActivity to view one or add one. Each
 * onResume posts to the insurance service, refills the shared insurances list and replaces the
 * type list from the response, then refreshes the adapter, so returning from an edit shows the
 * latest data. The adapter wraps the same insurances list instance, which is why later loads only
 * need notifyDataSetChanged. Type ids in each record are turned into names through the loaded type
 * list.
 */
package com.preference.driver.ui.activity.informations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.InsuranceInformationResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListActivity extends BaseActivity {

    /**
     * Also the adapter's backing list, so it is cleared and refilled in place rather than
     * replaced, which keeps the adapter seeing it.
     */
    ArrayList<InsuranceInformationResult.Insurance> insurances =
            new ArrayList<InsuranceInformationResult.Insurance>(3);
    @ViewInject(R.id.list) ListView listView;
    @ViewInject(R.id.empty) View emptyView;
    @ViewInject(R.id.btn_action) Button addButton;

    /**
     * Null until the first successful load; passed on to InsuranceActivity, which closes itself
     * when it gets null.
     */
    ArrayList<InsuranceInformationResult.InsuranceType> insuranceTypes;
    InsuranceAdapter adapter;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes insurances directly, since the adapter shows that list in order.
            InsuranceActivity.show(InsuranceListActivity.this, insurances.get(position),
                    insuranceTypes);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_list);
        setTitleAndLeftBack(R.string.insurance_list_title);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not just in onCreate, picks up changes saved in
        // InsuranceActivity after it finishes.
        loadInsurances();
    }

    private void loadInsurances() {
        HttpClient2.getInstance().post(this, ServiceMap.INFO_Insurance, null,
                new HttpClient2.HttpCallback<InsuranceInformationResult>() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFail(BaseResult data) {
                ToastUtil2.show(InsuranceListActivity.this, "获取数据失败");
            }

            @Override
            public void onHttpResult(InsuranceInformationResult data) {
                // A response without data is handled as a failed request.
                if (data.data == null) {
                    onHttpFail(null);
                } else {
                    insurances.clear();
                    insurances.addAll(data.data.insuranceList);
                    insuranceTypes = data.data.insuranceTypeList;
                    refreshList();
                }
            }
        });
    }

    private void refreshList() {
        if (insurances != null) {
            // The adapter and click listener are created on the first successful load only; later
            // loads just notify the adapter.
            if (adapter == null) {
                adapter = new InsuranceAdapter(this, R.layout.item_insurance, insurances);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemClickListener);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setupViews() {
        // The ListView shows this view whenever it has no adapter or the adapter has no rows,
        // which covers the time before the first load.
        listView.setEmptyView(emptyView);
        addButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null record opens the edit screen for a new entry.
                InsuranceActivity.show(InsuranceListActivity.this, null, insuranceTypes);
            }
        }));
    }

    public static void show(Activity context) {
        Intent starter = new Intent(context, InsuranceListActivity.class);
        context.startActivity(starter);
    }

    /**
     * Caches a row's three text views in its tag so recycled rows skip findViewById.
     */
    public static class ItemViewHolder {
        TextView numberText, typeText, periodText;
    }

    /**
     * Joins the name for each comma-separated id with commas: with types 1 "A" and 3 "C", "1,3"
     * gives "A,C", and an unmatched id leaves an empty slot, so "1,9" gives "A,".
     */
    private String typeNamesOf(String types) {
        if (TextUtils.isEmpty(types)) {
            return "";
        } else {
            String[] ids = types.split(",");
            StringBuilder nameBuilder = new StringBuilder(20);
            nameBuilder.append(typeNameOf(ids[0]));
            if (ids.length > 1) {
                for (int i = 1; i < ids.length; i++) {
                    nameBuilder.append(",");
                    nameBuilder.append(typeNameOf(ids[i]));
                }
            }
            return nameBuilder.toString();
        }
    }

    /**
     * Returns the name of the first type whose insuranceType, as a string, equals the id, or ""
     * when none does.
     */
    private String typeNameOf(String typeId) {
        for (InsuranceInformationResult.InsuranceType type : insuranceTypes) {
            if (("" + type.insuranceType).equals(typeId)) {
                return type.insuranceName;
            }
        }
        return "";
    }

    public class InsuranceAdapter extends ArrayAdapter<InsuranceInformationResult.Insurance> {

        Context context;
        int layoutRes;
        int paddingPx;

        public InsuranceAdapter(Context context, int resource,
                                List<InsuranceInformationResult.Insurance> objects) {
            super(context, resource, objects);
            this.context = context;
            this.layoutRes = resource;
            paddingPx = SystemUtils.dp2px(context, 32.0F);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            // A new row is inflated and tagged only when no recycled view is given; otherwise the
            // cached holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
                holder = new ItemViewHolder();
                holder.numberText = (TextView) convertView.findViewById(R.id.name);
                holder.typeText = (TextView) convertView.findViewById(R.id.type);
                holder.periodText = (TextView) convertView.findViewById(R.id.desc);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder)convertView.getTag();
            }

            InsuranceInformationResult.Insurance item = getItem(position);
            holder.numberText.setText("保单号：" + item.insuranceNo);
            holder.typeText.setText("险　种：" + typeNamesOf(item.insuranceTypes));
            holder.periodText.setText("有效期：" + item.beginTime + " 至 " + item.endTime);
            return convertView;
        }
    }
}
