/*
 * Response whose data wraps the message counts of MsgStatusResult under the field read.
 */
package com.vallalia.push.res;

import com.vallalia.model.response.BaseResult;

public class ReadMsgResult extends BaseResult{

   public ReadMsgData data;
    
    public static class ReadMsgData implements BaseData {
        public MsgStatusResult read;
    }
}
