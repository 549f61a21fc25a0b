package com.zaltaria.psputilities.functions;

/**
 * A combo box item: the key is what a request sends, the value is what the user sees.
 */
public class KeyValue
{
    private String key;
    private String value;

    public KeyValue(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public String getKey()
    {
        return key;
    }

    @Override
    public String toString()
    {
        return value;
    }
}
