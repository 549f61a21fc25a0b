package com.zaltaria.psputilities.psp.codes.convert;

import java.util.Map;

/**
 * The code formats the web API converts from and to, by key, with the names shown to the user.
 */
public class Formats
{
    private Map<String, String> in_formats;
    private Map<String, String> out_formats;

    public Map<String, String> getInFormats()
    {
        return in_formats;
    }

    public Map<String, String> getOutFormats()
    {
        return out_formats;
    }
}
