package com.valdanix.tool.sw2.apidoc.annotation;

import com.valdanix.tool.sw2.apidoc.config.VortexSw2ApiDocConfiguration;
import com.valdanix.tool.sw2.apidoc.config.VortexSw2ApiDocDisableConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * yapi启用标志
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
@Import({VortexSw2ApiDocConfiguration.class, VortexSw2ApiDocDisableConfiguration.class})
public @interface EnableVortexSw2Api {
}
