package com.zaltaria.psputilities.main;

import static com.zaltaria.psputilities.main.ApiStandIn.field;
import static com.zaltaria.psputilities.main.ApiStandIn.waitUntil;
import static org.junit.Assert.assertEquals;

import com.zaltaria.psputilities.functions.KeyValue;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class pnlCodeConverterTest
{
    private static final String CWCHEAT = "_S ULUS-10001\n_G Sky Racer\n_C0 Test\n_L 0x00123456 0x000000FF\n"
        + "_L 0x10123456 0x0000FFFF\n_L 0x20123456 0x12345678\n_L 0xD0123456 0x00000001";
    private static final String TEMPAR = "_S ULUS-10001\n_G Sky Racer\n_C0 Test\n_M 0x20123456 0x000000FF\n"
        + "_M 0x10123456 0x0000FFFF\n_M 0x00123456 0x12345678\n_L 0xD0123456 0x00000001";

    private static Process api_server;
    private static pnlCodeConverter panel;
    private static JComboBox comboInFormats;
    private static JComboBox comboOutFormats;
    private static JTextArea txtCode;
    // Kept here so the logger, and the handler on it, are not collected.
    private static Logger logger = Logger.getLogger(pnlCodeConverter.class.getName());
    private static volatile int errors_logged = 0;

    @BeforeClass
    public static void makePanel() throws Exception
    {
        api_server = ApiStandIn.start();
        logger.addHandler(new Handler()
        {
            public void publish(LogRecord record)
            {
                errors_logged++;
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        });
        panel = new pnlCodeConverter();
        comboInFormats = field(panel, "comboInFormats");
        comboOutFormats = field(panel, "comboOutFormats");
        txtCode = field(panel, "txtCode");
        waitUntil(() -> comboOutFormats.getItemCount() == 2);
    }

    @AfterClass
    public static void stopApiServer()
    {
        api_server.destroy();
    }

    private static void convert(int in_format, int out_format) throws Exception
    {
        String before = txtCode.getText();
        int logged = errors_logged;
        comboInFormats.setSelectedIndex(in_format);
        comboOutFormats.setSelectedIndex(out_format);
        ((JButton) field(panel, "btnConvert")).doClick();
        // setText removes, then inserts: an empty text is a conversion still being shown.
        waitUntil(() -> !txtCode.getText().isEmpty() && !txtCode.getText().equals(before) || errors_logged > logged);
    }

    @Test
    public void convertsCwCheatToTempArAndBack() throws Exception
    {
        assertEquals("CWCheat", comboInFormats.getItemAt(0).toString());
        assertEquals("tempar", ((KeyValue) comboOutFormats.getItemAt(1)).getKey());

        txtCode.setText(CWCHEAT);
        convert(0, 1);
        assertEquals(TEMPAR, txtCode.getText());
        convert(1, 0);
        assertEquals(CWCHEAT, txtCode.getText());
    }

    @Test
    public void failedConvertIsLoggedAndKeepsText() throws Exception
    {
        int logged = errors_logged;
        txtCode.setText(CWCHEAT);
        comboInFormats.addItem(new KeyValue("unknown", "Unknown"));
        convert(2, 1);
        // As before the formats have loaded: nothing selected.
        convert(-1, 1);
        assertEquals(logged + 2, errors_logged);
        assertEquals(CWCHEAT, txtCode.getText());
    }
}
