package com.valdanix.tool.sw2.apidoc.config;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;

/**
 * api操作并未启用
 */
@Configuration
@ConditionalOnExpression("!${vortex.sw2.apidoc.enabled:true}")
@ComponentScan(basePackages = "com.valdanix", excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = "com.valdanix.tool.sw2.apidoc.*"))
public class VortexSw2ApiDocDisableConfiguration {
}
