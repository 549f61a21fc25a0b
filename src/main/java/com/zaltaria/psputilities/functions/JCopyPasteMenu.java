package com.zaltaria.psputilities.functions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Popup menu with Copy and Paste for a text component.
 */
public class JCopyPasteMenu
{
    private JPopupMenu popup_menu = new JPopupMenu();

    public JCopyPasteMenu(final JTextComponent text_component)
    {
        JMenuItem copy_item = new JMenuItem("Copy");
        copy_item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                text_component.copy();
            }
        });
        popup_menu.add(copy_item);

        JMenuItem paste_item = new JMenuItem("Paste");
        paste_item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                text_component.paste();
            }
        });
        popup_menu.add(paste_item);
    }

    public JPopupMenu getPopupMenu()
    {
        return popup_menu;
    }
}
