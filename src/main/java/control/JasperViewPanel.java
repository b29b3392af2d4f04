/*
 * Opens one filled report in its own viewer window titled with the report's name.
 */
package control;

import java.awt.Dimension;

import javax.swing.JFrame;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/**
 * A window that shows one filled report.
 */
public class JasperViewPanel {

    public static void viewReport(JasperPrint jasperPrint) {
        JFrame frame = new JFrame(jasperPrint.getName());
        // Closing disposes only this window and leaves the rest of the program running.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(new JRViewer(jasperPrint));
        // Fixed size, centered on the screen by the null location.
        frame.setSize(new Dimension(900, 700));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
