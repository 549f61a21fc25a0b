package com.miraria.pspar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameTest
{
	private static final String BLOCK = "_S ULUS-10001\r\n_G Sky Racer\r\n"
		+ "_C0 Infinite Boost\r\n_M 0x20123450 0x00000064\r\n"
		+ "_C1 Max Money\r\n_M 0x00123454 0x000000FF\r\n_M 0x10123456 0x0000270F\r\n";

	@Test
	public void parsedBlockIsWrittenBack()
	{
		// The short lines between codes are skipped.
		Game game = new Game(BLOCK.replace("_C1", "\r\n\r\n_C1"));

		assertEquals("ULUS-10001", game.getID());
		assertEquals("Sky Racer", game.getName());
		assertEquals(2, game.codes.size());
		assertEquals(BLOCK, game.toText());

		game.setID("ABC");
		assertEquals("ABC       ", game.getID());
		game.setID("_S ULUS-1000123");
		assertEquals("ULUS-10001", game.getID());
	}

	@Test
	public void newCodeTakesItsLines()
	{
		Game game = new Game(BLOCK);
		game.createNewCode("_C1 Walk Through Walls");
		game.addCodeLine("_M 0x00111111 0x00000001");
		game.addCodeLine("0x10222222 0x00000002\r");

		assertEquals(BLOCK + "_C0 Walk Through Walls\r\n_M 0x00111111 0x00000001\r\n_M 0x10222222 0x00000002\r\n",
			game.toText());
	}

	@Test(expected = StringIndexOutOfBoundsException.class)
	public void newCodeNameShorterThanFourThrows()
	{
		new Game(BLOCK).createNewCode("abc");
	}
}
