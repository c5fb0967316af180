/*
 * Edits the base URLs for seven services. Each service has a text field, prefilled from stored
 * preferences or a built-in constant when nothing is stored, and an icon that opens a picker.
 * onClick loads the matching Server array into the shared serverAdapter, records the icon in
 * lastClick, and shows a ServerListDialogFragment as a child. That dialog connects its list to
 * this fragment's adapter and item listener. onItemClick uses lastClick to choose which field
 * receives the picked url, then dismisses the dialog, and onSave writes all seven fields back
 * under the QConfig keys.
 */
package com.vallalia.cfg;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.inject.From;

import qunar.legoOld.utils.CheckUtils;

public class ServerFragment extends SectionFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	@From(R.id.iv1)
	private ImageView iv1Common;
	@From(R.id.iv2)
	private ImageView iv2CarPoll;
	@From(R.id.iv3)
	private ImageView iv3NLP;
	@From(R.id.iv4)
	private ImageView iv4HotelPic;
	@From(R.id.iv5)
	private ImageView iv5LocalLife;
	@From(R.id.iv6)
	private ImageView iv6CarTouch;
	@From(R.id.iv7)
	private ImageView iv7Pay;

	@From(R.id.et1)
	private TextView et1Common;
	@From(R.id.et2)
	private TextView et2CarPoll;
	@From(R.id.et3)
	private TextView et3NLP;
	@From(R.id.et4)
	private TextView et4HotelPic;
	@From(R.id.et5)
	private TextView et5LocalLife;
	@From(R.id.et6)
	private TextView et6CarTouch;
	@From(R.id.et7)
	private TextView et7Pay;

	/**
	 * Not injected: it is assigned by the dialog's onCreateView and stays null until the dialog is
	 * first shown.
	 */
	private ListView lvServers;

	/**
	 * The only link between a pick and its target field; onClick sets it before showing the
	 * dialog, so it is in place when a list item can be clicked.
	 */
	private View lastClick;

    private ServerListDialogFragment dialog;
	private ServerAdapter serverAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.cfg_server, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Only these seven icons register this listener, so exactly one branch in onClick matches
		// each click.
		iv1Common.setOnClickListener(this);
		iv2CarPoll.setOnClickListener(this);
		iv3NLP.setOnClickListener(this);
		iv4HotelPic.setOnClickListener(this);
		iv5LocalLife.setOnClickListener(this);
		iv6CarTouch.setOnClickListener(this);
		iv7Pay.setOnClickListener(this);

		serverAdapter = new ServerAdapter(getActivity());

		// 初始化服务器地址 EditText
		et1Common.setText(DataUtils.getPreferences(QConfig.COMMENURL, QunarAppConstants.COMMON_URL));
		et2CarPoll.setText(DataUtils.getPreferences(QConfig.CARPOLLURL, QunarAppConstants.CAR_POLL_URL));
		et3NLP.setText(DataUtils.getPreferences(QConfig.NLPURL, QunarAppConstants.NLP_SEARCH_SERVER_URL));
		et4HotelPic.setText(DataUtils.getPreferences(QConfig.HOTELPICURL, QunarAppConstants.HOTEL_COMMENT_UPLOAD_IMAGE_URL));
		et5LocalLife.setText(DataUtils.getPreferences(QConfig.LOCALLIFEURL, QunarAppConstants.LOCALIFE_HOST));
		et6CarTouch.setText(DataUtils.getPreferences(QConfig.CAR_CHAUF_ABOUT_URL, QunarAppConstants.CAR_CHAUF_ABOUT_URL));
		et7Pay.setText(DataUtils.getPreferences(QConfig.PAY_URL, QunarAppConstants.PAY_URL));

		// dialog is non-null from this point on, and onClick replaces it with a new instance
		// before each show.
		dialog = new ServerListDialogFragment();
	}

	@Override
	public void onClick(View view) {
		if (view == iv1Common) {
			serverAdapter.setData(Server.serversCommon);
		} else if (view == iv2CarPoll) {
			serverAdapter.setData(Server.serversCarPoll);
		} else if (view == iv3NLP) {
			serverAdapter.setData(Server.serversNLP);
		} else if (view == iv4HotelPic) {
			serverAdapter.setData(Server.serversHotelPic);
		} else if (view == iv5LocalLife) {
			serverAdapter.setData(Server.serversLocalLife);
		} else if (view == iv6CarTouch) {
			serverAdapter.setData(Server.serversCarTouch);
		} else if (view == iv7Pay) {
			serverAdapter.setData(Server.serversPay);
		}
		lastClick = view;

        // A fresh instance each time keeps dialog pointing at the one now showing, which is the
        // one onItemClick dismisses.
        dialog = new ServerListDialogFragment();
        dialog.show(getChildFragmentManager(), "serverListDialog");
	}

	/**
	 * DialogFragment, shown as a child of the page, which it reaches as its parent fragment.
	 */
    public static class ServerListDialogFragment extends DialogFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Theme 0 keeps the default dialog theme and only drops the title area.
			setStyle(STYLE_NO_TITLE, 0);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate( R.layout.cfg_server_list, null);
			// Shown through getChildFragmentManager, so the parent fragment is the ServerFragment
			// that opened it; the cast relies on that.
			ServerFragment page = (ServerFragment) getParentFragment();

			// A nested class may set the page's private fields; each time the dialog builds its
			// view, it attaches a new list to the shared adapter.
			page.lvServers = (ListView) v.findViewById(R.id.lvServers);
			page.lvServers.setOnItemClickListener(page);
			page.lvServers.setAdapter(page.serverAdapter);
			return v;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Server current = (Server) parent.getItemAtPosition(position);
		if (CheckUtils.isExist(current.voice)){
		}

		// For example, tapping iv7 loads serversPay, and picking position 2 writes the beta pay
		// url into et7Pay.
		if (lastClick == iv1Common) {
			et1Common.setText(current.url);
		} else if (lastClick == iv2CarPoll) {
			et2CarPoll.setText(current.url);
		} else if (lastClick == iv3NLP) {
			et3NLP.setText(current.url);
		} else if (lastClick == iv4HotelPic) {
			et4HotelPic.setText(current.url);
		} else if (lastClick == iv5LocalLife) {
			et5LocalLife.setText(current.url);
		} else if (lastClick == iv6CarTouch) {
			et6CarTouch.setText(current.url);
		} else if (lastClick == iv7Pay) {
			et7Pay.setText(current.url);
		}

		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	String onCreateTitle() {
		return "服务器地址";
	}

	/**
	 * 服务器地址保存
	 */
	@Override
	void onSave() {
		// If any field is null, injection has not run yet and nothing is stored, so the seven keys
		// are saved together or not at all.
		if (et1Common == null || et2CarPoll == null || et3NLP == null || et4HotelPic == null || et5LocalLife == null || et6CarTouch == null || et7Pay == null) {
			return;
		}

		// Text is stored exactly as typed, and the next onActivityCreated shows the stored text
		// instead of the built-in default.
		DataUtils.putPreferences(QConfig.COMMENURL, et1Common.getText().toString());
		DataUtils.putPreferences(QConfig.CARPOLLURL, et2CarPoll.getText().toString());
		DataUtils.putPreferences(QConfig.NLPURL, et3NLP.getText().toString());
		DataUtils.putPreferences(QConfig.HOTELPICURL, et4HotelPic.getText().toString());
		DataUtils.putPreferences(QConfig.LOCALLIFEURL, et5LocalLife.getText().toString());
		DataUtils.putPreferences(QConfig.CAR_CHAUF_ABOUT_URL, et6CarTouch.getText().toString());
		DataUtils.putPreferences(QConfig.PAY_URL, et7Pay.getText().toString());
	}

}
