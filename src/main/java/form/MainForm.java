/*
 * Starts the program on the event thread. It opens an entity manager, asks for a user code until
 * one matches a stored user, and records that user in LoginInfo. Only then does it build the main
 * window, whose title reads the user back from LoginInfo. Each of the window's three buttons opens
 * a new form on every press, so pressing one twice gives two windows.
 */
package form;

import common.LoginInfo;

import entity.User;

import form.report.PayrollReports;
import form.transaction.EmployeeShiftUpdating;
import form.transaction.GeneratePayroll;

import java.awt.EventQueue;
import java.awt.GridLayout;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The start: asks for the user's code, then shows the main window that opens the forms.
 */
public class MainForm extends JFrame {

    public MainForm() {
        // This needs LoginInfo to hold a user already; main sets it before constructing the
        // window.
        super("Payroll - " + LoginInfo.getUser().getUserCode());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        getContentPane().setLayout(new GridLayout(0, 1, 4, 4));
        JButton generatePayrollButton = new JButton("Generate Payroll");
        generatePayrollButton.addActionListener(evt -> new GeneratePayroll().setVisible(true));
        JButton employeeShiftUpdatingButton = new JButton("Employee Shift Updating");
        employeeShiftUpdatingButton.addActionListener(evt -> new EmployeeShiftUpdating().setVisible(true));
        JButton payrollReportsButton = new JButton("Payroll Reports");
        payrollReportsButton.addActionListener(evt -> new PayrollReports().setVisible(true));
        getContentPane().add(generatePayrollButton);
        getContentPane().add(employeeShiftUpdatingButton);
        getContentPane().add(payrollReportsButton);
        setSize(320, 200);
        setLocationRelativeTo(null);
    }

    /**
     * Asks for a user code until a known one is given; cancelling ends the program.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            // This entity manager and its factory serve only the login, and they are not closed
            // afterwards.
            EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            while (true) {
                String userCode = JOptionPane.showInputDialog(null, "User code:", "Login", JOptionPane.QUESTION_MESSAGE);
                // showInputDialog returns null on Cancel or when the dialog is closed, and that
                // ends the program.
                if (userCode == null) {
                    System.exit(0);
                }
                // The input is trimmed, so spaces typed around the code do not stop a match.
                User user = entityManager.find(User.class, userCode.trim());
                if (user != null) {
                    LoginInfo.setUser(user);
                    new MainForm().setVisible(true);
                    return;
                }
                // The message shows the input as typed, untrimmed, and then the loop asks again.
                JOptionPane.showMessageDialog(null, "Unknown user code: " + userCode, "Login", JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
