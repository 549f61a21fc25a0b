package com.zaltaria.psputilities.psp.codes.lookup;

/**
 * A game in the web API's game list.
 */
public class Game
{
    private String id;
    private String name;

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return id + " - " + name;
    }
}
