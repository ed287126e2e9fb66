/*
 * Store that hands the documentation groups to YapiManager for import into YAPI and discards the
 * boolean result that importData returns.
 */
package com.valdanix.tool.sw2.apidoc.service;

import com.valdanix.tool.sw2.apidoc.core.YapiManager;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

import springfox.documentation.service.Documentation;

public class YapiDocStore implements IApiDocStore {


    @Autowired
    private YapiManager yapiManager;


    @Override
    public void store(Map<String, Documentation> groupDocumentations) {
        yapiManager.importData(groupDocumentations);
    }
}
