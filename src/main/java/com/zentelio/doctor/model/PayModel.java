package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 预约/支付单号的返回（页面不读字段）
 */
public class PayModel implements Serializable {
}
