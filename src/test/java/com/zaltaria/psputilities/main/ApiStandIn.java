package com.zaltaria.psputilities.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/**
 * Starts stubs/ApiServer.java on a free port and points api_url at it; helpers for the panel tests.
 */
public class ApiStandIn
{
    public static Process start() throws Exception
    {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();

        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java",
            String.valueOf(port)).redirectErrorStream(true).start();
        // The stand-in prints a line once it listens.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        System.setProperty("api_url", "http://localhost:" + port + "/");
        return process;
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception
    {
        for(int i = 0; i < 100 && !condition.call(); i++)
        {
            Thread.sleep(100);
        }
    }

    public static <T> T field(Object panel, String name) throws Exception
    {
        Field field = panel.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(panel);
    }
}
