/*
 * Response wrapper whose nullable data holds one order's id, goods detail, goods and service
 * prices, and a status code with description.
 */
package com.preference.driver.data.response

/**
 * Describe:代驾服务费用
 */
class PassengerOrderResult : BaseResult() {
    var data: OrderInfo? = null

    class OrderInfo {
        var orderId: String? = null
        var userGoodsDetail: String? = null
        var userGoodsPrice: Double? = null
        var goodsServicePrice: Double? = null
        var goodsStatus: Int? = null
        var goodsStatusDesc: String? = null
    }
}
