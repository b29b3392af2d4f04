/*
 * Lets a table's cells be copied to and pasted from the system clipboard as tab-separated text.
 * The constructor binds Ctrl+C and Ctrl+V to this listener, and both keys run through
 * actionPerformed. Copy writes one line per selected row and one tab-separated field per selected
 * column. Paste splits the clipboard text into lines and fields and writes them from the selected
 * cell on. Each field first passes through toValue, and the paste stops at the table's last row
 * and last column.
 */
package control;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

/**
 * Lets a table's cells be copied to and pasted from a spreadsheet: Ctrl+C puts the selected cells
 * on the clipboard as tab-separated lines, Ctrl+V pastes such lines from the selected cell on.
 */
public class ExcelAdapter implements ActionListener {

    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false);
        KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, false);
        // WHEN_FOCUSED means the keys act only while the table itself has focus; the command
        // string is what actionPerformed branches on.
        table.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction(this, "Paste", paste, JComponent.WHEN_FOCUSED);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if ("Copy".equals(e.getActionCommand())) {
            StringBuilder text = new StringBuilder();
            // The same selected columns are used for every row, so the copied text is a rectangle;
            // with nothing selected, an empty string goes on the clipboard.
            for (int row : table.getSelectedRows()) {
                int[] columns = table.getSelectedColumns();
                for (int i = 0; i < columns.length; i++) {
                    Object value = table.getValueAt(row, columns[i]);
                    // A null cell is copied as an empty field, so its column position still holds,
                    // e.g. values A, null, C give "A\t\tC".
                    text.append(i > 0 ? "\t" : "").append(value == null ? "" : value);
                }
                text.append("\n");
            }
            StringSelection selection = new StringSelection(text.toString());
            // StringSelection is also the clipboard owner, so the same object is passed twice.
            clipboard.setContents(selection, selection);
        } else if ("Paste".equals(e.getActionCommand()) && table.getSelectedRow() >= 0) {
            String text;
            try {
                // When the clipboard holds no text or can't be read, the exception ends the paste
                // and nothing changes.
                text = (String) clipboard.getData(DataFlavor.stringFlavor);
            } catch (Exception ex) {
                return;
            }
            int startRow = table.getSelectedRow();
            // No selected column gives -1, so the paste starts at column 0.
            int startColumn = Math.max(table.getSelectedColumn(), 0);
            // Lines end in \n or \r\n; trailing empty lines are dropped by split. Example: from
            // cell (2,1), "x\ty\r\nz" writes x to (2,1), y to (2,2) and z to (3,1).
            String[] lines = text.split("\r?\n");
            for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
                // The limit of -1 keeps trailing empty fields, so "a\t\t" yields three cells.
                String[] cells = lines[i].split("\t", -1);
                for (int j = 0; j < cells.length && startColumn + j < table.getColumnCount(); j++) {
                    int row = startRow + i;
                    int column = startColumn + j;
                    Object value = toValue(cells[j], row, column);
                    // Cells that can't be edited, and combo values that match no item, are skipped
                    // rather than stopping the paste.
                    if (value != null && table.isCellEditable(row, column)) {
                        table.setValueAt(value, row, column);
                    }
                }
            }
        }
    }

    /**
     * Where the column edits through a combo box, the item whose text matches (null when none
     * does); else the text.
     */
    private Object toValue(String text, int row, int column) {
        TableCellEditor editor = table.getCellEditor(row, column);
        if (editor instanceof DefaultCellEditor && ((DefaultCellEditor) editor).getComponent() instanceof JComboBox) {
            JComboBox combo = (JComboBox) ((DefaultCellEditor) editor).getComponent();
            for (int i = 0; i < combo.getItemCount(); i++) {
                Object item = combo.getItemAt(i);
                if (item != null && item.toString().equals(text)) {
                    return item;
                }
            }
            // Pasted text that names no combo item gives null, which the paste loop treats as a
            // cell to skip.
            return null;
        }
        return text;
    }
}
