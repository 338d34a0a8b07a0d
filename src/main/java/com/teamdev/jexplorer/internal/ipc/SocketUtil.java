/*
 * Finds free local ports in the range 1100 to 49151. A port counts as available when both a TCP
 * server socket and a UDP socket can be bound to it on 127.0.0.1. Both sockets are closed again
 * before returning.
 */
package com.teamdev.jexplorer.internal.ipc;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.NoSuchElementException;

public final class SocketUtil {
    public static final int MIN_PORT_NUMBER = 1100;
    public static final int MAX_PORT_NUMBER = 49151;

    /**
     * Synchronized on the class, so concurrent searches run one at a time. The scan starts one
     * above fromPort: fromPort 1100 checks 1101 first, and fromPort 49151 has nothing to scan and
     * throws NoSuchElementException at once.
     */
    public static synchronized int getNextAvailablePort(int fromPort) {
        if ((fromPort < MIN_PORT_NUMBER) || (fromPort > MAX_PORT_NUMBER)) {
            throw new IllegalArgumentException(
                    "The fromPort parameter value is not in the (MIN_PORT_NUMBER <= fromPort <= MAX_PORT_NUMBER) range. Value: " + fromPort);
        }

        for (int i = fromPort + 1; i <= MAX_PORT_NUMBER; i++) {
            if (available(i)) {
                return i;
            }
        }
        throw new NoSuchElementException("Could not find an available port above " + fromPort);

    }

    /**
     * Test if the port is available
     *
     * @param port the port to be checked
     * @return true if the port is available
     */
    public static boolean available(int port) {
        if ((port < MIN_PORT_NUMBER) || (port > MAX_PORT_NUMBER)) {
            throw new IllegalArgumentException("Invalid start port: " + port);
        }

        ServerSocket ss = null;
        DatagramSocket ds = null;
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            // A backlog of 0 makes ServerSocket use its default queue length.
            ss = new ServerSocket(port, 0, loopback);
            ss.setReuseAddress(true);
            ds = new DatagramSocket(port, loopback);
            ds.setReuseAddress(true);
            // The finally block still runs after this return and closes both sockets.
            return true;
        } catch (SocketException e) {
        } catch (IOException e) {
        } finally {
            if (ds != null) {
                ds.close();
            }
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached when either bind failed; the exception is swallowed and reported only as false.
        return false;
    }
}
