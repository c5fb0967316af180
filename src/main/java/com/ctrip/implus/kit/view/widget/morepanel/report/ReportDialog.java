/*
 * Bottom-sheet style dialog whose whole setup is using the BottomContentDialog theme and inflating
 * the report layout as its content view.
 */
package com.ctrip.implus.kit.view.widget.morepanel.report;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import res.LayoutRes;
import res.StyleIds;
public class ReportDialog extends Dialog {

	public ReportDialog(@NonNull Context context) {
		super(context, StyleIds.BottomContentDialog);

		setContentView(View.inflate(context, LayoutRes.implus_layout_report, null));
	}
}
