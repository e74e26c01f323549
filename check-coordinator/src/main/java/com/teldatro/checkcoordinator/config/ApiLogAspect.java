/*
 * Wraps each method call on beans in the controller package whose class name ends in Controller.
 * It logs the arguments as pretty-printed JSON before the call and the result after a normal
 * return. The elapsed milliseconds are logged on every exit, including when an exception is
 * thrown.
 */
package com.teldatro.checkcoordinator.config;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class ApiLogAspect {
    private static final Logger log = LoggerFactory.getLogger(ApiLogAspect.class);

    @Pointcut(value = "execution(* com.teldatro.checkcoordinator.controller.*Controller.*(..))")
    public void joinPoint() {
    }

    @Around("joinPoint()")
    public Object around(ProceedingJoinPoint pjp) throws Throwable {
        String method =
                String.join(".", Arrays.asList(pjp.getSignature().getDeclaringTypeName(), pjp.getSignature().getName()));
        long start = System.currentTimeMillis();
        // Arguments are joined with ';', so a call with no arguments logs an empty string.
        String in = Arrays.stream(pjp.getArgs()).map(this::toJsonString).collect(Collectors.joining(";"));
        log.info("request args: \n {}", in);
        try {
            Object res = pjp.proceed();
            // This is skipped when proceed throws. The exception propagates without being logged
            // here, while the finally block still records the duration.
            log.info("response:\n {}", this.toJsonString(res));
            return res;
        } finally {
            long duration = System.currentTimeMillis() - start;
            log.info(method + " cost [{}ms]", duration);
        }
    }

    /**
     * Any serialization error becomes an empty string, so an argument or result that cannot be
     * serialized does not make the controller call fail.
     */
    private String toJsonString(Object obj) {
        try {
            return JSON.toJSONString(obj, true);
        } catch (Exception e) {
            return "";
        }
    }

}
