/*
 * A Swing panel that converts game codes from one format to another through a web API. The
 * constructor resolves both API addresses and builds the UI. It then starts a background thread
 * that downloads the available input and output formats and adds each one to a combo box as a
 * KeyValue item. Convert sends the selected format keys and the text area contents, then replaces
 * that text with the converted code returned by the server. Errors on either thread are only
 * logged, so the panel simply stays as it was.
 */
package com.zaltaria.psputilities.main;

import com.google.gson.Gson;
import com.zaltaria.psputilities.functions.Functions;
import com.zaltaria.psputilities.functions.JCopyPasteMenu;
import com.zaltaria.psputilities.functions.KeyValue;
import com.zaltaria.psputilities.psp.codes.convert.Convert;
import com.zaltaria.psputilities.psp.codes.convert.Formats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class pnlCodeConverter extends JPanel
{
    /**
     * Each of the two URL fields starts as a query string, and the constructor replaces it with
     * the full address from Functions.getApiUrl.
     */
    private String code_formats_url = "method=psp.codes.convert.formats";
    private String code_convert_url = "method=psp.codes.convert";
    
    public pnlCodeConverter()
    {
        // Set URL's
        code_formats_url = Functions.getApiUrl(code_formats_url);
        code_convert_url = Functions.getApiUrl(code_convert_url);
        
        // Show GUI
        initComponents();
        
        // Get code formats
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Gson gson = new Gson();
                    
                    // Get and set the input and output formats
                    String jsonData = Functions.getHttpResponse(code_formats_url);
                    final Formats formats = gson.fromJson(jsonData, Formats.class);
                    // The combo boxes are filled on the event thread.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // Each map entry becomes one KeyValue item made from its key and
                            // value. The key is what btnConvertActionPerformed later sends to the
                            // server.
                            for(Map.Entry<String,String> entry : formats.getInFormats().entrySet())
                            {
                                comboInFormats.addItem(new KeyValue(entry.getKey(), entry.getValue()));
                            }
                            for(Map.Entry<String,String> entry : formats.getOutFormats().entrySet())
                            {
                                comboOutFormats.addItem(new KeyValue(entry.getKey(), entry.getValue())); 
                            }
                        }
                    });
                }
                catch (Exception ex)
                {
                    Logger.getLogger(pnlCodeConverter.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        thread.start();
    }

    /**
     * Creates the two combo boxes, the Convert button and an editable text area that is used for
     * both input and output.
     */
    private void initComponents()
    {
        comboInFormats = new JComboBox();
        comboOutFormats = new JComboBox();
        btnConvert = new JButton();
        jScrollPane1 = new JScrollPane();
        txtCode = new JTextArea();

        btnConvert.setText("Convert");
        btnConvert.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnConvertActionPerformed(evt);
            }
        });

        txtCode.setColumns(20);
        txtCode.setRows(5);
        txtCode.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent evt)
            {
                txtCodeMouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(txtCode);

        // Puts the two fixed-width combo boxes and the Convert button in one baseline-aligned row,
        // with the scrolling text area filling the space below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 539, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(comboInFormats, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(comboOutFormats, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnConvert)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(comboInFormats, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(comboOutFormats, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnConvert))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
    
    /**
     * Shows the copy and paste popup when the platform's popup trigger is a mouse release.
     */
    private void txtCodeMouseReleased(MouseEvent evt)
    {
        if(evt.isPopupTrigger())
        {
            JCopyPasteMenu popup = new JCopyPasteMenu(txtCode);
            popup.getPopupMenu().show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Each click starts a new thread that reads the current selections and text, so clicking twice
     * sends two independent requests.
     */
    private void btnConvertActionPerformed(ActionEvent evt)
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Gson gson = new Gson();
                    
                    // Sends three form fields. in_format and out_format carry the KeyValue keys of
                    // the selected items, and code carries the text area contents exactly as
                    // typed.
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("in_format", ((KeyValue)comboInFormats.getSelectedItem()).getKey());
                    data.put("out_format", ((KeyValue)comboOutFormats.getSelectedItem()).getKey());
                    data.put("code", txtCode.getText());

                    String jsonData = Functions.getHttpResponse(code_convert_url, data);
                    Convert convert = gson.fromJson(jsonData, Convert.class);

                    // Overwrites the input with the result, so converting again treats the
                    // converted code as the new input.
                    txtCode.setText(convert.getCode());
                }
                catch (Exception ex)
                {
                    Logger.getLogger(pnlCodeConverter.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        thread.start();
    }

    /**
     * These Swing components are created in initComponents, and the handlers share them.
     */
    private JButton btnConvert;
    private JComboBox comboInFormats;
    private JComboBox comboOutFormats;
    private JScrollPane jScrollPane1;
    private JTextArea txtCode;
}
