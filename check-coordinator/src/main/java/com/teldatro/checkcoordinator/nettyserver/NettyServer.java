/*
 * Starts the Netty server that WebSocket clients connect to. The port comes from the Spring
 * Environment through SpringUtil, so the application context must exist before start() is called.
 * One thread accepts connections and a default-sized group serves them, with each connection's
 * pipeline built by ServerChannelInitializer.
 */
package com.teldatro.checkcoordinator.nettyserver;

import com.teldatro.checkcoordinator.util.SpringUtil;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

public class NettyServer {

    private static final Logger log = LoggerFactory.getLogger(NettyServer.class);

    public void start() {
        // getRequiredProperty throws IllegalStateException when netty.port is unset, so the server
        // cannot start on a default port.
        int port = SpringUtil.getBean(Environment.class).getRequiredProperty("netty.port", Integer.class);
        // syncUninterruptibly blocks until the bind completes and rethrows a bind failure, such as
        // a port already in use.
        new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                .channel(NioServerSocketChannel.class)
                .childHandler(new ServerChannelInitializer())
                .bind(port).syncUninterruptibly();
        log.info("netty websocket server started on port {}", port);
    }

}
