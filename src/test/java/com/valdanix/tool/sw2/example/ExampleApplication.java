/*
 * Spring Boot web application with Swagger 2 and the library enabled, serving one GET endpoint so
 * the tests have a documented path to find in the upload.
 */
package com.valdanix.tool.sw2.example;

import com.valdanix.tool.sw2.apidoc.annotation.EnableVortexSw2Api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * 示例应用：文档在启动后推送到yapi
 */
@SpringBootApplication
@EnableSwagger2
@EnableVortexSw2Api
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @GetMapping("/greetings/{name}")
    public String greet(@PathVariable String name) {
        // For /greetings/world this returns hello world.
        return "hello " + name;
    }
}
