/*
 * Runs the example application against a local HTTP server that records each request to yapi's
 * import endpoint, then checks what the library uploads. The server always replies with errcode 0
 * and whatever HTTP status the test last set, so a test can make an upload fail without changing
 * the body. Each test boots a fresh context through start, which points the library at the
 * server's port and a fixed token and then appends the test's own properties.
 */
package com.valdanix.tool.sw2.apidoc;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.tool.sw2.apidoc.core.ApiDocFlowManager;
import com.valdanix.tool.sw2.apidoc.core.YapiManager;
import com.valdanix.tool.sw2.apidoc.exception.ApiDocErrorException;
import com.valdanix.tool.sw2.apidoc.service.IApiDocStore;
import com.valdanix.tool.sw2.example.ExampleApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

import springfox.documentation.service.Documentation;
import springfox.documentation.spring.web.DocumentationCache;

/**
 * 通过示例应用验证文档推送到yapi
 */
class VortexSw2ApiDocTest {

    /**
     * Request bodies are added on the server's thread and read on the test thread, so the list
     * must be thread-safe.
     */
    private static final List<String> uploads = new CopyOnWriteArrayList<>();
    /**
     * The handler reads this on another thread; volatile makes a status set just before a call
     * visible to it.
     */
    private static volatile int status;
    private static HttpServer yapi;
    private ConfigurableApplicationContext app;

    @BeforeAll
    static void startYapi() throws IOException {
        // Port 0 picks a free port, which start reads back through getAddress.
        yapi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        yapi.createContext("/api/open/import_data", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"errcode\":0,\"errmsg\":\"imported\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        yapi.start();
    }

    @AfterAll
    static void stopYapi() {
        yapi.stop(0);
    }

    @AfterEach
    void stopApp() {
        app.close();
    }

    private ConfigurableApplicationContext start(String... properties) {
        // Lets one test boot twice; the earlier context is closed before the next one starts.
        if(app != null){
            app.close();
        }
        // Reset on each boot so counts only cover this context and uploads succeed by default.
        uploads.clear();
        status = 200;
        // server.port=0 keeps the web server off fixed ports; the test's properties follow the
        // defaults.
        app = SpringApplication.run(ExampleApplication.class, Stream.concat(Stream.of("--server.port=0",
                "--vortex.sw2.apidoc.yapi.server-url=http://127.0.0.1:" + yapi.getAddress().getPort(),
                "--vortex.sw2.apidoc.yapi.token=test-token"), Stream.of(properties)).toArray(String[]::new));
        return app;
    }

    private static String field(String form, String name) {
        // Extracts a multipart field value: after the name header it skips any further header
        // lines and the blank line, then captures one line, e.g. name="type", a blank line, then
        // swagger yields swagger.
        Matcher matcher = Pattern.compile("name=\"" + name + "\"\r\n(?:.+\r\n)*\r\n(.*)\r\n").matcher(form);
        assertTrue(matcher.find(), name);
        return matcher.group(1);
    }

    @Test
    void startupUploadsEveryGroupUnlessTurnedOff() {
        start();
        assertEquals(1, uploads.size());
        String form = uploads.get(0);
        assertEquals("test-token", field(form, "token"));
        assertEquals("swagger", field(form, "type"));
        assertEquals("merge", field(form, "merge"));
        // The json field holds a JSON string literal, so it is decoded to a String first and that
        // text is then parsed as the Swagger object.
        JSONObject swagger = JSON.parseObject((String) JSON.parse(field(form, "json")));
        assertEquals("2.0", swagger.getString("swagger"));
        assertTrue(swagger.getJSONObject("paths").containsKey("/greetings/{name}"));

        // Only this second boot's uploads remain, since start clears the list.
        start("--vortex.sw2.apidoc.yapi.update-on-startup=false");
        assertTrue(uploads.isEmpty());
    }

    @Test
    void updateFlowUploadsAgainAndSkipsAFailingStore() {
        ApiDocFlowManager flow = start().getBean(ApiDocFlowManager.class);
        flow.updateFlow();
        // One upload from startup plus one from this call.
        assertEquals(2, uploads.size());
        status = 500;
        // The 500 reply does not surface as an exception, yet the request is still sent, making
        // three.
        assertDoesNotThrow(flow::updateFlow);
        assertEquals(3, uploads.size());
    }

    @Test
    void noStoreWithoutYapiInStoreType() {
        start("--vortex.sw2.apidoc.storeType=none");
        assertTrue(app.getBeansOfType(IApiDocStore.class).isEmpty());
        assertThrows(ApiDocErrorException.class, app.getBean(ApiDocFlowManager.class)::updateFlow);
    }

    @Test
    void disabledLeavesNoLibraryBean() {
        start("--vortex.sw2.apidoc.enabled=false");
        assertTrue(app.getBeansOfType(ApiDocFlowManager.class).isEmpty());
        assertTrue(app.getBeansOfType(YapiManager.class).isEmpty());
        assertTrue(app.getBeansOfType(IApiDocStore.class).isEmpty());
    }

    @Test
    void importDataStopsAtTheFirstFailedGroup() {
        start("--vortex.sw2.apidoc.yapi.update-on-startup=false");
        Documentation documentation = app.getBean(DocumentationCache.class).all().values().iterator().next();
        status = 201;
        // Map.of has no fixed order, so either group may go first; status 201 makes it fail
        // despite errcode 0, and the single upload shows the other group was never sent.
        assertFalse(app.getBean(YapiManager.class).importData(Map.of("first", documentation, "second", documentation)));
        assertEquals(1, uploads.size());
    }
}
