/*
 * Holds string constants used as keys, mostly for Netty channel attributes that
 * ChannelHandlerContextHelper and CheckTaskChannelHolder read and write. Each constant's value
 * equals its own name. Because of that, AttributeKey.valueOf on the same constant yields the same
 * attribute key in every handler.
 */
package com.teldatro.checkcoordinator.common;

import lombok.Data;

@Data
public class ClientKey {


    /**
     * Holds the Integer parsed from the /joinTask query string. CheckTaskChannelHolder groups
     * connections by this value and ignores channels that lack it.
     */
    public static final String taskId = "taskId";
    /**
     * No code here stores a value under this key.
     */
    public static final String ticket = "ticket";
    /**
     * Stores the raw Ovo-Authorization header value, and only when the SSO service returned token
     * data for it.
     */
    public static final String token = "token";
    /**
     * Stores the TokenDetail object that the SSO service returned for the token.
     */
    public static final String tokenBo = "tokenBo";
    /**
     * Set from the token detail. EventHandler logs nothing for a channel that lacks this
     * attribute.
     */
    public static final String userId = "userId";
    public static final String sessionId = "sessionId";
    /**
     * Defaults to "unknown". ChannelHandlerContextHelper compares it with "iOS", and EventHandler
     * compares it with "web.video.websocket".
     */
    public static final String client = "client";
    /**
     * Defaults to "1.0" when a connection is accepted.
     */
    public static final String version = "version";
    /**
     * Defaults to "SIMPLIFIED_CHINESE" as a plain string, not a Locale.
     */
    public static final String lang = "lang";
    /**
     * Defaults to the string "GMT+8:00".
     */
    public static final String timeZone = "timeZone";
    /**
     * Unlike lang, this key holds a java.util.Locale object.
     */
    public static final String locale = "locale"; // 国际化用

    /**
     * Holds a LocalDateTime taken while the join request is parsed. EventHandler subtracts it from
     * the disconnect time to get seconds online.
     */
    public static final String lineTime = "lineTime"; // 设备上线时间

    public static final String recordPlayMac = "recordPlayMac";

    public static final String recordParentMac = "recordParentMac";
    /**
     * 安卓录屏taskid
     */
    public static final String recordPlayTaskId = "recordPlayTaskId";

    /**
     * 安卓实时预览id
     */
    public static final String realPlayDeviceId = "realPlayDeviceId";

    /**
     * 录屏视频上传mac
     */
    public static final String recordDownloadMac = "recordDownloadMac";

    /**
     * 录屏上传服务
     */
    public static final String recordDownloadTaskId = "recordDownloadTaskId";

    /**
     * 当课程深度
     */
    public static final String customerDepId = "customerDepId";

    ///////////////////////////////角标通知////////////////////////////////////
    public static final String allPush = "allPush";

    /**
     * 黑名单推屏
     */
    public static final String BLACKLIST_PUSH_SCREEN = "BLACKLIST_PUSH_SCREEN";

    public static final String VIDEO_INVITE = "VIDEO_INVITE";

    /**
     * 黑名单推屏
     */
    public static final String BLACKLIST_PUSH_REGISTER = "BLACKLIST_PUSH_REGISTER";

    public static final String shopPaperUserId = "shopPaperUserId";

    public static final String uuid = "uuid";


    public static final String bigAndroidMac = "bigAndroidMac";

    public static final String bigAndroidCallBackUrl = "bigAndroidCallBackUrl";

    public static final String xiaoFeiAndroidMac = "xiaoFeiAndroidMac";

    /**
     * 出入店户深度
     */
    public static final String inOutDepId = "inOutDepId";

    /**
     * 出入店客流mac
     */
    public static final String inOutMac = "inOutMac";

    /**
     * 出入店人脸mac
     */
    public static final String faceAppearanceMac = "faceAppearanceMac";

    /**
     * 出入店人脸license
     */
    public static final String license = "license";

    /**
     * ovo接口接收方
     */
    public static final String ovostation = "ovostation";

    /**
     * 新客mac
     */
    public static final String xinfaMac = "xinfaMac";

    /**
     * 安卓推流 获取设备信息
     */
    public static final String androidDeviceMac = "androidDeviceMac";

    /**
     * 安卓推流 推流 拉流功能
     */
    public static final String androidFunction = "androidFunction";

    /**
     * 人脸检测的设备
     */
    public static final String faceDeviceMac = "faceDeviceMac";

    /**
     * 视觉客流mac
     */
    public static final String passengerMac = "passengerMac";

    /**
     * 接单推屏
     */
    public static final String RECEIVEBOOK_PUSH_REGISTER = "RECEIVEBOOK_PUSH_REGISTER";


}
