package com.valdanix.tool.sw2.apidoc.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * yapi自定义配置
 */
@Data
@ConfigurationProperties(prefix = "vortex.sw2.apidoc.yapi")
public class YapiConfig {

    /**
     * 服务器地址
     */
    private String serverUrl;
    /**
     * 登陆token
     */
    private String token;

    /**
     * 服务启动时是否更新
     */
    private Boolean updateOnStartup = true;


}
