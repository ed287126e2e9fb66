/*
 * Unchecked exception that only carries a message describing an API doc failure.
 */
package com.valdanix.tool.sw2.apidoc.exception;

/**
 * api doc处理异常
 */
public class ApiDocErrorException extends RuntimeException {

    public ApiDocErrorException(String message) {
        super(message);
    }
}
