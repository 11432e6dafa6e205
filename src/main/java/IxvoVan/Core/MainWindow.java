package IxvoVan.Core;

import IxvoVan.GUI.ImageBuffer;
import IxvoVan.GUI.ImagePanel;
import IxvoVan.GUI.StatusBar;
import IxvoVan.GUI.Wizard;
import IxvoVan.Utils.FileOperations;
import IxvoVan.Utils.Preferences;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The main window: the image panel, the status bar and the File menu. Starts the program.
 */

public class MainWindow extends JFrame
{
    public Wizard wizard = new Wizard();
    public ImageBuffer imageBuffer = new ImageBuffer();
    public StatusBar statusBar = new StatusBar();
    public TreeTopology topology = new TreeTopology();
    public ImageOperations imageOperations = new ImageOperations();
    public ImagePanel imagePanel = new ImagePanel(imageBuffer, topology);
    public FileOperations fileOperations;
    public JMenu fileMenu = new JMenu("File");

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: joins the program's parts and lays out the window. */
    public MainWindow() {
        super("IxvoVan");
        fileOperations = new FileOperations(this, imageBuffer, wizard, statusBar);
        fileOperations.setObjectReferences(topology, imagePanel, imageOperations);
        add(imagePanel, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);

        addMenuItem("New Image…", e -> showImage(fileOperations.showNewFileDialog()));
        addMenuItem("Open Image…", e -> showImage(fileOperations.showOpenFileDialog()));
        addMenuItem("Restore Snapshot…", e -> fileOperations.showOpenSnapshotDialog());
        addMenuItem("Save Snapshot…", e -> fileOperations.showSaveSnapshotDialog());
        addMenuItem("Save Image with Layers…", e -> saveImageWithLayers());
        addMenuItem("Save Newick Expression…", e -> fileOperations.showSaveNewickDialog(topology.getNewickExpression()));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        setJMenuBar(menuBar);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(800, 600);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Adds an item to the File menu. */
    private void addMenuItem(String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        fileMenu.add(item);
    } // end method addMenuItem()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Makes a new or opened image the source image and shows it with its border; null changes nothing. */
    private void showImage(BufferedImage image) {
        if (image == null)
            return;
        imageBuffer.storeSourceImage(image);
        imagePanel.issueSnapshot(imageOperations.addBorderToImage(image));
    } // end method showImage()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Asks which layers to draw, then saves the image with them; Cancel saves nothing. */
    private void saveImageWithLayers() {
        JCheckBox[] boxes = {new JCheckBox("Marks"), new JCheckBox("Branch lengths"),
                             new JCheckBox("Taxon names"), new JCheckBox("Ruler")};
        int answer = JOptionPane.showConfirmDialog(this, boxes, "Save Image with Layers", JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION)
            return;
        boolean[] params = new boolean[boxes.length];
        for (int i = 0; i < boxes.length; i++)
            params[i] = boxes[i].isSelected();
        fileOperations.showSaveIllustrationDialog(params);
    } // end method saveImageWithLayers()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Starts the program: reads the preferences and shows the main window.
     *     @param args not used
     */
    public static void main(String[] args) {
        Preferences.readPrefs();
        SwingUtilities.invokeLater(() -> new MainWindow().setVisible(true));
    } // end method main()

} // end class MainWindow
