/*
 * Registers a Feign request interceptor that prints each outgoing request's URL to standard
 * output. The interceptor does not change the request.
 */
package com.teldatro.checkcoordinator.config;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignConfig {

    @Bean
    public RequestInterceptor getRequestInterceptor(final DiscoveryClient discoveryClient) {
        return new RequestInterceptor() {
            @Override
            public void apply(RequestTemplate template) {
                // The URL comes from template.request(), which builds a request from the
                // template's current state.
                String url = template.request().url();
                System.out.println("url = " + url);
            }
        };
    }
}
