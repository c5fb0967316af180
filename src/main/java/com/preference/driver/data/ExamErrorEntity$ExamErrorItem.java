/*
 * Serializable data holder for one item: its name, an int type code, a correctness flag and
 * whether the user selected it.
 */
package com.preference.driver.data;

import java.io.Serializable;

public class ExamErrorEntity$ExamErrorItem implements Serializable{
    private static final long serialVersionUID = 1L;

    public String name;
    public int type;//0 ；除答案所在文字颜色正常黑色，其它颜色置为灰色选着文字后划上横线。 标记为答案
      //        1:错误返回,划上横线，并置为灰色。   标记为无效区域
    public boolean isRight;
    public boolean selectedByUser;//是否被用户选择

}
