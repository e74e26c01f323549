/*
 * Builds the pipeline for each accepted socket: HTTP decoding and aggregation, then the join
 * handler, idle handling, the WebSocket upgrade on /joinTask and the echo handler.
 */
package com.teldatro.checkcoordinator.nettyserver;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.stream.ChunkedWriteHandler;
import io.netty.handler.timeout.IdleStateHandler;

public class ServerChannelInitializer extends ChannelInitializer<SocketChannel> {

    @Override
    protected void initChannel(SocketChannel socketChannel) throws Exception {
        // Order matters: HttpRequestHandler must see the complete aggregated request before the
        // protocol handler upgrades it. The aggregator caps a request body at 64 * 1024 = 65536
        // bytes. Passing 0 for all three IdleStateHandler timeouts disables idle detection, so
        // that handler fires no idle events. Passing true to WebSocketServerProtocolHandler makes
        // it accept paths that start with /joinTask, including ones with a query string.
        socketChannel.pipeline().addLast(new HttpServerCodec())
                .addLast(new HttpObjectAggregator(64 * 1024))
                .addLast(new ChunkedWriteHandler())
                .addLast(new HttpRequestHandler())
                .addLast(new IdleStateHandler(0, 0, 0))
                .addLast(new IdleHandler())
                .addLast(new WebSocketServerProtocolHandler("/joinTask", true))
                .addLast(new NettyWebSocketEventHandler());
    }

}
