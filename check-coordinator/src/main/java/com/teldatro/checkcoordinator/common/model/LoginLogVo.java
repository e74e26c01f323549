/*
 * Plain Lombok bean for one user's session record; its time, address and client details are kept
 * as strings.
 */
package com.teldatro.checkcoordinator.common.model;

import lombok.Data;

@Data
public class LoginLogVo {

    private Integer userId;

    private String createTimeStr;

    private Integer activeTime;

    private String remoteIp;

    private String client;

    private String version;

    private String lang;

    private String timeZone;
}
