/*
 * Acts as the first application handler on each connection. It accepts only HTTP requests whose
 * URI starts with /joinTask, records client attributes on the channel, registers the context with
 * CheckTaskChannelHolder and passes the request on to the WebSocket handshake. Attributes get
 * defaults first, then a user identity if the Ovo-Authorization header resolves through the SSO
 * service, then a taskId from the query string. When the channel goes inactive, it deregisters the
 * context and publishes ClientDisconnectEvent for EventHandler. Beans are fetched through
 * SpringUtil because each channel gets a new handler instance created outside Spring.
 */
package com.teldatro.checkcoordinator.nettyserver;

import com.teldatro.checkcoordinator.client.SSOClient;
import com.teldatro.checkcoordinator.common.ClientDisconnectEvent;
import com.teldatro.checkcoordinator.common.ClientKey;
import com.teldatro.checkcoordinator.common.Response;
import com.teldatro.checkcoordinator.common.model.sso.TokenDetail;
import com.teldatro.checkcoordinator.util.SpringUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaders;

import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class HttpRequestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

    private static final Logger log = LoggerFactory.getLogger(HttpRequestHandler.class);

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // super is called first so the inactive event still travels on down the pipeline.
        super.channelInactive(ctx);

        log.warn("[channelInactive 删除连接]");
        // remove does nothing for channels that never got a taskId, such as those closed for a
        // wrong path.
        SpringUtil.getBean(CheckTaskChannelHolder.class).remove(ctx);
        SpringUtil.publishEvent(new ClientDisconnectEvent(ctx));
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) throws Exception {
        // Matching by prefix lets a query string follow the path, as in /joinTask?taskId=5.
        if (!request.uri().startsWith("/joinTask")) {
            ctx.channel().close();
            return;
        }
        parseClientKey(ctx, request);
        // 保存 connection
        CheckTaskChannelHolder handlerContextHolder = SpringUtil.getBean(CheckTaskChannelHolder.class);
        // This must come after parseClientKey, because add looks up the taskId attribute that
        // parseClientKey stores.
        handlerContextHolder.add(ctx);

        // SimpleChannelInboundHandler releases the request when channelRead0 returns. retain()
        // adds a reference so the request stays alive for WebSocketServerProtocolHandler.
        ctx.fireChannelRead(request.retain());
    }

    public boolean parseClientKey(ChannelHandlerContext ctx, FullHttpRequest request) {
        ChannelHandlerContextHelper channelHandlerContextHelper = new ChannelHandlerContextHelper(ctx);
        // Defaults are written before any header is read, so every joined channel carries client,
        // version, lang, timeZone, locale and lineTime.
        channelHandlerContextHelper.putAttr(ClientKey.client, "unknown");
        channelHandlerContextHelper.putAttr(ClientKey.version, "1.0");
        channelHandlerContextHelper.putAttr(ClientKey.lang, "SIMPLIFIED_CHINESE");
        channelHandlerContextHelper.putAttr(ClientKey.timeZone, "GMT+8:00");
        channelHandlerContextHelper.putAttr(ClientKey.locale, Locale.SIMPLIFIED_CHINESE);
        channelHandlerContextHelper.putAttr(ClientKey.lineTime, LocalDateTime.now());

        HttpHeaders headers = request.headers();
        String auth = headers.get("Ovo-Authorization");
        if (StringUtils.hasText(auth)) {
            // This remote call runs synchronously. If it throws, the exception leaves channelRead0
            // before the context is registered or forwarded.
            Response<TokenDetail> response = SpringUtil.getBean(SSOClient.class).parseToken(auth);
            // Only a non-null data payload counts. Otherwise token, tokenBo and userId stay unset,
            // and EventHandler later skips this channel.
            if (response.getData() != null) {
                channelHandlerContextHelper.putAttr(ClientKey.token, auth);
                channelHandlerContextHelper.putAttr(ClientKey.tokenBo, response.getData());
                channelHandlerContextHelper.putAttr(ClientKey.userId, response.getData().getUserId());
            }
        }

        parseFromUriParams(channelHandlerContextHelper, request.uri());

        return true;
    }

    private void parseFromUriParams(ChannelHandlerContextHelper channelHandlerContextHelper, String uri) {
        try {
            // Worked example: /joinTask?taskId=7&x=1 splits into the path and "taskId=7&x=1",
            // which gives taskId the Integer value 7.
            String[] split = uri.split("\\?");
            if (split.length > 1) {
                String paramString = split[1];
                if (StringUtils.hasLength(paramString)) {
                    String[] keyValues = paramString.split("&");
                    for (String kvString : keyValues) {
                        String[] kv = kvString.split("=");
                        // Only taskId is read and other parameters are ignored. If taskId appears
                        // twice, the later value overwrites the earlier one.
                        if (Objects.equals(kv[0], ClientKey.taskId)) {
                            channelHandlerContextHelper.putAttr(ClientKey.taskId, Integer.parseInt(kv[1]));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A key without '=' or a non-numeric value throws, which stops the loop. Values
            // already stored stay in place, and the connection still proceeds.
            log.warn("从uri中解析参数失败", e);
        }
    }
}
