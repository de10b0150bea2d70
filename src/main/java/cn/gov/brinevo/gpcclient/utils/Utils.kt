package cn.gov.brinevo.gpcclient.utils

object Utils {
    private val ORDER_NUMBER = Regex("订单(?:编号|号)\\s*[:：]?\\s*([0-9A-Za-z]+)")

    /** The order number in a to-do push's text ("...订单号：1234..." gives "1234"), null when it has none. */
    fun parseOrderNumber(content: String?): String? = content?.let { ORDER_NUMBER.find(it)?.groupValues?.get(1) }
}
