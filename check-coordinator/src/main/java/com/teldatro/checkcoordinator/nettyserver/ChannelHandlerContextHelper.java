/*
 * Wraps a ChannelHandlerContext so channel attributes can be read and written by string key, and
 * so text WebSocket frames can be sent. Attributes live on the Channel, not on the context. Every
 * helper built for the same connection, in any handler, therefore sees the same values.
 */
package com.teldatro.checkcoordinator.nettyserver;

import com.teldatro.checkcoordinator.common.ClientKey;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.util.Attribute;
import io.netty.util.AttributeKey;

import java.util.Objects;

public class ChannelHandlerContextHelper {

    private final ChannelHandlerContext ctx;

    public ChannelHandlerContextHelper(ChannelHandlerContext ctx) {
        this.ctx = ctx;
    }

    public <T> void putAttr(String key, T value) {
        Attribute<T> attr = ctx.channel().attr(AttributeKey.valueOf(key));
        attr.set(value);
    }

    /**
     * T is not checked here. The value is cast to whatever type the caller assigns it to, and a
     * mismatch throws ClassCastException at that call site.
     */
    public <T> T getAttr(String key) {
        Attribute<T> attr = ctx.channel().attr(AttributeKey.valueOf(key));
        return attr.get();
    }

    public boolean hasAttr(String key) {
        return ctx.channel().hasAttr(AttributeKey.valueOf(key));
    }

    /**
     * Returns true only when v is non-null and equals the stored value. A null v always yields
     * false.
     */
    public boolean hasNonNullKVPair(String key, Object v) {
        Attribute<Object> attr = ctx.channel().attr(AttributeKey.valueOf(key));
        return attr != null && v != null && Objects.equals(attr.get(), v);
    }

    public void sendMessage(String msg) {
        if (isIOSClient()) {
            // iOS 客户端：把转义的双引号还原
            msg = msg.replace("\\\"", "\"");
        }
        TextWebSocketFrame textWebSocketFrame = new TextWebSocketFrame(msg);
        // This writes through the channel, so the frame passes through the whole pipeline from its
        // tail.
        ctx.channel().writeAndFlush(textWebSocketFrame);
    }

    private boolean isIOSClient() {
        // Compares against the exact string "iOS". The default value "unknown" never matches.
        return Objects.equals(getAttr(ClientKey.client), "iOS");
    }

}
