/*
 * Registers the YAPI manager and store beans when the vortex.sw2.apidoc.storeType property, which
 * defaults to yapi, contains 'yapi', and binds YapiConfig from the vortex.sw2.apidoc.yapi
 * properties. Once the application is ready, the listener asks ApiDocFlowManager to push
 * documentation to every registered store, unless updateOnStartup is set to false.
 */
package com.valdanix.tool.sw2.apidoc.config;

import com.valdanix.tool.sw2.apidoc.core.ApiDocFlowManager;
import com.valdanix.tool.sw2.apidoc.core.YapiManager;
import com.valdanix.tool.sw2.apidoc.service.IApiDocStore;
import com.valdanix.tool.sw2.apidoc.service.YapiDocStore;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;

/**
 * yapi整体启动配置
 */
@EnableConfigurationProperties(YapiConfig.class)
@ConditionalOnExpression("'${vortex.sw2.apidoc.storeType:yapi}'.contains('yapi')")
public class YapiConfiguration {


    @Bean
    public YapiManager yapiManager(){
        return new YapiManager();
    }

    @Bean
    public IApiDocStore yapiDocStore(){
        // Declared as IApiDocStore so that ApiDocFlowManager finds it in its injected list of
        // stores.
        return new YapiDocStore();
    }

    /**
     * 服务启动完成后按配置更新文档
     */
    @Bean
    public ApplicationListener<ApplicationReadyEvent> yapiStartupUpdater(YapiConfig yapiConfig, ApiDocFlowManager apiDocFlowManager){
        return event -> {
            if(yapiConfig.getUpdateOnStartup()){
                apiDocFlowManager.updateFlow();
            }
        };
    }
}
