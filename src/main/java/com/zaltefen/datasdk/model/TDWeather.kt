package com.zaltefen.datasdk.model

/**
 * description 天气返回结果
 */
data class TDWeather constructor(
    // 云量
    var cloudrate: String? = "",
    // 未来15天预报
    var daily15: List<Daily>? = emptyList(),
    // 实况短波辐射通量
    var dswrf: Double? = 0.0,
    // 24小时预报
    var hourly24: List<Hourly>? = emptyList(),
    // 相对湿度
    var humidity: String? = "",
    //生活指数
    var life_index: LifeIndex? = LifeIndex(),
    // 大气气压
    var pressure: String? = "",
    // 实况天气现象
    var skycon: String? = "",
    // 实况天气现象文字描述
    var skycon_des: String? = "",
    // 日出时刻
    var sunrise: String? = "",
    // 日落时刻
    var sunset: String? = "",
    // 实况大气温度
    var temperature: Int? = 0,
    // 能见度
    var visibility: String? = "",
    // 实况风向角度
    var wind_direction: String? = "",
    //风力等级
    var wind_level: String? = "",
    // 实况风速
    var wind_speed: String? = "",
    // 实时空气质量指数
    var aqi: Int? = 0,
    // 空气质量描述
    var aqi_des: String? = "",
    // 气象台公布的天气实况文字
    var content: String? = ""
)
