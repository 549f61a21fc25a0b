package com.zaltaria.psputilities.functions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * Helpers the panels share: the web API's URLs, HTTP requests and the file chooser.
 */
public class Functions
{
    /**
     * The web API's base URL comes from the system property api_url.
     */
    public static String getApiUrl(String query)
    {
        return System.getProperty("api_url", "http://localhost:8080/") + "?" + query;
    }

    public static String getHttpResponse(String url) throws IOException
    {
        return getHttpResponse(url, null);
    }

    /**
     * Sends data as a form-urlencoded POST, or a GET when data is null, and returns the body. A
     * failed request or an error status throws.
     */
    public static String getHttpResponse(String url, Map<String, String> data) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if(data != null)
        {
            StringBuilder form = new StringBuilder();
            for(Map.Entry<String, String> entry : data.entrySet())
            {
                if(form.length() > 0)
                {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                form.append('=');
                form.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream output = connection.getOutputStream();
            output.write(form.toString().getBytes("UTF-8"));
            output.close();
        }
        
        InputStream input = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while((count = input.read(buffer)) != -1)
        {
            body.write(buffer, 0, count);
        }
        input.close();
        return body.toString("UTF-8");
    }

    /**
     * Returns the path of the file the user picks, or null when the dialog is cancelled.
     */
    public static String getOpenFile(String title)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        if(chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
        {
            return null;
        }
        return chooser.getSelectedFile().getPath();
    }
}
