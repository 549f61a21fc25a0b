package com.zaltaria.psputilities.psp.codes.lookup;

import java.util.ArrayList;
import java.util.List;

/**
 * The web API's game list.
 */
public class GameList
{
    private List<Game> games;

    /**
     * The games whose ID or name contains text, ignoring case.
     */
    public List<Game> getGameList(String text)
    {
        String search = text.toLowerCase();
        List<Game> found = new ArrayList<Game>();
        for(Game game : games)
        {
            if(game.getId().toLowerCase().contains(search) || game.getName().toLowerCase().contains(search))
            {
                found.add(game);
            }
        }
        return found;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        for(Game game : games)
        {
            stringBuilder.append(game.toString());
            stringBuilder.append(System.getProperty("line.separator"));
        }
        return stringBuilder.toString();
    }
}
