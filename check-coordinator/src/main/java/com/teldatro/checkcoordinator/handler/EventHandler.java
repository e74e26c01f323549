/*
 * Listens for ClientDisconnectEvent, which HttpRequestHandler publishes when a channel goes
 * inactive, and writes a log record for the disconnected client. It reads the attributes stored on
 * the channel when the join request was parsed and computes the seconds online from lineTime. The
 * result is logged as a LoginLogVo, and nothing is stored by this class.
 */
package com.teldatro.checkcoordinator.handler;

import com.teldatro.checkcoordinator.common.ClientDisconnectEvent;
import com.teldatro.checkcoordinator.common.ClientKey;
import com.teldatro.checkcoordinator.common.model.LoginLogVo;
import com.teldatro.checkcoordinator.nettyserver.ChannelHandlerContextHelper;

import io.netty.channel.ChannelHandlerContext;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class EventHandler {

    private static final Logger log = LoggerFactory.getLogger(EventHandler.class);

    @EventListener
    public void onEvent(ClientDisconnectEvent clientDisconnectEvent) {
        ChannelHandlerContext ctx = clientDisconnectEvent.getCtx();

        ChannelHandlerContextHelper channelHandlerContextHelper = new ChannelHandlerContextHelper(ctx);
        // userId is stored only when the SSO service returned token data. lineTime and client are
        // stored by parseClientKey, which runs only for /joinTask requests. Connections missing
        // any of the three are skipped.
        if (!channelHandlerContextHelper.hasAttr(ClientKey.userId) || !channelHandlerContextHelper.hasAttr(ClientKey.lineTime)
                || !channelHandlerContextHelper.hasAttr(ClientKey.client)) {
            return;
        }

        String client = channelHandlerContextHelper.getAttr(ClientKey.client);
        // Connections that identify themselves with this client value produce no record.
        if (Objects.equals(client, "web.video.websocket")) {
            return;
        }

        Integer userId = channelHandlerContextHelper.getAttr(ClientKey.userId);

        LocalDateTime loginTime = channelHandlerContextHelper.getAttr(ClientKey.lineTime);
        // Worked example: a lineTime of 10:00:00 and a disconnect at 10:02:30 give 150 seconds.
        long activeTime = Duration.between(loginTime, LocalDateTime.now()).getSeconds();
        String remoteIp = ctx.channel().remoteAddress().toString();

        // parseClientKey stores defaults for these three before reading any header, so they hold
        // at least "1.0", "SIMPLIFIED_CHINESE" and "GMT+8:00".
        String version = channelHandlerContextHelper.getAttr(ClientKey.version);
        String lang = channelHandlerContextHelper.getAttr(ClientKey.lang);
        String timeZone = channelHandlerContextHelper.getAttr(ClientKey.timeZone);
        LoginLogVo logVo = new LoginLogVo();
        logVo.setUserId(userId);
        logVo.setCreateTimeStr(loginTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // The cast to int wraps only for durations beyond Integer.MAX_VALUE seconds.
        logVo.setActiveTime((int) activeTime);
        logVo.setRemoteIp(remoteIp);
        logVo.setClient(client);
        logVo.setVersion(version);
        logVo.setLang(lang);
        logVo.setTimeZone(timeZone);
        log.info("[设备下线]{}", logVo);

    }

}
