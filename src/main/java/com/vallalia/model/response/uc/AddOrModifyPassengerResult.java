/*
 * Response wrapper whose data reuses PassengerListData, so an add or edit returns the same
 * passenger-list shape.
 */
package com.vallalia.model.response.uc;

import com.vallalia.model.response.BaseResult;

public class AddOrModifyPassengerResult extends BaseResult {
    public static final String TAG = "AddPassengerResult";

    public PassengerListResult.PassengerListData data;

    private static final long serialVersionUID = 1L;
}
