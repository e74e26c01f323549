/*
 * Echoes each text frame received after the handshake back to the same connection and logs its
 * text.
 */
package com.teldatro.checkcoordinator.nettyserver;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NettyWebSocketEventHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {

    private static final Logger log = LoggerFactory.getLogger(NettyWebSocketEventHandler.class);

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) throws Exception {
        String msg = frame.text();
        log.info(msg);
        // A new frame is built because SimpleChannelInboundHandler releases the received frame,
        // along with its content, after this method returns.
        ctx.writeAndFlush(new TextWebSocketFrame(msg));
    }

}
