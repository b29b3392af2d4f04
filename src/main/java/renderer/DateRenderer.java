package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a Date cell as a date, or in the pattern a subclass gives.
 */
public class DateRenderer extends DefaultTableCellRenderer {

    private final String pattern;

    public DateRenderer() {
        this("MM/dd/yyyy");
    }

    protected DateRenderer(String pattern) {
        this.pattern = pattern;
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date ? new SimpleDateFormat(pattern).format((Date) value) : "");
    }
}
