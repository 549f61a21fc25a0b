package com.zaltaria.psputilities.main;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The main window: the Code Archive and Code Converter panels in two tabs.
 */
public class frmMain extends JFrame
{
    public frmMain()
    {
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Code Archive", new pnlCodeArchive());
        tabs.addTab("Code Converter", new pnlCodeConverter());

        setTitle("PSP Utilities");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        add(tabs);
        pack();
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                new frmMain().setVisible(true);
            }
        });
    }
}
