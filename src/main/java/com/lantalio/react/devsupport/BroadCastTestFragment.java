/*
 * Developer screen for trying out BroadCastHandler by hand. The user types a name and optional
 * JSON data, then registers a receiver that shows a toast, unregisters it, or sends a broadcast
 * under that name. broadcastNameList mirrors the handler's registered names: it is seeded from the
 * handler in onCreate and afterwards changes only when a register or unregister call reports
 * success, so the ListView stays in step with the handler. Registrations belong to the singleton
 * handler and outlive this fragment, and a new instance picks them up again through onCreate.
 */
package com.lantalio.react.devsupport;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.qrnlib.R;
import com.cyvabex.core.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class BroadCastTestFragment extends Fragment {

    /**
     * Backing list of the adapter; change it first and then call notifyDataSetChanged, as the
     * button handlers do.
     */
    private List<String> broadcastNameList = new ArrayList<>();


    private EditText ed_name;
    private EditText ed_data;
    private ListView lv_receiver;
    private ArrayAdapter<String> adapter;


    public static BroadCastTestFragment newInstance() {

        BroadCastTestFragment fragment = new BroadCastTestFragment();
        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the handler's names instead of keeping its live set, because the adapter needs a
        // list it can change and the set is read-only.
        broadcastNameList.addAll(BroadCastHandler.getInstance().getUnModifiableNameSet());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_broadcast_test, container, false);
        ed_name = (EditText) root.findViewById(R.id.broadcast_ed_name);
        ed_data = (EditText) root.findViewById(R.id.broadcast_ed_data);
        lv_receiver = (ListView) root.findViewById(R.id.broadcast_lv_receiver);


        // Shown by the ListView in place of rows while the adapter is empty. It is added to the
        // list's parent so it can fill the same space, and it starts hidden until setEmptyView
        // takes over its visibility.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        emptyView.setText("还没有注册的监听器哦~");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup)lv_receiver.getParent()).addView(emptyView);

        adapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_expandable_list_item_1,
                broadcastNameList
        );



        lv_receiver.setEmptyView(emptyView);
        lv_receiver.setAdapter(adapter);

        // Tapping a row copies its name into the name field so the buttons act on that name.
        lv_receiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ed_name.setText(broadcastNameList.get(position));
            }
        });




        root.findViewById(R.id.broadcast_btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ed_name.getText().toString().trim();
                // Each button first checks the trimmed name with isLegalName, so a name such as
                // "abc" is rejected before it reaches the handler.
                if (!BroadCastHandler.getInstance().isLegalName(name)) {
                    Toast.makeText(ReactSdk.getApplication(), "Name 不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The receiver reads the "name" and "data" extras written by the send button and
                // shows them in a toast and in the log; intents without extras are ignored.
                boolean isSuccess = BroadCastHandler.getInstance().registerNotification(
                        name,
                        new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent != null) {
                                    Bundle bundle = intent.getExtras();
                                    if (bundle != null) {
                                        String data = bundle.getString("data");
                                        String name = bundle.getString("name");
                                        String toastStr = name + " 接收到了信息: " + data;
                                        Toast.makeText(ReactSdk.getApplication()
                                                , toastStr , Toast.LENGTH_SHORT).show();
                                        Timber.d(toastStr);
                                    }
                                }
                            }
                        }
                );
                // Only a new registration is added to the list; a duplicate name leaves both the
                // handler and the list unchanged.
                if (isSuccess) {
                    broadcastNameList.add(name);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(ReactSdk.getApplication(), name + " 注册成功", Toast.LENGTH_SHORT).show();
                    Timber.d("BroadCastReceiver " + name +" 注册成功");
                }else {
                    Toast.makeText(ReactSdk.getApplication(), name + " 注册失败，该 Receiver 已存在", Toast.LENGTH_SHORT).show();
                    Timber.d("BroadCastReceiver " + name + " 注册失败，该 Receiver 已存在");
                }

            }

        });


        root.findViewById(R.id.broadcast_btn_unregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ed_name.getText().toString().trim();
                if (!BroadCastHandler.getInstance().isLegalName(name)) {
                    Toast.makeText(ReactSdk.getApplication(), "Name 不合法", Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean isSuccess = BroadCastHandler.getInstance().unregisterNotification(name);
                if (isSuccess) {
                    // Removes the first equal entry; names appear only once here because
                    // registration rejects duplicates.
                    broadcastNameList.remove(name);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(ReactSdk.getApplication(), name + " 解绑成功", Toast.LENGTH_SHORT).show();
                    Timber.d("BroadCastReceiver " + name + " 解绑成功");
                }else {
                    Toast.makeText(ReactSdk.getApplication(), name + " 解绑失败，该 Receiver 不存在", Toast.LENGTH_SHORT).show();
                    Timber.d("BroadCastReceiver " + name + " 解绑失败，该 Receiver 不存在");
                }
            }
        });


        root.findViewById(R.id.broadcast_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ed_name.getText().toString().trim();
                String dataStr = ed_data.getText().toString().trim();
                JSONObject data = null;
                if (!BroadCastHandler.getInstance().isLegalName(name)) {
                    Toast.makeText(ReactSdk.getApplication(), "Name 不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Data is optional. Empty input sends an empty object, a null parse result is
                // replaced with an empty object too, and text that fails to parse is logged and
                // nothing is sent. For example, name a-b-c with data {"k":1} yields extras
                // name=a-b-c and data={"k":1}.
                if (!TextUtils.isEmpty(dataStr)) {
                    try {
                        data = JSONObject.parseObject(dataStr);
                        if (data == null) {
                            data = new JSONObject();
                        }
                    } catch (JSONException e) {
                        Timber.e(e);
                        return;
                    }
                }else {
                    data = new JSONObject();
                }

                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("data", data.toJSONString());

                // The name is also the intent action, so only a receiver registered under that
                // same name gets this bundle.
                BroadCastHandler.getInstance().sendNotification(name, bundle);
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the list is dropped here; the handler's registrations are left as they are.
        broadcastNameList.clear();
        broadcastNameList = null;

    }
}
