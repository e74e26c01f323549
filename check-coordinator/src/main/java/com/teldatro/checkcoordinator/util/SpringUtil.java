/*
 * Gives code that is not a Spring bean static access to the application context, for looking up
 * beans and publishing events. Spring fills the static field when it creates this component, so
 * both helpers need the context to be up first.
 */
package com.teldatro.checkcoordinator.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringUtil implements ApplicationContextAware {

    /**
     * Static so the static helpers can reach it; it stays null until Spring calls
     * setApplicationContext.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }

    public static void publishEvent(Object event) {
        applicationContext.publishEvent(event);
    }

}
