/*
 * Declares an OpenFeign client through which callers post task changes to the service registered
 * as check-coordinator.
 */
package com.teldatro.checkcoordinator;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient("check-coordinator")
public interface CheckCoordinateApi {

    /**
     * Sends the message as the request body and returns the response body as a string.
     */
    @PostMapping("/check-coordinator/task/broadcast")
    String broadcastTaskChange(@RequestBody TaskMessage taskMessage);
}
