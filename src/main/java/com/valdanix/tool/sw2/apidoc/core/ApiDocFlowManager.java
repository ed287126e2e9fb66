/*
 * Pushes the springfox documentation cache to every IApiDocStore bean in the context.
 */
package com.valdanix.tool.sw2.apidoc.core;

import com.valdanix.tool.sw2.apidoc.exception.ApiDocErrorException;
import com.valdanix.tool.sw2.apidoc.service.IApiDocStore;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import springfox.documentation.spring.web.DocumentationCache;

@Component
public class ApiDocFlowManager {

    private static final Logger log = LoggerFactory.getLogger(ApiDocFlowManager.class);


    @Autowired(required = false)
    List<IApiDocStore> apiDocStores;


    @Autowired
    DocumentationCache documentationCache;

    public void updateFlow(){
        // Injection of the store list is optional, so when no store beans exist the field stays
        // null and the update fails at once with ApiDocErrorException.
        if(apiDocStores == null){
            throw new ApiDocErrorException("程序未指定存储类型，请指定");
        }
        for (IApiDocStore store : apiDocStores) {
            try {
                store.store(documentationCache.all());
            } catch (Exception e) {
                log.error("更新发生错误",e);
            }
        }

    }
}
