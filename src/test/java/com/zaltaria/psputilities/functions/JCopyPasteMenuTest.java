package com.zaltaria.psputilities.functions;

import static org.junit.Assert.assertEquals;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.Test;

public class JCopyPasteMenuTest
{
    @Test
    public void copiesSelectionAndPastesIt()
    {
        JTextArea source = new JTextArea("copy this text");
        source.select(5, 9);
        ((JMenuItem) new JCopyPasteMenu(source).getPopupMenu().getComponent(0)).doClick();

        JTextArea target = new JTextArea();
        ((JMenuItem) new JCopyPasteMenu(target).getPopupMenu().getComponent(1)).doClick();

        assertEquals("this", target.getText());
    }
}
