package renderer;

/**
 * Shows a Date cell as a time of day.
 */
public class TimeRenderer extends DateRenderer {

    public TimeRenderer() {
        super("hh:mm a");
    }
}
