package com.valdanix.tool.sw2.apidoc.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 启用配置
 */
@Configuration
@ConditionalOnExpression("${vortex.sw2.apidoc.enabled:true}")
@ComponentScan(basePackages = "com.valdanix.tool.sw2.apidoc")
@Import(YapiConfiguration.class)
public class VortexSw2ApiDocConfiguration {
}
