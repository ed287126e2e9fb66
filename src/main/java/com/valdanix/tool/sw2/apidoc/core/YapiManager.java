/*
 * Converts each springfox documentation group to Swagger 2 JSON and posts it to the YAPI open
 * import endpoint, one request per group. importData sends each group through the mapper and the
 * serializer, then importJsonData posts the configured token in merge mode and judges success by
 * the HTTP status.
 */
package com.valdanix.tool.sw2.apidoc.core;

import com.alibaba.fastjson.JSON;
import com.valdanix.tool.sw2.apidoc.config.YapiConfig;
import com.valdanix.tool.sw2.apidoc.yapi.YapiResult;

import io.swagger.models.Swagger;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

import springfox.documentation.service.Documentation;
import springfox.documentation.spring.web.DocumentationCache;
import springfox.documentation.spring.web.json.Json;
import springfox.documentation.spring.web.json.JsonSerializer;
import springfox.documentation.swagger2.mappers.ServiceModelToSwagger2Mapper;

public class YapiManager {

    private static final Logger log = LoggerFactory.getLogger(YapiManager.class);
    private static final String IMPORT_DATA = "/api/open/import_data";

    private RestTemplate restTemplate = new RestTemplate();

    @Autowired
    private YapiConfig yapiConfig;

    @Autowired
    DocumentationCache documentationCache;

    @Autowired
    ServiceModelToSwagger2Mapper mapper;

    @Autowired
    JsonSerializer jsonSerializer;




    public boolean importData(Map<String, Documentation> groupDocumentations) {
        for (Map.Entry<String, Documentation> entry : groupDocumentations.entrySet()) {
            Documentation documentation = entry.getValue();
            Swagger swagger = mapper.mapDocumentation(documentation);
            Json json = jsonSerializer.toJson(swagger);
            // Stops at the first group whose import fails, so later groups are not sent; an empty
            // map returns true without making any request.
            if(!importJsonData(JSON.toJSONString(json))){
                return false;
            }
        }
        return true;
    }


    private boolean importJsonData(String json) {
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        body.add("token", yapiConfig.getToken());
        body.add("type", "swagger");
        // These are the form fields sent to the import endpoint: the project token, the source
        // format and the merge mode.
        body.add("merge", "merge");
        body.add("json", JSON.toJSONString(json));

        HttpHeaders headers = new HttpHeaders();
        // The multipart content type makes RestTemplate write the multi-value map as form parts
        // instead of a URL-encoded body.
        headers.add("Content-Type", "multipart/form-data");

        HttpEntity httpEntity = new HttpEntity(body, headers);
        ResponseEntity<YapiResult> responseEntity
                = restTemplate.exchange(yapiConfig.getServerUrl() + IMPORT_DATA, HttpMethod.POST, httpEntity, YapiResult.class);

        // Only status 200 counts as success. RestTemplate's default error handler throws on 4xx
        // and 5xx, so the else branch sees the other non-error statuses.
        if(responseEntity.getStatusCode() == HttpStatus.OK){
            log.info(responseEntity.getBody().getErrmsg());
            return true;
        }else{
            log.warn(responseEntity.getStatusCode().getReasonPhrase());
            return false;
        }
    }

}
