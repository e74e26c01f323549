/*
 * Runs the whole application on fixed ports, then starts the Netty WebSocket server, and tests
 * both over real sockets. WebSocket clients join tasks through /joinTask, and broadcasts are
 * posted to the HTTP endpoint /task/broadcast. Each client queues the text frames it receives, and
 * the tests check those frames as JSON. SSOClient is mocked, so token checks need no outside
 * service. Clients are never closed and the Netty server lives for the whole class, so each test
 * joins its own task ids to keep frames from crossing between tests.
 */
package com.teldatro.checkcoordinator;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.when;

import com.teldatro.checkcoordinator.client.SSOClient;
import com.teldatro.checkcoordinator.common.Response;
import com.teldatro.checkcoordinator.common.model.sso.TokenDetail;
import com.teldatro.checkcoordinator.nettyserver.NettyServer;
import com.teldatro.example.BroadcastExample;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.net.http.WebSocket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.skyscreamer.jsonassert.JSONAssert;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.bean.override.mockito.MockitoBean;

/**
 * Fixed ports let the WebSocket clients and the example program use known addresses: HTTP on
 * 18080, Netty on 19090.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = {"server.port=18080", "netty.port=19090"})
@ExtendWith(OutputCaptureExtension.class)
class CheckCoordinatorApplicationTests {

    // Unstubbed parseToken calls on this mock return null, because that is Mockito's default for a
    // Response return type.
    @MockitoBean
    private SSOClient ssoClient;

    @Autowired
    private TestRestTemplate rest;

    // the context parameter makes Spring start first, as in main
    @BeforeAll
    static void startNettyAsMainDoes(ApplicationContext context) {
        // Started once for the class; the server stays bound after each test ends.
        new NettyServer().start();
    }

    @Test
    void clientGetsEchoAndBroadcastsOfItsTaskOnly(CapturedOutput output) throws Exception {
        Client task7 = new Client("/joinTask?taskId=7", null);
        Client task8 = new Client("/joinTask?taskId=8", null);
        // The first frame back is expected to be the server echoing the sender's own text.
        task7.webSocket.sendText("hello", true);
        assertEquals("hello", task7.next());

        // A body without taskId still gets code 200 even though it reaches no client.
        assertThat(broadcast(Map.of("content", "for nobody"))).contains("\"code\":200");
        assertThat(broadcast(Map.of("taskId", 7, "content", "changed"))).contains("\"code\":200");

        assertReceived("{\"type\":1,\"data\":{\"taskId\":7,\"content\":\"changed\"}}", task7);
        // Waits one second and expects nothing, so the broadcast to task 7 must not reach a task 8
        // client.
        assertNull(task8.received.poll(1, SECONDS));
        // Expects the request/response logging and the timing line for the broadcast call in the
        // captured output.
        assertThat(output).contains("request args:", "response:", "CheckTaskController.broadcast cost [");
    }

    @Test
    void exampleBroadcastsThroughCheckCoordinateApi() throws Exception {
        Client client = new Client("/joinTask?taskId=5", null);
        // Command-line arguments override the default property that main sets, so the example
        // reaches port 18080 instead of 8080; "5" and the text become task id and content.
        BroadcastExample.main(new String[] {
                "--spring.cloud.discovery.client.simple.instances.check-coordinator[0].uri=http://localhost:18080",
                "5", "from the example"});
        assertReceived("{\"type\":1,\"data\":{\"taskId\":5,\"content\":\"from the example\"}}", client);
    }

    @Test
    void otherPathIsClosedAndOversizedRequestRefused() throws Exception {
        // A path other than /joinTask must fail the handshake; join wraps that IOException in a
        // CompletionException.
        CompletionException failure = assertThrows(CompletionException.class, () -> new Client("/other?taskId=7", null));
        assertThat(failure).hasCauseInstanceOf(IOException.class);

        // A plain HTTP POST of 100,000 bytes to the Netty port must be refused with 413 rather
        // than accepted.
        HttpRequest oversized = HttpRequest.newBuilder(URI.create("http://localhost:19090/joinTask?taskId=7"))
                .version(HttpClient.Version.HTTP_1_1).POST(BodyPublishers.ofString("a".repeat(100_000))).build();
        assertEquals(413, HttpClient.newHttpClient().send(oversized, BodyHandlers.discarding()).statusCode());
    }

    @Test
    void leavingLogsOnlySignedInClientsAndLaterBroadcastsSkipThem(CapturedOutput output) throws Exception {
        TokenDetail tokenDetail = new TokenDetail();
        tokenDetail.setUserId(11);
        Response<TokenDetail> known = new Response<>();
        known.setData(tokenDetail);
        // Token tokA resolves to user 11, while "unknown" gets a Response whose data is null.
        when(ssoClient.parseToken("tokA")).thenReturn(known);
        when(ssoClient.parseToken("unknown")).thenReturn(new Response<>());

        // Four clients join task 9: one without a token, one with an unresolved token, one signed
        // in, and one that stays connected.
        Client anonymous = new Client("/joinTask?taskId=9", null);
        Client unknown = new Client("/joinTask?taskId=9", "unknown");
        Client signedIn = new Client("/joinTask?taskId=9", "tokA");
        Client stayer = new Client("/joinTask?taskId=9", null);
        // abort closes the connections without a close handshake, the same way a client that drops
        // off would leave.
        anonymous.webSocket.abort();
        unknown.webSocket.abort();
        signedIn.webSocket.abort();

        // The log line appears asynchronously after the channels close, so the test polls for up
        // to five seconds.
        await().atMost(5, SECONDS).until(() -> output.getOut().contains("[设备下线]"));
        // Exactly one marker line is expected, and it belongs to user 11; the anonymous and
        // unresolved clients must leave no such line.
        assertThat(output.getOut().lines().filter(line -> line.contains("[设备下线]")))
                .singleElement().asString()
                .contains("userId=11", "activeTime=", "remoteIp=/127.0.0.1:");

        // Broadcasting after the three aborts must still deliver to the client that stayed.
        broadcast(Map.of("taskId", 9, "content", "after leaving"));
        assertReceived("{\"type\":1,\"data\":{\"taskId\":9,\"content\":\"after leaving\"}}", stayer);
    }

    private static void assertReceived(String expected, Client client) throws Exception {
        // Strict mode rejects extra fields, while key order within objects still does not matter.
        JSONAssert.assertEquals(expected, client.next(), true);
    }

    private String broadcast(Map<String, Object> body) {
        return rest.postForObject("/task/broadcast", body, String.class);
    }

    // Listener that collects every text frame from one WebSocket connection into a queue that the
    // tests read.
    static class Client implements WebSocket.Listener {

        final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        final WebSocket webSocket;

        Client(String path, String token) {
            WebSocket.Builder builder = HttpClient.newHttpClient().newWebSocketBuilder();
            if (token != null) {
                builder.header("Ovo-Authorization", token);
            }
            // orTimeout makes a handshake that never finishes fail after five seconds instead of
            // hanging; join rethrows any failure as CompletionException.
            webSocket = builder.buildAsync(URI.create("ws://localhost:19090" + path), this).orTimeout(5, SECONDS).join();
        }

        @Override
        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            // When last is false only part of a message has arrived, and each such part is queued
            // as its own entry.
            received.add(data.toString());
            // The JDK WebSocket delivers nothing further until more is requested, so each frame
            // asks for one more.
            webSocket.request(1);
            // Returning null tells the WebSocket that the data can be reused right away.
            return null;
        }

        String next() throws InterruptedException {
            // Returns null after five seconds with no frame, which then fails the comparison that
            // called it.
            return received.poll(5, SECONDS);
        }
    }
}
