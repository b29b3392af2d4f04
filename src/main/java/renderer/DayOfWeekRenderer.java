package renderer;

/**
 * Shows a Date cell as the name of its day.
 */
public class DayOfWeekRenderer extends DateRenderer {

    public DayOfWeekRenderer() {
        super("EEEE");
    }
}
