/*
 * Describes one page of a driver's task-list query: page size, the id to start after, the
 * direction, the region flag and a status type that takes one of the constants below. equals
 * compares only direction, start id and type, so two queries that differ only in page size,
 * driver, region or query mode count as the same.
 */
package com.preference.driver.data.send;

public class TaskListParam extends BaseParam
{
    private static final long serialVersionUID = 1L;

    /**已完成 **/
    public static final int DONE_TASK = 2;

    /**终止 **/
    public static final int TERMINATE_TASK = 3;

    /**待支付**/
    public static final int WAITING_PAY = 4;

    /** 进行中任务 */
    public static final int ING_TASK = 5;

    /** 每页消息数量, 默认10条 */
    public int pagesize = 10;


    public int driverId;

    public String phoneSign;

    /**
     * 分页起始id
     */
    public String lastorderId = "";

    /**
     * 消息查询方向
     */
    public int direction;

    /**
     * 区分是国内还是国际
     */
    public Integer outGb;

    /**
     * 查询方式，默认INVENTORY
     */
    public String inventory = "INVENTORY";
    /**
     * 这里代表根据哪个状态查询出相应的任务
     */
    public int type;

    @Override
    public boolean equals ( Object obj )
    {
        boolean result;
        if(obj == this)
        {
            result = true;
        }
        else if(obj == null)
        {
            result = false;
        }
        else if(obj instanceof TaskListParam)
        {
            TaskListParam param = (TaskListParam) obj;
            // A null lastorderId here makes any other instance unequal, while a null on the other
            // side simply makes equals return false. For example, two queries with direction 1,
            // lastorderId "" and type 5 are equal.
            result = direction == param.direction && lastorderId != null && lastorderId.equals ( param.lastorderId )
                    && type == param.type;
        }
        else
        {
            result = false;
        }

        return result;
    }
}
