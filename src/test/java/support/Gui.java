package support;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

/**
 * Drives the program's windows as a user would, on the event thread.
 */
public final class Gui {

    private Gui() {
    }

    /**
     * Runs the code on the event thread and returns its result.
     */
    public static <T> T onEdt(Callable<T> code) {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(code.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (failure.get() != null) {
            throw new IllegalStateException(failure.get());
        }
        return result.get();
    }

    public static void run(Runnable code) {
        onEdt(() -> {
            code.run();
            return null;
        });
    }

    /**
     * A private field of the object, such as a form's button or list.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) {
        try {
            Class<?> type = object.getClass();
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return (T) field.get(object);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null) {
                        throw e;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the action on the event thread, waits for the modal dialog it opens and hands that
     * dialog to the answer, which closes it; then waits for the action to end. With no action it
     * takes the dialog that is open already.
     */
    public static void answerDialog(Runnable action, java.util.function.Consumer<JDialog> answer) {
        List<Window> before = action == null ? new ArrayList<Window>() : visibleWindows();
        if (action != null) {
            SwingUtilities.invokeLater(action);
        }
        JDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            for (Window window : visibleWindows()) {
                if (window instanceof JDialog && !before.contains(window)) {
                    dialog = (JDialog) window;
                }
            }
            sleep();
        }
        if (dialog == null) {
            throw new AssertionError("no dialog opened");
        }
        JDialog opened = dialog;
        run(() -> answer.accept(opened));
        run(() -> { });
    }

    /**
     * Answers the option pane that the action shows with the value and returns its message.
     */
    public static String answerOptionPane(Runnable action, Object value) {
        AtomicReference<String> message = new AtomicReference<String>();
        answerDialog(action, dialog -> {
            JOptionPane pane = find(dialog, JOptionPane.class).get(0);
            message.set(String.valueOf(pane.getMessage()));
            pane.setValue(value);
        });
        return message.get();
    }

    /**
     * The components of the type inside the container.
     */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    /**
     * The reports shown in the viewer since the last call, whose windows are closed.
     */
    public static List<JasperPrint> takeShownReports() {
        return onEdt(() -> {
            List<JasperPrint> prints = new ArrayList<JasperPrint>();
            for (Window window : visibleWindows()) {
                for (JRViewer viewer : find(window, JRViewer.class)) {
                    JRViewerController controller = field(viewer, "viewerContext");
                    prints.add(controller.getJasperPrint());
                    window.dispose();
                }
            }
            return prints;
        });
    }

    /**
     * Every text that the filled report's pages print.
     */
    public static List<String> texts(JasperPrint print) {
        List<String> texts = new ArrayList<String>();
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement element : page.getElements()) {
                if (element instanceof JRPrintText) {
                    texts.add(((JRPrintText) element).getFullText());
                }
            }
        }
        return texts;
    }

    /**
     * The printed texts of the reports shown since the last call, by report name (the prints of one
     * name together); their windows are closed.
     */
    public static Map<String, List<String>> takeShownTexts() {
        Map<String, List<String>> shown = new TreeMap<String, List<String>>();
        for (JasperPrint print : takeShownReports()) {
            shown.computeIfAbsent(print.getName(), name -> new ArrayList<String>()).addAll(texts(print));
        }
        return shown;
    }

    /**
     * Asserts that each text is printed, or with a leading "!" that it is not.
     */
    public static void assertTexts(List<String> texts, String... expected) {
        for (String text : expected) {
            if (text.startsWith("!")) {
                assertFalse(texts.contains(text.substring(1)), text + " in " + texts);
            } else {
                assertTrue(texts.contains(text), text + " not in " + texts);
            }
        }
    }

    private static List<Window> visibleWindows() {
        List<Window> windows = new ArrayList<Window>();
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                windows.add(window);
            }
        }
        return windows;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
