package com.zaltaria.psputilities.main;

import static com.zaltaria.psputilities.main.ApiStandIn.field;
import static com.zaltaria.psputilities.main.ApiStandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class pnlCodeArchiveTest
{
    private static final String SEP = System.getProperty("line.separator");
    private static final String GAME_LIST = "ULUS-10001 - Sky Racer" + SEP + "ULES-00200 - Dungeon Quest" + SEP
        + "NPJH-50300 - Puzzle Garden" + SEP;

    private static Process api_server;
    private static pnlCodeArchive panel;
    private static JTextArea txtMain;
    private static JTextField txtSearch;

    @BeforeClass
    public static void makePanel() throws Exception
    {
        api_server = ApiStandIn.start();
        panel = new pnlCodeArchive();
        txtMain = field(panel, "txtMain");
        txtSearch = field(panel, "txtSearch");
    }

    @AfterClass
    public static void stopApiServer()
    {
        api_server.destroy();
    }

    private static void click(String button) throws Exception
    {
        ((JButton) field(panel, button)).doClick();
        // setText removes, then inserts: an empty text is a download still being shown.
        waitUntil(() -> !txtMain.getText().isEmpty() && !txtMain.getText().endsWith("please wait..."));
    }

    private static void type(String text) throws Exception
    {
        txtSearch.setText(text);
        for(KeyListener listener : txtSearch.getKeyListeners())
        {
            listener.keyReleased(null);
        }
    }

    @Test
    public void gameListIsShownAndReused() throws Exception
    {
        click("btnGameList");
        assertEquals(GAME_LIST, txtMain.getText());

        Object game_list = field(panel, "game_list");
        click("btnGameList");
        assertSame(game_list, field(panel, "game_list"));
        assertEquals(GAME_LIST, txtMain.getText());
    }

    @Test
    public void searchBoxFiltersAndSelectionPicksTheId() throws Exception
    {
        click("btnGameList");
        type("dungeon");
        assertEquals("ULES-00200 - Dungeon Quest" + SEP, txtMain.getText());
        type("npjh");
        assertEquals("NPJH-50300 - Puzzle Garden" + SEP, txtMain.getText());
        type("");
        assertEquals(GAME_LIST, txtMain.getText());

        int start = GAME_LIST.indexOf("ULES");
        txtMain.select(start, start + "ULES-00200 - Dungeon Quest".length());
        txtMain.dispatchEvent(new MouseEvent(txtMain, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
        assertEquals("ULES-00200", txtSearch.getText());
    }

    @Test
    public void findCodesByIdOrNameElseShowsGameList() throws Exception
    {
        click("btnGameList");
        type("ules-00200");
        click("btnSearch");
        assertTrue(txtMain.getText().startsWith("_S ULES-00200\r\n_G Dungeon Quest\r\n_C0 Infinite HP\r\n"));

        type("Puzzle");
        click("btnSearch");
        assertTrue(txtMain.getText().startsWith("_S NPJH-50300\r\n_G Puzzle Garden\r\n"));

        type("XXXX-00000");
        click("btnSearch");
        assertEquals(GAME_LIST, txtMain.getText());

        type("");
        assertThrows(HeadlessException.class, ((JButton) field(panel, "btnSearch"))::doClick);
    }

    @Test
    public void addToDatabasePutsCodesFirst() throws Exception
    {
        click("btnGameList");
        assertThrows(HeadlessException.class, ((JButton) field(panel, "btnAddToDatabase"))::doClick);

        File database = File.createTempFile("cheat", ".db");
        database.deleteOnExit();
        Files.write(database.toPath(), "_S OLD-00001\n_G Old Game\n".getBytes("UTF-8"));
        type("ULUS-10001");
        click("btnSearch");
        String codes = txtMain.getText();
        assertTrue(codes.startsWith("_S ULUS-10001"));

        Field path = pnlCodeArchive.class.getDeclaredField("tempar_cheatdb_path");
        path.setAccessible(true);
        path.set(panel, database.getPath());
        ((JButton) field(panel, "btnAddToDatabase")).doClick();
        assertEquals(codes + SEP + "_S OLD-00001" + SEP + "_G Old Game" + SEP,
            new String(Files.readAllBytes(database.toPath()), "UTF-8"));
    }
}
