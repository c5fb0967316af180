/*
 * Requests exam subjects by id and city code. id is a String, and equals is identity only.
 */
package com.preference.driver.data.send;

public class ExamSubjectsParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    public String phoneSign;
    public int driverId;
    //普通考试：0 蓝标考试：传值
    public String id;
    public String cityCode;

    @Override
    public boolean equals(Object o) {
        return this == o;
    }
}
