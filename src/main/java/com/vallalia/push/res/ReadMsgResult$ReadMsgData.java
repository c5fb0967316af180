/*
 * Response data that carries a single read-status result in its read field.
 */
package com.vallalia.push.res;

import com.vallalia.model.response.BaseResult$BaseData;

public class ReadMsgResult$ReadMsgData implements BaseResult$BaseData {
    public MsgStatusResult read;
}
