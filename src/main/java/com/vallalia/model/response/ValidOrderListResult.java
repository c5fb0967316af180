/*
 * Models the server response for the list of current orders. data keeps the raw order cards as a
 * JSON array, and parseValidOrders turns each card into a typed item, choosing the class by its
 * cardType field. Flight, hotel, train and car items all extend a base item that holds the order
 * number, status, price and action buttons. A flight card that carries a hotel recommendation
 * produces two list entries: the flight item, and a card built locally with cardType 5 that holds
 * only that hotel. The parsed list is cached in the data object.
 */
package com.vallalia.model.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.utils.JsonParseable;
import com.vallalia.utils.QArrays;

import java.io.Serializable;
import java.util.ArrayList;

public class ValidOrderListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = ValidOrderListResult.class.getSimpleName();

    public ValidOrderData data;

    public static class ValidOrderData implements BaseData {
        private static final long serialVersionUID = 1L;

        /**
         * Raw, untyped cards. Each element is a JSON object whose cardType value decides which
         * item class parseValidOrders builds.
         */
        public JSONArray ordercards;

        /**
         * Count as sent by the server. parseValidOrders never reads it, so it can differ from the
         * number of parsed entries.
         */
        public int count;

        /**
         * Cache of the last parse. It is set to null when ordercards is empty and replaced when
         * its size differs from the card count.
         */
        private ArrayList<BaseOrderListItem> list;

        public ArrayList<BaseOrderListItem> getList() {
            return null;
        }

        /**
         * Returns null, and clears the cache, when ordercards is null or empty. Otherwise it
         * returns the entries in card order, and cards of unknown type are dropped.
         */
        public ArrayList<BaseOrderListItem> parseValidOrders() {
            if (QArrays.isEmpty(ordercards)) {
                list = null;
                return null;
            }
            // The cached list is reused only when it has exactly as many entries as there are
            // cards. In any other case the whole list is parsed again from scratch.
            if (list == null || list.size() != ordercards.size()) {
                list = new ArrayList<BaseOrderListItem>();
                for (int i = 0; i < ordercards.size(); i++) {
                    BaseOrderListItem item = null;
                    JSONObject order = ordercards.getJSONObject(i);
                    // getIntValue gives 0 for a missing cardType. Zero matches no branch below, so
                    // such a card yields no entry.
                    int type = order.getIntValue("cardType");
                    if (type == 1) {// 机票订单
                        item = JSON.toJavaObject(order, FlightOrderItem.class);
                        // Example: a flight card with a hotel block adds the flight item and then
                        // a new cardType 5 item that shares the same hotel object. The continue
                        // skips the generic add at the end, so the flight is not added twice.
                        if (((FlightOrderItem) item).hotel != null) {
                            FlightOrderItem hotelOrder = new FlightOrderItem();
                            // 5: 酒店推荐卡片
                            hotelOrder.cardType = 5;
                            hotelOrder.hotel = ((FlightOrderItem) item).hotel;
                            list.add(item);// 若机票有关联的酒店推荐，则添加两条数据,一条机票，一条酒店推荐
                            list.add(hotelOrder);
                            continue;
                        }
                    }
                    else if (type == 2) { // 酒店订单
                        item = JSON.toJavaObject(order, HotelOrderItem.class);
                    }
                    else if (type == 3) { // 火车票订单
                        item = JSON.toJavaObject(order, TrainOrderItem.class);
                    }
                    else if (type == 4) { // 租车单
                        item = JSON.toJavaObject(order, CarOrderItem.class);
                    }
                    // item is still null for any cardType other than 1 to 4, so those cards are
                    // left out.
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
            return list;
        }
    }

    // 订单列表卡片的公共字段
    public static class BaseOrderListItem implements BaseData {
        private static final long serialVersionUID = 1L;

        public String orderNo;

        public String orderStatus;
        public int orderStatusColor;

        public String orderStatusStr;
        public String phoneAKSign;
        public String orderPrice;

        /**
         * Buttons shown on the card. Each has a label (menu), a scheme string and an action id.
         */
        public ArrayList<OrderCardAction> orderActions;
        /**
         * Copied from the JSON cardType: 1 flight, 2 hotel, 3 train, 4 car. Value 5 is only
         * assigned locally, to hotel recommendation cards.
         */
        public int cardType;
    }

    // 按钮数据结构
    public static class OrderCardAction implements Serializable {
        public String menu;
        public String scheme;
        public int actId;
    }

    public static class FlightOrderItem extends BaseOrderListItem {
        private static final long serialVersionUID = 1L;

        public String title;
        /**
         * Stays 2 unless the card JSON supplies another value.
         */
        public int refer = 2;
        public String interNotice;
        public boolean cflag;
        public String cbeginTime;
        public boolean carScheme;
        // 航班列表
        public ArrayList<FlightInfo> dptinfo; // 出发段
        public ArrayList<FlightInfo> arrinfo; // 返回段

        public String extparams;

        public String checkInDes;

        public String host;
        public int otaType;

        /**
         * When this is non-null, parseValidOrders adds a separate recommendation card right after
         * this flight.
         */
        public HotelRecommed hotel; // 机票关联的酒店
    }

    public static class HotelOrderItem extends BaseOrderListItem {
        private static final long serialVersionUID = 1L;

        public String gpoint; // 经纬度
        public String arriveTime;
        public int commented;
        public String deleteWarn;
        public String extra;

        public String fromDate;

        public String hotelAddress;
        public String hotelName;
        public String interNotice;
        public String mapUrl;
        public String orderTime;
        public String roomName;
        public String schema;

        public String seq;
        public String stayTime;
        public String toDate;
        public String totalPrice;

        public String weekDay;

        public String wrapperId;
        public String hotelPhoneNumber; // 酒店的电话
        public String contactPhone; // 联系人的电话

    }

    // 火车票订单
    public static class TrainOrderItem extends BaseOrderListItem {
        private static final long serialVersionUID = 1L;

        public String trainNo;
        public String trainTypeName;
        public String trainType;

        public String depStation;
        public String arrStation;
        public String depCity;
        public String arrCity;
        public String depDate;
        public String arrDate;
        public String depTime;
        public String arrTime;

        public String depDateFormat;
        public String arrDateFormat;

        public String extra;

        public String extparams;
        public ArrayList<Sit> listSit;
    }

    // 租车订单type = 4
    public static class CarOrderItem extends BaseOrderListItem
    {
    	private static final long serialVersionUID = 1L;
    	public String carPicUrl;
    	public String title;
    	public String carLicense;
    	public String destination;
    	public String takeDate;
    	public String takeWeekDay;
    	public String takeTime;
    	public String takeStoreName;
    	public String scheduledDate;
    	public String scheduledWeekDay;
    	public String scheduledTime;
    	public String returnDate;
    	public String returnWeekDay;
    	public String returnTime;
    	public String returnStoreName;
    	public String agentPhone;
    	public int resourceType;
    	public String departurePlace;
    	public String driverName;
    	public String driverPhone;
    	public String carTypeName;
    }

    // 航班信息
    public static class FlightInfo implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String airCode; // 航班号
        public String shortCompany; // 航空公司名称
        public String depCity; // 出发城市名称
        public String depAirport; // 出发机场
        public String arrCity; // 到达城市名称
        public String arrAirport; // 到达机场
        public String depDateFormat;
        public String arrDateFormat;
        public String depTime; // 出发时间
        public String arrTime; // 到达时间
        public String direction; // 去程航班 返程航班
        public String flightTypeDesc; // 舱位描述
        public String flightStatus; // 航行动态
        public String depText;
        public String arrText;
        public String ptime;
        public int flightStatusColor;
        public String boardgate; // 登机口
        public String checkinCounter; // 值机柜台
        public String depTerminal; // 出发机场航站楼
        public String arrTerminal; // 到达机场航站楼
        public String baggageTurntable; // 行李转盘
        public String remainTime; // 起飞倒计时
        public String remainCity; // 倒计时后面的城市
    }

    /**
     * One seat entry, collected in a train order's listSit.
     */
    public static class Sit implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String seatNo; // 选座功能：座位号
    }
}
