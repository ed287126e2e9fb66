package com.valdanix.tool.sw2.apidoc.yapi;

import lombok.Data;

/**
 * yapi返回结果
 */
@Data
public class YapiResult {

    /**
     * 错误码，0为成功
     */
    private Integer errcode;
    /**
     * 错误信息
     */
    private String errmsg;
    /**
     * 返回数据
     */
    private Object data;
}
