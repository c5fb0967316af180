/*
 * Request parameter carrying only an integer id on top of BaseParam.
 */
package com.vallalia.push.param;

import com.vallalia.model.param.BaseParam;

public class ReviceOperTimeParam extends BaseParam {
   public int id;
}
