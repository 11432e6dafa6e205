package IxvoVan;

import IxvoVan.Core.Branch;
import IxvoVan.Core.MainWindow;
import IxvoVan.Core.Tip;
import IxvoVan.Core.TreeNode;
import IxvoVan.Core.TreeTopology;
import IxvoVan.Utils.NumberUtility;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user does: starts its window, clicks a File menu item and answers the
 * dialog that the item opens, from the test's thread.
 */

public class GuiDriver
{
    public static final File HOME;

    static {
        try {
            HOME = Files.createTempDirectory("ixvovan-home").toFile();
        }
        catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("user.home", HOME.getPath()); // keeps the real preferences file untouched
    }

    /** Starts the program's main window. */
    public static MainWindow start() throws Exception {
        MainWindow[] window = new MainWindow[1];
        SwingUtilities.invokeAndWait(() -> window[0] = new MainWindow());
        return window[0];
    }

    /** Clicks a File menu item on the event thread; join the returned thread once its dialog is answered. */
    public static Thread click(MainWindow window, String text) {
        Thread thread = new Thread(() -> {
            for (Component c : window.fileMenu.getMenuComponents()) {
                if (text.equals(((JMenuItem)c).getText()))
                    run(((JMenuItem)c)::doClick);
            }
        });
        thread.start();
        return thread;
    }

    /** Waits for a showing component of the given type in any window. */
    public static <T> T find(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                T found = w.isShowing() ? search(w, type) : null;
                if (found != null)
                    return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /** Answers the open dialog's JFileChooser with a file. */
    public static void choose(File file) throws Exception {
        JFileChooser chooser = find(JFileChooser.class);
        run(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
    }

    /** Answers the open save dialog with a folder and a typed name. */
    public static void save(File dir, String name) throws Exception {
        FileDialog dialog = find(FileDialog.class);
        Thread.sleep(500); // a GTK2 dialog closed while it lists its folder crashes the JVM in its file filter
        run(() -> { dialog.setDirectory(dir.getPath() + File.separator); dialog.setFile(name); dialog.setVisible(false); });
    }

    /** Puts a tree of one inner node with tips A (length 0.5), B (1.25) and C (none) into a topology. */
    public static void addTree(TreeTopology topology) {
        TreeNode root = new TreeNode(new Point(60, 120));
        Vector<TreeNode> nodes = new Vector<TreeNode>();
        Vector<Branch> branches = new Vector<Branch>();
        nodes.add(root);
        String[] names = {"A", "B", "C"};
        Double[] lengths = {0.5, 1.25, null};
        for (int i = 0; i < 3; i++) {
            Tip tip = new Tip(new Point(200, 60 + 60 * i), names[i]);
            nodes.add(tip);
            branches.add(new Branch(root, tip, lengths[i]));
        }
        topology.issueSnapshot(branches, nodes);
        NumberUtility.setNumFractionDigits(branches);
    }

    /** Runs on the event thread and waits for it. */
    public static void run(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T search(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container) {
            for (Component child : ((Container)c).getComponents()) {
                T found = search(child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

} // end class GuiDriver
