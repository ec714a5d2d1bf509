// Stand-in for the internet time server that SignIn asks (TimeUtils.getTimeMillis): the JVM's HTTP
// proxy points at it, so no request leaves this machine.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Answers each request, which comes in proxy form (GET http://host HTTP/1.1), with its clock's
 * epoch seconds as the first line of the body. The clock is the real one until setClock moves it;
 * it runs on from there.
 */
public class TimeServer implements Runnable {
    private final ServerSocket socket;
    private final Thread thread;
    private volatile long offset;

    public TimeServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this, "time-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void setClock(long millis) {
        offset = millis - System.currentTimeMillis();
    }

    /**
     * Returns once the server is down: a request that came in while it closed has been answered.
     */
    public void close() throws IOException, InterruptedException {
        socket.close();
        thread.join();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    // request line and headers: every request gets the time
                }
                String body = (System.currentTimeMillis() + offset) / 1000 + "\n";
                client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length()
                        + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }
}
