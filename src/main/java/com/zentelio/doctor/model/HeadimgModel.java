package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 修改头像的返回（页面不读字段）
 */
public class HeadimgModel implements Serializable {
}
