/*
 * Starts the application through MainForm.main and answers the login prompt, first with an unknown
 * code and then with admin. It then clicks every button on the main form and checks that
 * GeneratePayroll, EmployeeShiftUpdating and PayrollReports each have one visible window, and
 * closes all windows. The showing helper also fails the test if any class has more than one
 * visible window.
 */
package form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.LoginInfo;

import form.report.PayrollReports;
import form.transaction.EmployeeShiftUpdating;
import form.transaction.GeneratePayroll;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import support.Gui;

class MainFormTest {

    @Test
    void startAsksForAKnownUserThenOpensEachFormOnAnEmptyDatabase() {
        support.TestDatabase.class.getName();
        // main blocks on the login input, so the answer runs alongside it.
        Gui.answerDialog(() -> MainForm.main(new String[0]), dialog -> answerInput(dialog, "nobody"));
        assertEquals("Unknown user code: nobody", Gui.answerOptionPane(null, JOptionPane.OK_OPTION));
        // With no action, this answers the next prompt that main shows after the error.
        Gui.answerDialog(null, dialog -> answerInput(dialog, "admin"));
        assertEquals("admin", LoginInfo.getUser().getUserCode());

        MainForm mainForm = Gui.onEdt(() -> (MainForm) showing(MainForm.class).get(0));
        for (JButton button : Gui.find(mainForm.getContentPane(), JButton.class)) {
            // Each click runs through Gui.run, one button at a time.
            Gui.run(button::doClick);
        }
        Gui.run(() -> {
            assertEquals(1, showing(GeneratePayroll.class).size());
            assertEquals(1, showing(EmployeeShiftUpdating.class).size());
            assertEquals(1, showing(PayrollReports.class).size());
            for (Window window : Window.getWindows()) {
                // Every window is closed so that none is left open after the test.
                window.dispose();
            }
        });
    }

    private static void answerInput(javax.swing.JDialog dialog, String text) {
        JOptionPane pane = Gui.find(dialog, JOptionPane.class).get(0);
        pane.setInputValue(text);
        // Setting the input and then the value acts like typing the code and pressing OK.
        pane.setValue(JOptionPane.OK_OPTION);
    }

    private static List<Window> showing(Class<?> type) {
        List<Window> windows = new ArrayList<Window>();
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                windows.add(window);
            }
        }
        // More than one visible window of the type fails the test.
        assertTrue(windows.size() <= 1);
        return windows;
    }
}
