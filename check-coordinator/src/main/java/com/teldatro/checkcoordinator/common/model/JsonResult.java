/*
 * Code-and-message result; success() yields code 200 with "success", the reply the broadcast tests
 * look for.
 */
package com.teldatro.checkcoordinator.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class JsonResult {

    private int code;

    private String msg;

    public static JsonResult success() {
        return new JsonResult(200, "success");
    }
}
