/*
 * Launches stubs/StandIns.java as a child JVM with port argument 0, reads the port it reports, and
 * sets the system properties that HttpProvider reads for the search API and sign-on base URLs.
 * start must run before url returns a usable address; stop kills the process and clears both
 * properties.
 */
package com.ralbelor;

import com.ralbelor.server.HttpProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the stand-ins of stubs/ as the README does, on a free port, and points the project's
 * settings at them.
 */
public class StandIn {
    private static Process sProcess;
    /**
     * Zero until start has parsed the reported port.
     */
    private static int sPort;

    public static void start() throws IOException {
        sProcess = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/StandIns.java", "0").redirectErrorStream(true).start();
        // Only the first output line is read; it must be "listening on " and a port, or parseInt
        // throws and start fails. Stderr is merged into this stream, so an early error line also
        // fails here.
        String line = new BufferedReader(new InputStreamReader(sProcess.getInputStream())).readLine();
        sPort = Integer.parseInt(line.substring("listening on ".length()));
        System.setProperty(HttpProvider.SEARCH_API_URL_SETTING, url("/api2/"));
        System.setProperty(HttpProvider.SIGNON_URL_SETTING, url("/sso/"));
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + sPort + path;
    }

    public static void stop() {
        sProcess.destroy();
        System.clearProperty(HttpProvider.SEARCH_API_URL_SETTING);
        System.clearProperty(HttpProvider.SIGNON_URL_SETTING);
    }
}
