/*
 * Declares a Feign client for the teldatro-sso service. HttpRequestHandler calls parseToken to
 * turn a connection's Ovo-Authorization header into token details.
 */
package com.teldatro.checkcoordinator.client;

import com.teldatro.checkcoordinator.common.Response;
import com.teldatro.checkcoordinator.common.model.sso.TokenDetail;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "teldatro-sso")
public interface SSOClient {

    /**
     * The token is sent as the token query parameter of a GET request.
     */
    @RequestMapping(value = "/teldatro-sso/token/parseToken", method = RequestMethod.GET)
    Response<TokenDetail> parseToken(@RequestParam("token") String token);

}
