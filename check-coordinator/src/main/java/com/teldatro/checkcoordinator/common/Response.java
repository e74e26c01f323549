/*
 * Generic envelope of code, message and payload, with Lombok-generated accessors.
 */
package com.teldatro.checkcoordinator.common;

import lombok.Data;

@Data
public class Response<T> {

    private int code;

    private String msg;

    private T data;
}
