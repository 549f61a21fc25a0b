/*
 * A Swing panel that looks up game codes through a web API and can prepend the results to a local
 * cheat database file. Clicking Game List downloads the game list once and keeps it in game_list.
 * After that, each key release in the search field filters the list on screen. Find Codes turns
 * the search text into a game ID, using the name when it matches exactly one game, and then shows
 * the codes that come back. codes_lookup_view records what txtMain is showing. Selecting an entry
 * in the list fills the search field, and Add to Database only runs while that view is "codelist".
 * Network calls run on new threads so the panel stays responsive while they wait.
 */
package com.zaltaria.psputilities.main;

import com.google.gson.Gson;
import com.zaltaria.psputilities.functions.Functions;
import com.zaltaria.psputilities.functions.JCopyPasteMenu;
import com.zaltaria.psputilities.psp.codes.lookup.Game;
import com.zaltaria.psputilities.psp.codes.lookup.GameCodes;
import com.zaltaria.psputilities.psp.codes.lookup.GameList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class pnlCodeArchive extends JPanel
{
    /**
     * Each of the two URL fields starts as a bare query string. The constructor then replaces it
     * with the full address that Functions.getApiUrl builds.
     */
    private String game_list_url = "method=psp.codes.lookup.gamelist";
    private String code_search_url = "method=psp.codes.lookup.search";
    
    /**
     * Starts out empty. It is replaced through the file chooser when the file at this path does
     * not exist or cannot be written.
     */
    private String tempar_cheatdb_path = "";
    
    /**
     * Stays null until the first game list download succeeds, and is never downloaded again after
     * that. Filtering by key is active only once it is set.
     */
    private GameList game_list = null;
    /**
     * Holds "gamelist" or "codelist" to match what txtMain is showing, or null while a download is
     * running. The mouse and Add to Database handlers check it.
     */
    private String codes_lookup_view = "";
    
    public pnlCodeArchive()
    { 
        // Set URL's
        game_list_url = Functions.getApiUrl(game_list_url);
        code_search_url = Functions.getApiUrl(code_search_url);
        
        // Show GUI
        initComponents();
    }

    /**
     * Creates the components and routes each listener to one of the private handlers below.
     */
    private void initComponents()
    {
        txtSearch = new JTextField();
        btnSearch = new JButton();
        btnAddToDatabase = new JButton();
        btnGameList = new JButton();
        jScrollPane1 = new JScrollPane();
        txtMain = new JTextArea();

        txtSearch.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent evt)
            {
                txtSearchKeyReleased(evt);
            }
        });

        btnSearch.setText("Find Codes");
        btnSearch.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSearchActionPerformed(evt);
            }
        });

        btnAddToDatabase.setText("Add to Database");
        btnAddToDatabase.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnAddToDatabaseActionPerformed(evt);
            }
        });

        btnGameList.setText("Game List");
        btnGameList.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnGameListActionPerformed(evt);
            }
        });

        txtMain.setColumns(20);
        txtMain.setEditable(false);
        txtMain.setRows(5);
        txtMain.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                txtMainMouseClicked(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                txtMainMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(txtMain);

        // Puts the search field and three buttons in one baseline-aligned row, with the read-only
        // text area filling the space below. A flexible gap pushes the two right-hand buttons to
        // the edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 556, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSearch)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 156, Short.MAX_VALUE)
                        .addComponent(btnAddToDatabase)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnGameList)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSearch)
                    .addComponent(btnGameList)
                    .addComponent(btnAddToDatabase))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
    
    private void txtMainMouseClicked(MouseEvent evt)
    {
        
    }

    /**
     * The popup trigger is checked on release. In the game list view, selecting text such as
     * "AB123 - Some Game" puts "AB123", the part before the first " - ", into the search field.
     */
    private void txtMainMouseReleased(MouseEvent evt)
    {
        if(evt.isPopupTrigger())
        {
            JCopyPasteMenu popup = new JCopyPasteMenu(txtMain);
            popup.getPopupMenu().show(evt.getComponent(), evt.getX(), evt.getY());
        }
        else if("gamelist".equals(codes_lookup_view))
        {
            String selected = txtMain.getSelectedText();
            
            if(selected != null && selected.contains(" - "))
            {
                txtSearch.setText(selected.substring(0, selected.indexOf(" - ")));
            }
        }
    }

    /**
     * Nothing happens until the game list has been downloaded. From then on, every key release
     * rebuilds the text, showing the full list when the field is empty and otherwise only the
     * games that getGameList returns for the typed text.
     */
    private void txtSearchKeyReleased(KeyEvent evt)
    {
        if(game_list != null)
        {
            codes_lookup_view = "gamelist";
            if(txtSearch.getText().equals(""))
            {
                txtMain.setText(game_list.toString());
            }
            else
            {
                List<Game> games = game_list.getGameList(txtSearch.getText());

                StringBuilder stringBuilder = new StringBuilder();
                
                for(Game game : games)
                {
                    stringBuilder.append(game.toString());
                    stringBuilder.append(System.getProperty("line.separator"));
                }

                txtMain.setText(stringBuilder.toString());
            }
            // Scrolls back to the top so the first match is in view.
            txtMain.setCaretPosition(0);
        }
    }

    /**
     * Does nothing without search text. Otherwise it looks up codes on a background thread and
     * shows either the codes or, when none are found, the game list.
     */
    private void btnSearchActionPerformed(ActionEvent evt)
    {
        if(txtSearch.getText().equals(""))
        {
            JOptionPane.showMessageDialog(new JFrame(), "No Game ID entered, please enter a Game ID to continue.", "No Game ID Entered", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Clearing the view first means Add to Database refuses to run until fresh codes have
        // arrived.
        codes_lookup_view = null;
        txtMain.setText("Searching for codes, please wait...");

        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Gson gson = new Gson();
                    HashMap<String, String> data = new HashMap<String, String>();
                    String game_id = txtSearch.getText();
                    
                    // Here we try to find matching GameID's from the name
                    // If we find only one, we can just lookup using the found ID.
                    if(game_list != null)
                    {
                        List<Game> games = game_list.getGameList(txtSearch.getText());
                        if(games.size() == 1)
                        {
                            game_id = games.get(0).getId();
                        }
                    }
                    // game_id is sent as the only form field. It holds either the resolved ID or
                    // the raw text the user typed.
                    data.put("game_id", game_id);

                    String jsonData = Functions.getHttpResponse(code_search_url, data);
                    GameCodes game_codes = gson.fromJson(jsonData, GameCodes.class);
                    
                    // When no games are found, it falls back to the Game List handler. That
                    // handler starts its own thread and reuses the cached list if one exists.
                    if(game_codes.getGameCount() > 0)
                    {
                        codes_lookup_view = "codelist";
                        txtMain.setText(game_codes.toString());
                    }
                    else
                    {
                        btnGameListActionPerformed(null);
                    }
                }
                catch (Exception ex)
                {
                    Logger.getLogger(frmMain.class.getName()).log(Level.SEVERE, null, ex);
                    txtMain.setText("Error downloading codes.");
                }
                // Runs after both success and failure.
                txtMain.setCaretPosition(0);
            }
        };
        thread.start();
    }

    /**
     * Requires the code list view. It asks for the database file if the stored path is missing or
     * unusable, then rewrites that file with the displayed codes placed above its old contents.
     */
    private void btnAddToDatabaseActionPerformed(ActionEvent evt)
    {
        if(!"codelist".equals(codes_lookup_view))
        {
            JOptionPane.showMessageDialog(new JFrame(), "No codes found, please search for some codes first.", "No Codes Found", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // This branch and the existence check below both return without changes if the user
        // cancels the chooser.
        if(tempar_cheatdb_path == null)
        {
            tempar_cheatdb_path = Functions.getOpenFile("Select Your Cheat Database File");
            if(tempar_cheatdb_path == null)
            {
                return;
            }
        }
        
        File file = new File(tempar_cheatdb_path);
        if(!file.exists() || !file.canWrite())
        {
            tempar_cheatdb_path = Functions.getOpenFile("Select Your Cheat Database File");
            if(tempar_cheatdb_path == null)
            {
                return;
            }
        }
        
        try
        {
            // The output starts with the displayed text and a line separator, and then every
            // existing line of the file is appended, so the new codes end up first.
            StringBuilder stringBuilder = new StringBuilder(txtMain.getText());
            stringBuilder.append(System.getProperty("line.separator"));
            String line;
            
            // The reader is closed before the writer opens. FileWriter truncates the file, so the
            // whole old content has to be in memory by then.
            try(BufferedReader input_file = new BufferedReader(new FileReader(tempar_cheatdb_path)))
            {
                while((line = input_file.readLine()) != null)
                {
                    stringBuilder.append(line);
                    stringBuilder.append(System.getProperty("line.separator"));
                }
            }
            
            try(BufferedWriter output_file = new BufferedWriter(new FileWriter(tempar_cheatdb_path)))
            {
                output_file.write(stringBuilder.toString());
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger(frmMain.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(new JFrame(), "The codes could not be added to the database.", "Error Adding Codes", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Also called from the search thread with a null event. It shows a waiting message, then fills
     * txtMain with the game list on a new thread.
     */
    private void btnGameListActionPerformed(ActionEvent evt)
    {
        codes_lookup_view = null;
        txtMain.setText("Downloading game list, please wait...");

        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Gson gson = new Gson();

                    // Only the first successful call downloads the list. Later calls display the
                    // cached game_list.
                    if(game_list == null)
                    {
                        String jsonData = Functions.getHttpResponse(game_list_url);
                        game_list = gson.fromJson(jsonData, GameList.class);
                    }

                    codes_lookup_view = "gamelist";
                    txtMain.setText(game_list.toString());
                }
                catch (Exception ex)
                {
                    Logger.getLogger(frmMain.class.getName()).log(Level.SEVERE, null, ex);
                    txtMain.setText("Error downloading game list.");
                }
                txtMain.setCaretPosition(0);
            }
        };
        thread.start();
    }

    /**
     * These Swing components are created in initComponents, and the handlers share them.
     */
    private JButton btnAddToDatabase;
    private JButton btnGameList;
    private JButton btnSearch;
    private JScrollPane jScrollPane1;
    private JTextArea txtMain;
    private JTextField txtSearch;
}
