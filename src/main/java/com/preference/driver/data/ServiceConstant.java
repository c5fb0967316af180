/*
 * Holds the integer codes the driver app uses for order timing, service kinds, pricing, cross-city
 * orders, child seats, carpool line kinds and payment records, and turns those codes and push
 * messages into drawable ids and display or spoken text. Every lookup is a static chain of
 * comparisons with no shared state. Unknown codes fall through to -1 for resource ids or to an
 * empty string for text. The push-title methods read pushType from a JPushInfo and, for some
 * types, its message title or its dataMap JSON, which they parse with fastjson into a DataMap. The
 * boolean helpers sort carpool line codes into send, pickup, intercity and airport groups.
 */
package com.preference.driver.data;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.preference.driver.R;

/**
 * The constant groups reuse the same int values, so a code only has meaning together with the
 * field it came from. For example, 1 is RESERVATION_ORDER_TYPE, TO_AIRPORT_SERVICE_TYPE and
 * PRICE_TYPE_STAND at once.
 */
public class ServiceConstant {

    //是否是测试版本
    public static final boolean IS_TEST = true;

    //动态 即时
    public static final int IMMEDIATELY_ORDER_TYPE = 0;
    //动态 预约
    public static final int RESERVATION_ORDER_TYPE = 1;

    //静态 送机
    public static final int TO_AIRPORT_SERVICE_TYPE = 1;
    //静态 接机
    public static final int LEAVE_AIRPORT_SERVICE_TYPE = 2;
    /**
     * The lookups below give this code the same icon and spoken name as
     * LEAVE_AIRPORT_SERVICE_TYPE.
     */
    public static final int LEAVE_AIRPORT_BY_THE_WAY_SERVICE_TYPE = 11;
    //静态 市内用车
    public static final int CITY_TRAFFIC_SERVICE_TYPE = 3;
    //静态  包车游
    public static final int TRAVEL_CAR_SERVICE_TYPE = 8;
    //静态  送站
    public static final int TO_RAILWAY_SERVICE_TYPE = 4;
    //静态 接站
    public static final int LEAVE_RAILWAY_SERVICE_TYPE = 5;
    //静态 送景点
    public static final int TO_SCENIC_SERVICE_TYPE = 6;
    //静态 接景点
    public static final int LEAVE_SCENIC_SERVICE_TYPE = 7;
    //静态 一日租车
    public static final int ONE_DAY_CAR_SERVICE_TYPE = 9;
    //静态 半日租车
    public static final int HALF_DAY_CAR_SERVICE_TYPE = 10;
    //静态 送客（酒店）
    public static final int TO_HOTLINE_TYPE = 12;
    //静态 接客（酒店）
    public static final int LEAVE_HOTLINE_TYPE = 13;

    public static final int PRICE_TYPE_STAND = 1;		//标准价格
    public static final int PRICE_TYPE_FIXED = 2;		//固定价格

    //跨城类型
    public static final int ORDER_NO_CROSS_CITY = 0;	//不跨城
    public static final int ORDER_FROM_CROSS_CITY = 1;	//跨城接机
    public static final int ORDER_TO_CROSS_CITY = 2;	//跨城送机

    //是否带儿童座椅
    public static final int ORDER_NO_CHILD_SEAT = 0;		//任务不需要儿童座椅
    public static final int ORDER_HAS_CHILD_SEAT = 1;		//任务需要儿童座椅

    //是否是固定价格的集中类型
    public static final int PRDDICTASFIXED_NO = 0;			//非固定价格
    public static final int PRDDICTASFIXED_YES = 1;			//固定价格

    //拼车运营类型
    public static final int SPECIAL_LINE_TYPE_JIEJI = 15;           //我要接机
    /**
     * The carpool line codes 14 to 19 and 23 sit above the service type codes 1 to 13. This lets
     * getImageResourceByServcieType and getServiceNameByServiceType accept both kinds in one int
     * without clashes.
     */
    public static final int SPECIAL_LINE_TYPE_SONGJI = 14;           //我要送机
    public static final int SPECIAL_LINE_TYPE_SEND_TRAIN = 16;           //我要送站
    public static final int SPECIAL_LINE_TYPE_PICKUP_TRAIN = 17;           //我要接站
    /**
     * The two bus codes get no icon or name from the lookups below; they only count in
     * isSpecialLineTypeSend and isSpecialLineTypePickup.
     */
    public static final int SPECIAL_LINE_TYPE_SEND_BUS = 18;
    public static final int SPECIAL_LINE_TYPE_PICKUP_BUS = 19;
    public static final int SPECIAL_LINE_TYPE_INTERCITY = 23;//城际接送

    //支付记录类型
    public static final int PAY_RECORD_TYPE_RECEIPT = 1; //收款
    public static final int PAY_RECORD_TYPE_WITHDRAW = 2; //提现

    /**
     * @return 根据serviceType 返回任务列表中的图片资源id
     */
    public static int getImageResourceByServcieType(int serviceType) {
        // Any code without an icon leaves this at -1, which is not a real drawable id. That
        // includes the bus line codes 18 and 19.
        int resId = -1;
        if (serviceType == TO_AIRPORT_SERVICE_TYPE) {
            resId = R.drawable.go_airport;
        } else if (serviceType == LEAVE_AIRPORT_SERVICE_TYPE || serviceType == LEAVE_AIRPORT_BY_THE_WAY_SERVICE_TYPE) {
            resId = R.drawable.leave_airport;
        } else if (serviceType == CITY_TRAFFIC_SERVICE_TYPE) {
            resId = R.drawable.hour_car;
        } else if (serviceType == TO_RAILWAY_SERVICE_TYPE) {
            resId = R.drawable.go_railway;
        } else if (serviceType == LEAVE_RAILWAY_SERVICE_TYPE) {
            resId = R.drawable.leave_railway;
        } else if (serviceType == TO_SCENIC_SERVICE_TYPE) {
            resId = R.drawable.to_scenic;
        } else if (serviceType == LEAVE_SCENIC_SERVICE_TYPE) {
            resId = R.drawable.leave_scenic;
        } else if (serviceType == TRAVEL_CAR_SERVICE_TYPE) {
            resId = R.drawable.travel_car;
        } else if (serviceType == ONE_DAY_CAR_SERVICE_TYPE) {
            resId = R.drawable.one_day;
        } else if (serviceType == HALF_DAY_CAR_SERVICE_TYPE) {
            resId = R.drawable.half_day;
        } else if (serviceType == TO_HOTLINE_TYPE) {
            resId = R.drawable.to_hotline_type;
        } else if (serviceType == LEAVE_HOTLINE_TYPE) {
            resId = R.drawable.leave_hotline_type;
        }else if(serviceType == SPECIAL_LINE_TYPE_JIEJI){
            resId = R.drawable.line_pickup_airport_ic;
        }else if(serviceType == SPECIAL_LINE_TYPE_SONGJI){
            resId = R.drawable.line_send_airport_ic;
        }else if(serviceType == SPECIAL_LINE_TYPE_PICKUP_TRAIN){
            resId = R.drawable.line_pickup_train_ic;
        }else if(serviceType == SPECIAL_LINE_TYPE_SEND_TRAIN){
            resId = R.drawable.line_send_train_ic;
        }else if(serviceType == SPECIAL_LINE_TYPE_INTERCITY){
            resId = R.drawable.line_intercity;
        }
        return resId;
    }

    /**
     * @return 根据serviceType 返回语音播报任务中的图片资源id
     */
    public static int getResourceByServcieTypeTTSOrder(int serviceType) {
        // This table is narrower than getImageResourceByServcieType. City traffic, scenic, travel
        // car and every carpool line code return -1 here.
        int resId = -1;
        if (serviceType == TO_AIRPORT_SERVICE_TYPE) {
            resId = R.drawable.go_airport;
        } else if (serviceType == LEAVE_AIRPORT_SERVICE_TYPE || serviceType == LEAVE_AIRPORT_BY_THE_WAY_SERVICE_TYPE) {
            resId = R.drawable.leave_airport;
        }  else if (serviceType == TO_RAILWAY_SERVICE_TYPE) {
            resId = R.drawable.go_railway;
        } else if (serviceType == LEAVE_RAILWAY_SERVICE_TYPE) {
            resId = R.drawable.leave_railway;
        }
        else if (serviceType == ONE_DAY_CAR_SERVICE_TYPE) {
            resId = R.drawable.one_day;
        } else if (serviceType == HALF_DAY_CAR_SERVICE_TYPE) {
            // This uses half_day_type, a different drawable from the half_day icon in the task
            // list.
            resId = R.drawable.half_day_type;
        } else if (serviceType == TO_HOTLINE_TYPE) {
            resId = R.drawable.to_hotline_type;
        } else if (serviceType == LEAVE_HOTLINE_TYPE) {
            resId = R.drawable.leave_hotline_type;
        }
        return resId;
    }


    /**
     * Picks the spoken title for a push from its pushType. Cases that leave resId at -1 end as an
     * empty string at the return, while types 6, 29 and 201 can return the push's own message
     * title before any string lookup.
     */
    public static String getTTSTitleByServiceType(Context context, JPushInfo jPushInfo) {
        int resId;
        switch (jPushInfo.pushType) {
            case 1:
                resId = R.string.new_order_push;
                break;
            // Shares the no-grab text with type 5.
            case 2147483647:
                resId = R.string.no_grab_order_push;
                break;
            case 5:
                resId = R.string.no_grab_order_push;
                break;
            case 29:
            // Types 29 and 201 have no fallback text. An empty pushed title leaves resId at -1, so
            // the method returns an empty string.
            case 201:
                if (!TextUtils.isEmpty(jPushInfo.msgTitle)) {
                    return jPushInfo.msgTitle;
                }
                resId = -1;
                break;
            case 26:
                resId = R.string.ask_for_leave_success;
                break;
            case 8:
                resId = R.string.do_task_push;
                break;
            case 6:
                // Type 6 prefers the pushed title and falls back to the payment-finished text only
                // when that title is empty.
                if (!TextUtils.isEmpty(jPushInfo.getMsgTitle())) {
                    return jPushInfo.getMsgTitle();
                }
                resId = R.string.tts_title_order_pay_finish;
                break;
            case 9:
                resId = R.string.user_cancel_order_push;
                break;
            case 7:
                resId = R.string.outtime_task_member_push;
                break;
            case 10:
            case 11:
            case 12:
                resId = R.string.modify_user_status_title;
                break;
            case 23:    //疑似刷单
                resId = R.string.title_notice_order_cheat;
                break;
            //拼车通知
            case 22:
                // The dataMap is a JSON string. A null string skips parsing and, like a missing
                // change field, gives the generic order_update text. Example: change "1" selects
                // carpool_route_changed, "0" selects carpool_route_confirm, and any other value
                // gives order_update.
                String dataMapStr = jPushInfo.getDataMap();
                DataMap dataMap = null;
                if (dataMapStr != null) {
                    dataMap = JSON.parseObject(dataMapStr, DataMap.class);
                }
                if (dataMap != null && dataMap.change != null) {
                    switch (dataMap.change) {
                        case "0":
                            resId = R.string.carpool_route_confirm;
                            break;
                        case "1":
                            resId = R.string.carpool_route_changed;
                            break;
                        default:
                            resId = R.string.order_update;
                            break;
                    }
                } else {
                    resId = R.string.order_update;
                }
                break;
            // Types 3 and 7 share the same timeout text.
            case 3:
                resId = R.string.outtime_task_member_push;
                break;
            case 18:
                resId = R.string.assign_order;
                break;
            default:
                resId = -1;
                break;
        }
        // -1 marks types with no text, so getString is only called with a real resource id;
        // otherwise the result is an empty string.
        return resId == -1 ? "" : context.getString(resId);
    }

    /**
     * 获取推送消息的标题
     */
    public static String getPushControllerTitle(Context context, JPushInfo pushInfo) {
        // Differs from getTTSTitleByServiceType in several ways. Type 1 gets no title here, and
        // type 8 is refined by the dataMap's type field. Types 24, 18 and 104 use fixed literals.
        // Type 201 always uses a dialog string instead of the pushed title.
        String title;
        if (pushInfo.pushType == 8) {
            // For type 8, the type field of the dataMap JSON picks a title through getType8Title.
            // An empty string, a null parse result or any exception while parsing falls back to
            // do_task_push.
            if (!TextUtils.isEmpty(pushInfo.getDataMap())) {
                try {
                    DataMap dataMap = JSON.parseObject(pushInfo.getDataMap(), DataMap.class);
                    if (dataMap != null) {
                        title = getType8Title(dataMap.type);
                    } else {
                        title = context.getString(R.string.do_task_push);
                    }
                } catch (Exception ex) {
                    title = context.getString(R.string.do_task_push);
                }

            } else {
                title = context.getString(R.string.do_task_push);
            }
        } else if (pushInfo.pushType == 9) {
            title = context.getString(R.string.user_cancel_order_push);
        } else if (pushInfo.pushType == 5) {
            title = context.getString(R.string.no_grab_order_push);
        } else if (pushInfo.pushType == 3) {
            title = context.getString(R.string.outtime_task_member_push);
        } else if (pushInfo.pushType == 7) {
            title = context.getString(R.string.outtime_task_member_push);
        } else if (pushInfo.pushType == 6) {
            if (!TextUtils.isEmpty(pushInfo.getMsgTitle())) {
                title = pushInfo.getMsgTitle();
            } else {
                title = context.getString(R.string.tts_title_order_pay_finish);
            }
        } else if (pushInfo.pushType == 10 || pushInfo.pushType == 11 || pushInfo.pushType == 12) {
            title = context.getString(R.string.modify_user_status_title);
        } else if (pushInfo.pushType == 22) {
            // Same change-field rules as the carpool case in getTTSTitleByServiceType: null JSON
            // or a missing change gives order_update.
            String dataMapStr = pushInfo.getDataMap();
            DataMap dataMap = null;
            if (dataMapStr != null) {
                dataMap = JSON.parseObject(dataMapStr, DataMap.class);
            }
            if (dataMap != null && dataMap.change != null) {
                switch (dataMap.change) {
                    case "0":
                        title = context.getString(R.string.carpool_route_confirm);
                        break;
                    case "1":
                        title = context.getString(R.string.carpool_route_changed);
                        break;
                    default:
                        title = context.getString(R.string.order_update);
                        break;
                }
            } else {
                title = context.getString(R.string.order_update);
            }
        } else if (pushInfo.pushType == 23) {
            title = context.getString(R.string.title_notice_order_cheat);
        } else if (pushInfo.pushType == 24) {
            title = "抢单成功";
        } else if (pushInfo.pushType == 18) {
            title = "订单指派";
        } else if (pushInfo.pushType == 26) {
            title = context.getString(R.string.ask_for_leave_success);
        } else if (pushInfo.pushType == 29) {
            // Type 29 shows only the pushed title; an empty one gives an empty string.
            if (!TextUtils.isEmpty(pushInfo.getMsgTitle())) {
                title = pushInfo.getMsgTitle();
            } else {
                title = "";
            }
        } else if (pushInfo.pushType == 201) {
            title = context.getString(R.string._dialog_title_start_too_long);
        } else if (pushInfo.pushType == 104) {
            title = "活动通知";
        } else {
            // Types without a branch, type 1 among them, produce an empty title.
            title = "";
        }

        return title;
    }

    /**
     * Maps the type field of a type-8 push's dataMap to fixed Chinese titles, mostly flight status
     * notices. Example: 3 gives the flight-cancelled notice, and codes without a case, such as 8
     * or 9, give the generic prompt text.
     */
    private static String getType8Title(int type) {
        String contentStr;
        switch (type) {
            case 1:
                contentStr = "有任务要执行";
                break;
            case 2:
                contentStr = "航班延迟起飞通知";
                break;
            case 4:
                contentStr = "航班起飞通知";
                break;
            case 3:
                contentStr = "航班取消通知";
                break;
            case 5:
                contentStr = "航班临时取消通知";
                break;
            case 6:
                contentStr = "航班提前到达通知";
                break;
            case 7:
                contentStr = "航班到达通知";
                break;
            case 10:
                contentStr = "迟到提醒";
                break;
            case 11:
                contentStr = "服务确认";
                break;
            default:
                contentStr = "提示";
                break;
        }
        return contentStr;
    }

    //根据推送类型返回用户状态变更的内容
    public static String getContextByType(Context context, JPushInfo jPushInfo) {
        // Only types 10, 11 and 12 have content; every other type returns an empty string. Type 11
        // alone reads getTaskInfo(), formatting the frozen text with that task's orderId.
        String content;
        if (jPushInfo.pushType == 10) {
            content = context.getString(R.string.tts_user_live);
        } else if (jPushInfo.pushType == 11) {
            content = String.format(context.getString(R.string.tts_user_frozen), jPushInfo.getTaskInfo().orderId);
        } else if (jPushInfo.pushType == 12) {
            content = context.getString(R.string.tts_user_offline);
        } else {
            content = "";
        }
        return content;
    }

    /**
     * @return 根据serviceType 返回任务列表中的标题
     */
    public static String getServiceNameByServiceType(Context context, int serviceType) {
        // Starts empty so unmatched codes return an empty string. That includes the train and bus
        // line codes 16 to 19.
        String contentStr = "";
        if (serviceType == TO_AIRPORT_SERVICE_TYPE) {
            contentStr = context.getString(R.string.tts_to_airport);
        } else if (serviceType == LEAVE_AIRPORT_SERVICE_TYPE || serviceType == LEAVE_AIRPORT_BY_THE_WAY_SERVICE_TYPE) {
            contentStr = context.getString(R.string.tts_leave_airport);
        } else if (serviceType == CITY_TRAFFIC_SERVICE_TYPE) {
            contentStr = context.getString(R.string.tts_order_type_immed);
        } else if (serviceType == TO_RAILWAY_SERVICE_TYPE) {
            contentStr = context.getString(R.string.tts_to_railway);
        } else if (serviceType == LEAVE_RAILWAY_SERVICE_TYPE) {
            contentStr = context.getString(R.string.tts_leave_railway);
        } else if (serviceType == TO_SCENIC_SERVICE_TYPE) {
            contentStr = context.getString(R.string.tts_to_scenic);
        } else if (serviceType == LEAVE_SCENIC_SERVICE_TYPE) {
            contentStr = context.getString(R.string.tts_leave_scenic);
        } else if (serviceType == TRAVEL_CAR_SERVICE_TYPE) {
            contentStr = context.getString(R.string.tts_travel_car);
        } else if (serviceType == ONE_DAY_CAR_SERVICE_TYPE) {
            contentStr = context.getString(R.string.one_day);
        } else if (serviceType == HALF_DAY_CAR_SERVICE_TYPE) {
            contentStr = context.getString(R.string.half_day);
        } else if (serviceType == TO_HOTLINE_TYPE) {
            contentStr = context.getString(R.string.tts_to_hotline_type);
        } else if (serviceType == LEAVE_HOTLINE_TYPE) {
            contentStr = context.getString(R.string.tts_leave_hotline_type);
        } else if (serviceType == HALF_DAY_CAR_SERVICE_TYPE || serviceType == LEAVE_AIRPORT_BY_THE_WAY_SERVICE_TYPE || serviceType == TO_HOTLINE_TYPE) {
            contentStr = context.getString(R.string.modify_user_status_title);
        } else if (serviceType == SPECIAL_LINE_TYPE_JIEJI) {
            contentStr = context.getString(R.string.special_line_title_jie);
        } else if (serviceType == SPECIAL_LINE_TYPE_SONGJI) {
            contentStr = context.getString(R.string.special_line_title_song);
        } else if (serviceType == SPECIAL_LINE_TYPE_INTERCITY) {
            contentStr = context.getString(R.string.special_line_intercity);
        }

        return contentStr;
    }


    /**
     * 根据售卖类型获得对应的图片
     */
    public static int getImageResourceBySellType(int serviceSellType) {
        // Sell type 1 gives the carpool icon, 2 gives the seat icon, and anything else gives -1.
        int resId = -1;
        switch (serviceSellType) {
            case 1:
                resId = R.drawable.carpool_icon;
                break;
            case 2:
                resId = R.drawable.seat_icon;
                break;
        }
        return resId;
    }

    //是否属于拼车业务的送集产品
    public static boolean isSpecialLineTypeSend(int businessType) {
        // The send codes are 14, 16 and 18.
        boolean isSend;
        switch (businessType) {
            case SPECIAL_LINE_TYPE_SEND_BUS:
                isSend = true;
                break;
            case SPECIAL_LINE_TYPE_SEND_TRAIN:
                isSend = true;
                break;
            case SPECIAL_LINE_TYPE_SONGJI:
                isSend = true;
                break;
            default:
                isSend = false;
                break;
        }
        return isSend;
    }

    //是否属于拼车业务的接集产品
    public static boolean isSpecialLineTypePickup(int businessType) {
        boolean isPickup;
        // The pickup codes are 15, 17, 19 and 23, so an intercity line also counts as a pickup.
        // The two sets are disjoint, so this method and isSpecialLineTypeSend never both return
        // true for one code.
        switch (businessType) {
            case SPECIAL_LINE_TYPE_PICKUP_BUS:
                isPickup = true;
                break;
            case SPECIAL_LINE_TYPE_PICKUP_TRAIN:
                isPickup = true;
                break;
            case SPECIAL_LINE_TYPE_JIEJI:
                isPickup = true;
                break;
            case SPECIAL_LINE_TYPE_INTERCITY:
                isPickup = true;
                break;
            default:
                isPickup = false;
                break;
        }
        return isPickup;
    }

    //城际接送
    public static boolean isSpecialLineInterCity(int businessType) {
        boolean isPickup;
        // True only for 23, a code that isSpecialLineTypePickup also accepts.
        switch (businessType) {
            case SPECIAL_LINE_TYPE_INTERCITY:
                isPickup = true;
                break;
            default:
                isPickup = false;
                break;
        }
        return isPickup;
    }

    //是否属于拼车业务的接送机产品
    public static boolean isSpecialLineTypeAirport(int businessType) {
        boolean isAirport;
        // Covers only the airport send and pickup codes 14 and 15, not the train, bus or intercity
        // ones.
        switch (businessType) {
            case SPECIAL_LINE_TYPE_SONGJI:
                isAirport = true;
                break;
            case SPECIAL_LINE_TYPE_JIEJI:
                isAirport = true;
                break;
            default:
                isAirport = false;
                break;
        }
        return isAirport;
    }
}
