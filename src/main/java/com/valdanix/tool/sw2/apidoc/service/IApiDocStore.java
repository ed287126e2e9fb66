/*
 * Contract for a destination that receives all documentation groups, keyed by group name.
 */
package com.valdanix.tool.sw2.apidoc.service;

import java.util.Map;

import springfox.documentation.service.Documentation;

/**
 * api doc存储接口
 */
public interface IApiDocStore {

    public void store(Map<String, Documentation> groupDocumentations);
}
