package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 患者预约列表项（只按列表解析，页面不读字段）
 */
public class OrderModel implements Serializable {
}
