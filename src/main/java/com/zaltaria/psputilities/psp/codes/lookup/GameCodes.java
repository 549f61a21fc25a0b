package com.zaltaria.psputilities.psp.codes.lookup;

/**
 * The web API's answer to a code search: how many games matched and their codes as cheat
 * database text.
 */
public class GameCodes
{
    private int game_count;
    private String codes;

    public int getGameCount()
    {
        return game_count;
    }

    @Override
    public String toString()
    {
        return codes;
    }
}
