package com.zaltaria.psputilities.psp.codes.convert;

/**
 * The web API's answer to a conversion: the converted code.
 */
public class Convert
{
    private String code;

    public String getCode()
    {
        return code;
    }
}
