package IxvoVan.Utils;

import IxvoVan.Core.Branch;
import IxvoVan.Core.ImageOperations;
import IxvoVan.Core.MainWindow;
import IxvoVan.Core.NewickCalculator;
import IxvoVan.Core.Tip;
import IxvoVan.Core.TreeNode;
import IxvoVan.Core.TreeTopology;
import IxvoVan.GUI.ImageBuffer;
import IxvoVan.GUI.ImagePanel;
import IxvoVan.GUI.StatusBar;
import IxvoVan.GUI.Wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Contains functionality to save/load images and snapshots, and to create new images.
 * <br>File dialogs are created from this class when loading or saving.
 */

public class FileOperations
{
    public MainWindow owner; // parent of the dialogs
    private ImageBuffer imageBuffer;
    private StatusBar statusBar;
    private Wizard wizard;
    private TreeTopology topology;
    private ImagePanel imagePanel;
    private ImageOperations imageOperations;
    private NewickCalculator newickCalculator;
    private Dimension screen;
    protected int width = 0;
    protected int height = 0;

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: Initializes self with references to other objects of caller
     *     @param owner needed for the Object reference, passed as 'this'
     *     @param imageBuffer stores the source, binarized, skeletonized, borderless image, and the magnifier contents
     *     @param wizard manages various conditions, decides what to do next
     *     @param statusBar for showing informational text at the bottom of the main window
     */
    public FileOperations (MainWindow owner, ImageBuffer imageBuffer, Wizard wizard, StatusBar statusBar) {
        this.owner = owner; // reference to calling object, used as dialog parent
        this.imageBuffer = imageBuffer;
        this.wizard = wizard;
        this.statusBar = statusBar;
        // The screen size is taken once and is used only to center the save dialogs.
        screen = Toolkit.getDefaultToolkit().getScreenSize();
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /**Opens file-chooser dialog, then loads new image.
     * The chosen path is stored in the wizard and the preferences.
     *    @return the image
     */
    public BufferedImage showOpenFileDialog() {
        BufferedImage image = null;

        // Create a file chooser
        final JFileChooser jfc = new JFileChooser();
        jfc.putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
        jfc.addChoosableFileFilter(new ImageFilter());
        jfc.setDialogTitle("Open an image file");
        // The preference may hold a file path rather than a directory. JFileChooser then opens the
        // parent directory of that file.
        jfc.setCurrentDirectory(new File(Preferences.readImgPath));
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Set up image preview
        ImageFileChooser imagePreview = new ImageFileChooser(jfc);
        jfc.addPropertyChangeListener(imagePreview);
        jfc.setAccessory(imagePreview);

        // Open dialog and wait for response
        int option = jfc.showOpenDialog(owner);
        if (option == JFileChooser.APPROVE_OPTION) {
            File file = jfc.getSelectedFile();
            String path = file.getPath();
            // The flags and preferences below are updated whatever getImage returns, so a null
            // image still marks an image as loaded.
            image = ImageLoader.getImage(path);

            wizard.blankImage = false;
            wizard.imageLoaded = true;
            wizard.imagePath = path;
            Preferences.readImgPath = path;
            if (! Preferences.writePrefs())
                System.out.println("Could not write the Preferences text file");
        }
        return image;

    } // end method showOpenFileDialog()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /**Restores a snapshot from an object previously stored on hard disk.
     * Opens file-chooser dialog, then restores the data set (tree, image, etc).
     */

    public void showOpenSnapshotDialog() {
        Point viewPosition = null;
        String path = null;
        Vector<Branch> branches = null;
        Vector<TreeNode> nodes = null;
        BufferedImage image = null;

        // Create a file chooser
        final JFileChooser jfc = new JFileChooser();
        jfc.addChoosableFileFilter(new SnapshotFilter());
        jfc.setDialogTitle("Restore from Snapshot");
        jfc.setCurrentDirectory(new File(Preferences.readSnapshotPath));

        // Open dialog and wait for response
        int option = jfc.showOpenDialog(null);
        if (option == JFileChooser.APPROVE_OPTION) {

            imagePanel.setVisible(false);

            File file = jfc.getSelectedFile();
            path = file.getPath();

            try (FileInputStream fs = new FileInputStream(file)) { // closed however the reads end
                ObjectInputStream is = new ObjectInputStream(fs); // for object serialization
                // Only classes under IxvoVan, java.lang, java.util and java.awt may be
                // deserialized from a snapshot, and everything else is rejected. A rejected class
                // ends in InvalidClassException, an IOException, which the catch below reports.
                is.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "IxvoVan.**;java.lang.*;java.util.**;java.awt.**;!*"));
                // The reads must mirror the writes in showSaveSnapshotDialog() exactly, in
                // position and in boxed type. A field added or removed in one method must change
                // at the same place in the other, or every later read gets the wrong value or a
                // ClassCastException.
                branches = (Vector<Branch>)is.readObject(); // parse data stream in the same order as writing
                nodes = (Vector<TreeNode>)is.readObject();
                // Static counters of TreeNode, Branch and Tip are part of the snapshot, so they
                // are restored along with the instance state of the loaded vectors.
                TreeNode.num = (Integer)is.readObject();
                TreeNode.signalNode = (Integer)is.readObject();
                Branch.num = (Integer)is.readObject();
                Tip.nameCnt = (Integer)is.readObject();
                viewPosition = (Point)is.readObject();

                wizard.useWizard = (Boolean)is.readObject();
                wizard.markFloodSeed = (Boolean)is.readObject();
                wizard.smallMarks = (Boolean)is.readObject();
                wizard.imageLoaded = (Boolean)is.readObject();
                wizard.isBinarized = (Boolean)is.readObject();
                wizard.isSkeletonized = (Boolean)is.readObject();
                wizard.autoSkeletonize = (Boolean)is.readObject();
                wizard.autoFlood = (Boolean)is.readObject();
                wizard.autoClean = (Boolean)is.readObject();
                wizard.showSourceImageInMagnifier = (Boolean)is.readObject();
                wizard.imageCropped = (Boolean)is.readObject();
                wizard.floodedRegionExists = (Boolean)is.readObject();
                wizard.highlightFGColorInMagnifier = (Boolean)is.readObject();
                wizard.floodFillPerformed = (Boolean)is.readObject();
                wizard.useFancyCursors = (Boolean)is.readObject();
                wizard.useOneNodeMode = (Boolean)is.readObject();
                wizard.showAllBranches = (Boolean)is.readObject();
                wizard.showTracedPaths = (Boolean)is.readObject();
                wizard.suppressTinyBranches = (Boolean)is.readObject();
                wizard.nodesStickToTree = (Boolean)is.readObject();
                wizard.floodedAreaExtracted = (Boolean)is.readObject();
                wizard.mayDiscardUserGeneratedObjects = (Boolean)is.readObject();
                wizard.blankImage = (Boolean)is.readObject();

                wizard.drawBranchLength = (Boolean)is.readObject();
                wizard.drawTaxonName = (Boolean)is.readObject();
                wizard.highlightBranchesWithoutLength = (Boolean)is.readObject();
                wizard.highlightTipsWithoutName = (Boolean)is.readObject();
                wizard.showResultFrame = (Boolean)is.readObject();
                wizard.treeIsBifurcating = (Boolean)is.readObject();
                wizard.nodesCollected = (Boolean)is.readObject();
                wizard.selectionTrimmedToBoundaries = (Boolean)is.readObject();
                wizard.topologyDeterminationFinished = (Boolean)is.readObject();

                wizard.colReplace = (Boolean)is.readObject();
                wizard.colKeep = (Boolean)is.readObject();
                wizard.colExactColor = (Boolean)is.readObject();
                wizard.colSelectionColors = (Boolean)is.readObject();
                wizard.colNumSelectionColors = (Integer)is.readObject();
                wizard.transparencyRatio = (Float)is.readObject();
                wizard.fgColorMagnifier = (Integer)is.readObject();
                wizard.treeFloodColor = (Integer)is.readObject();
                wizard.lastColorPicked = (Integer)is.readObject();
                wizard.fromColor = (Integer)is.readObject();
                wizard.toColor = (Integer)is.readObject();
                wizard.localFillColor = (Integer)is.readObject();

                wizard.treePixels = (Integer)is.readObject();
                Wizard.scaleBarLengthInPixels = (Integer)is.readObject();
                wizard.referenceNodeId = (Integer)is.readObject();
                wizard.colorDistance = (Integer)is.readObject();
                wizard.quantNumColors = (Integer)is.readObject();
                wizard.mostRecentTopologyError = (Integer)is.readObject();
                wizard.tinyBranchLength = (Integer)is.readObject();

                Wizard.manualScaleBarLength = (Double)is.readObject();
                wizard.floodSeed = (Point)is.readObject();
                wizard.latestTreeLocation = (Point)is.readObject();
                wizard.floodedPixels = (Integer)is.readObject();

                Wizard.useUserAssignedLengths = (Boolean)is.readObject();
                Wizard.useCalculatedLengths = (Boolean)is.readObject();
                Wizard.useMixedLengths = (Boolean)is.readObject();

                wizard.ratioSliderEnabled = (Boolean)is.readObject();
                wizard.colorNewickString = (Boolean)is.readObject();
                wizard.ratioSliderValue = (Integer)is.readObject();
                wizard.includeBranchLengths = (Boolean)is.readObject();
                wizard.drawingStrokeWidth = (Integer)is.readObject();
                wizard.eraserStrokeWidth = (Integer)is.readObject();
                wizard.topologyType = (Integer)is.readObject();
                wizard.useElaboratePathFinding = (Boolean)is.readObject();
                wizard.lookaheadDistance = (Integer)is.readObject();

                is.close();

                // These two are fixed after every load. The useFancyCursors value read from the
                // stream is always overwritten with false.
                Wizard.undoHistoryEmptyAfterLastSave = true;
                wizard.useFancyCursors = false;
            }

            catch(ClassNotFoundException | IOException | IllegalArgumentException e) {
                // A snapshot that cannot be read is reported and replaces no tree, image or path.
                imagePanel.setVisible(true);
                JOptionPane.showMessageDialog(owner, "The snapshot could not be restored.");
                return;
            }

            wizard.imagePath = path;
            // Drops the last four characters, the ".ser" ending, to get the base name of the
            // companion images. For example, "tree.ser" becomes "tree", and the crop is then
            // looked up as "tree_c.PNG".
            path = path.substring(0, path.length() - 4); // remove file type ending
            String newPath = path + "_c.PNG"; // filename for crop
            // Each companion PNG is optional. A file that is missing or unreadable gives null and
            // is skipped, leaving the current image in that buffer.
            image = ImageLoader.getImage(newPath);
            if (image != null) {
                // The crop was saved from the borderless image, so the border is added back before
                // the crop is displayed.
                image = imageOperations.addBorderToImage(image);
                imagePanel.issueSnapshot(image); // shows the PNG crop
            }
            newPath = path + "_b.PNG"; // filename for binarized image
            image = ImageLoader.getImage(newPath);
            if (image != null) {
                imageBuffer.storeBinarizedImage(image);
            }
            newPath = path + "_o.PNG"; // filename for original displayed image
            image = ImageLoader.getImage(newPath);
            if (image != null) {
                imageBuffer.storeSourceImage(image);
            }
            wizard.blankImage = false;
            wizard.imageLoaded = true;
            // Only the directory is kept here, while showOpenFileDialog() keeps the full file
            // path.
            Preferences.readSnapshotPath = jfc.getCurrentDirectory().toString();
            if (! Preferences.writePrefs())
                System.out.println("Could not write the Preferences text file");

            topology.issueSnapshot(branches, nodes);
            NumberUtility.setNumFractionDigits(branches);
            imagePanel.updateResultFrame(); // shows a tree, if there is any

            // The finished flag read from the stream is overridden: true for a non-empty Newick
            // expression, false for null. An empty string leaves the value read from the stream
            // unchanged.
            if (topology.getNewickExpression() != null) {
                if (! topology.getNewickExpression().equals("")) // show mark at tree
                    wizard.topologyDeterminationFinished = true;
            }
            else
                wizard.topologyDeterminationFinished = false;
            // The panel stays hidden from the start of the restore until here, while image,
            // buffers, topology and viewport are replaced. A cancelled dialog leaves it untouched.
            imagePanel.setViewportPosition(viewPosition);
            imagePanel.setVisible(true);
        }
    } // end method showOpenSnapshotDialog()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /**Opens a dialog asking for the new image's size.
     *    @return new, blank, paintable image
     */

    public BufferedImage showNewFileDialog() {


        // declare and initialize GUI elements
        final JSpinner widthSpinner = new JSpinner();
        final JSpinner heightSpinner = new JSpinner();
        widthSpinner.setMaximumSize(new Dimension(30, 20));
        heightSpinner.setMaximumSize(new Dimension(30, 20));
        // The spinners accept 1 to 1000, but only sizes from 11 to 1000 on each side pass the
        // check after OK. Smaller values reach the status message instead.
        SpinnerNumberModel model1 = new SpinnerNumberModel(1, 1, 1000, 1);
        SpinnerNumberModel model2 = new SpinnerNumberModel(1, 1, 1000, 1);
        widthSpinner.setModel(model1);
        widthSpinner.setValue(400);
        // setValue runs before the listener is attached, so the field must be set to the same
        // default by hand.
        width = 400; // default
        heightSpinner.setModel(model2);
        heightSpinner.setValue(400);
        height = 400; // default

        widthSpinner.addChangeListener( new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    // The fields track the spinners and are read only after the dialog has closed.
                    width = ((Integer)widthSpinner.getModel().getValue()).intValue();
                }
            }
        );

        heightSpinner.addChangeListener( new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    height = ((Integer)heightSpinner.getModel().getValue()).intValue();
                }
            }
        );


        Object[] message = {
                "Width/Pixels", widthSpinner,
                "Height/Pixels",
                heightSpinner,
        };

        // display the dialog
        JOptionPane pane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        pane.setLayout(new FlowLayout());
        pane.setPreferredSize(new Dimension(200, 140));
        pane.createDialog(null, "Create New Image").setVisible(true);

        // interpret the response; the value is null if the dialog was closed
        BufferedImage image = null;
        Object value = pane.getValue();
        // getValue() is null when the dialog is closed and an Integer otherwise.
        if (value instanceof Integer && (Integer)value == JOptionPane.OK_OPTION) {
            if (width > 10 && width <= 1000 && height > 10 && height <= 1000) {
                // A new TYPE_INT_ARGB image starts fully transparent. The fill makes it opaque
                // white.
                image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2 = (Graphics2D)image.getGraphics();
                g2.setColor(Color.white);
                g2.fillRect(0, 0, width, height);

                // The flags are set after reset() so that these values are the ones left in place
                // for the blank image.
                wizard.reset();
                wizard.blankImage = true;
                wizard.imageLoaded = false;
                Wizard.undoHistoryEmptyAfterLastSave = true;
            }
            else {
                statusBar.showMessage("The size must be between 10x10 and 1000x1000 pixels", null, null);
                image = null;
            }
        }
        return image;

    } // end method showNewFileDialog()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /**Opens file-chooser dialog, then saves a new image with layers, ie layers containing mark circles, branch labels,
     * taxon name labels, or the ruler. The selection is made by a boolean parameter passed to this method.
     * Though JOption can filter files, we use the native interface instead and filter .png only.
     *    @param params contains the options that the saved file shall contain (mark circles, taxon names, etc)
     */
    public void showSaveIllustrationDialog(boolean[] params) {

        boolean mayWriteFile = true;
        BufferedImage image = null;
        String fileName = "";

        FileDialog fileSaver = new FileDialog(owner, "Save Image with layers as PNG", FileDialog.SAVE);
        fileSaver.setDirectory(Preferences.writeImgPath);
        fileSaver.setFilenameFilter(new FilenameFilter(){
            public boolean accept(File dir, String name){
                // This filter only limits which existing files the dialog lists. It does not
                // constrain the typed name, which is handled below.
                return name.toLowerCase().endsWith(".png");
            }
        });
        // Centers on the screen size taken at construction. For example, a 1920x1080 screen and a
        // 400x300 dialog place it at (760, 390).
        fileSaver.setLocation((int)(screen.getWidth() - fileSaver.getWidth()) / 2,
                              (int)(screen.getHeight() - fileSaver.getHeight()) / 2); // center
        fileSaver.setVisible(true);

        if (fileSaver.getFile() == null) // dialog was cancelled
            return;

        // The check is case-sensitive. "tree" becomes "tree.png", and "tree.PNG" becomes
        // "tree.PNG.png".
        if (! fileSaver.getFile().endsWith(".png"))
            fileName = fileSaver.getFile() + ".png";
        else
            fileName = fileSaver.getFile();
        String path = fileSaver.getDirectory() + System.getProperty("file.separator") + fileName;

        File file = new File(path);
        // Only when the extension was appended here does the file on disk differ from the name the
        // dialog saw, so only then is the user asked here.
        if (! fileSaver.getFile().endsWith(".png")) { // it is not a user-given filename
            if (file.exists()) {
                Object[] options = {"Yes, overwrite", "No, do not overwrite"};
                int answer = JOptionPane.showOptionDialog(owner, "The file " + fileName + " exists. Overwrite it?",
                    path, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                // Any answer but the first button, including closing the prompt, leaves the file
                // unwritten.
                if (answer == JOptionPane.YES_OPTION)
                    mayWriteFile = true;
                else
                    mayWriteFile = false;
            }
        }
        if (mayWriteFile) {
            // The overlay holds only the layers selected in params. The border is then stripped
            // before saving.
            image = imageBuffer.getBorderlessImage(imagePanel.getOverlayImage(params));
            // The file name cannot be null here because of the early return above.
            if (fileSaver.getFile() != null) {
                new ImageSaver(image, file);
            }
            Preferences.writeImgPath = fileSaver.getDirectory();
            if (! Preferences.writePrefs())
                System.out.println("Could not write the Preferences text file");
        }
    } // end method showSaveIllustrationDialog()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /**Saves Newick expression as text file to disk */

    public void showSaveNewickDialog(String newickExpression) {
        if ( (newickExpression != null) && (! newickExpression.equals("")) ) {

            FileDialog fileSaver = new FileDialog(owner, "Save Newick Expression as Text", FileDialog.SAVE);
            fileSaver.setDirectory(Preferences.writeNewickPath);
            fileSaver.setLocation((int)(screen.getWidth() - fileSaver.getWidth()) / 2,
                                  (int)(screen.getHeight() - fileSaver.getHeight()) / 2); // center
            fileSaver.setVisible(true);

            // The path is built before the cancel check and is used only when a file was chosen.
            String path = fileSaver.getDirectory() + System.getProperty("file.separator") + fileSaver.getFile();

            if (fileSaver.getFile() != null) {
                File file = new File(path);
                try {
                    FileWriter fileWriter = new FileWriter(file);
                    fileWriter.write(newickExpression);
                    fileWriter.close();
                }
                catch(IOException e) {
                    JOptionPane.showMessageDialog(null, "The file could not be saved." );
                }
                // The directory is remembered even when writing the file failed.
                Preferences.writeNewickPath = fileSaver.getDirectory();
                if (! Preferences.writePrefs())
                    System.out.println("Could not write the Preferences text file");

            }
        }
        else
            statusBar.showMessage("Nothing to save as Newick expression is empty", null, null);

    } // end method showSaveNewickDialog()

    //----------------------------------------------------------------------------------------------------------------------------------------------------
    /**Persists a snapshot to disk (tree, image, etc). Though JOption can filter files, we use the native interface instead.
     */

    public void showSaveSnapshotDialog() {
        boolean mayWriteFile = true;
        ObjectOutputStream os = null;
        File file = null;
        FileOutputStream fs = null;

        FileDialog fileSaver = new FileDialog(owner, "Save a Snapshot", FileDialog.SAVE);
        fileSaver.setDirectory(Preferences.writeSnapshotPath);
        fileSaver.setFilenameFilter(new FilenameFilter(){
            public boolean accept(File dir, String name){
                return name.toLowerCase().endsWith(".ser");
            }
        });
        fileSaver.setLocation((int)(screen.getWidth() - fileSaver.getWidth()) / 2,
                              (int)(screen.getHeight() - fileSaver.getHeight()) / 2); // center
        fileSaver.setVisible(true);

        if (fileSaver.getFile() == null) // dialog was cancelled
            return;

        String path = fileSaver.getDirectory();
        path += fileSaver.getFile();
        // "tree" becomes "tree.ser". This test ignores case, while the overwrite test below does
        // not.
        if (! path.toLowerCase().endsWith(".ser"))
            path += ".ser";

        if (path != null) {
            file = new File(path);
            if (! fileSaver.getFile().endsWith(".ser")) { // it is not a user-given filename
                // ask the user whether overwriting is OK
                if (file.exists()) {
                    Object[] options = {"Yes, overwrite", "No, do not overwrite"};
                    int answer = JOptionPane.showOptionDialog(owner, "The file " + file + " exists. Overwrite it?",
                      path, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                    if (answer == JOptionPane.YES_OPTION)
                        mayWriteFile = true;
                    else
                        mayWriteFile = false;
                }
            }
        }

        if (mayWriteFile) {
            // Handling Object: serializing, marshalling, making persistent; need a stream to guide the serialization
            try {
                fs = new FileOutputStream(file);
                os = new ObjectOutputStream(fs);
                // writeObject autoboxes the primitive fields, so a boolean goes out as Boolean, an
                // int as Integer and a float as Float. Changing a field's type changes the stream,
                // and the matching cast in showOpenSnapshotDialog() must change with it.
                os.writeObject(topology.getBranches());
                os.writeObject(topology.getNodes());
                os.writeObject(TreeNode.num); // the numbering
                os.writeObject(TreeNode.signalNode);
                os.writeObject(Branch.num);
                os.writeObject(Tip.nameCnt);
                // the sequence shall not be changed, as showOpenSnapshotDialog() reads in the same order
                os.writeObject(imagePanel.getViewportPosition());
                os.writeObject(wizard.useWizard);
                os.writeObject(wizard.markFloodSeed);
                os.writeObject(wizard.smallMarks);
                os.writeObject(wizard.imageLoaded);
                os.writeObject(wizard.isBinarized);
                os.writeObject(wizard.isSkeletonized);
                os.writeObject(wizard.autoSkeletonize);
                os.writeObject(wizard.autoFlood);
                os.writeObject(wizard.autoClean);
                os.writeObject(wizard.showSourceImageInMagnifier);
                os.writeObject(wizard.imageCropped);
                os.writeObject(wizard.floodedRegionExists);
                os.writeObject(wizard.highlightFGColorInMagnifier);
                os.writeObject(wizard.floodFillPerformed);
                os.writeObject(wizard.useFancyCursors);
                os.writeObject(wizard.useOneNodeMode);
                os.writeObject(wizard.showAllBranches);
                os.writeObject(wizard.showTracedPaths);
                os.writeObject(wizard.suppressTinyBranches);
                os.writeObject(wizard.nodesStickToTree);
                os.writeObject(wizard.floodedAreaExtracted);
                os.writeObject(wizard.mayDiscardUserGeneratedObjects);
                os.writeObject(wizard.blankImage);

                os.writeObject(wizard.drawBranchLength);
                os.writeObject(wizard.drawTaxonName);
                os.writeObject(wizard.highlightBranchesWithoutLength);
                os.writeObject(wizard.highlightTipsWithoutName);
                os.writeObject(wizard.showResultFrame);
                os.writeObject(wizard.treeIsBifurcating);
                os.writeObject(wizard.nodesCollected);
                os.writeObject(wizard.selectionTrimmedToBoundaries);
                os.writeObject(wizard.topologyDeterminationFinished);

                os.writeObject(wizard.colReplace);
                os.writeObject(wizard.colKeep);
                os.writeObject(wizard.colExactColor);
                os.writeObject(wizard.colSelectionColors);
                os.writeObject(wizard.colNumSelectionColors);
                os.writeObject(wizard.transparencyRatio);
                os.writeObject(wizard.fgColorMagnifier);
                os.writeObject(wizard.treeFloodColor);
                os.writeObject(wizard.lastColorPicked);
                os.writeObject(wizard.fromColor);
                os.writeObject(wizard.toColor);
                os.writeObject(wizard.localFillColor);

                os.writeObject(wizard.treePixels);
                os.writeObject(Wizard.scaleBarLengthInPixels);
                os.writeObject(wizard.referenceNodeId);
                os.writeObject(wizard.colorDistance);
                os.writeObject(wizard.quantNumColors);
                os.writeObject(wizard.mostRecentTopologyError);
                os.writeObject(wizard.tinyBranchLength);

                os.writeObject(Wizard.manualScaleBarLength);
                os.writeObject(wizard.floodSeed);
                os.writeObject(wizard.latestTreeLocation);
                os.writeObject(wizard.floodedPixels);

                os.writeObject(Wizard.useUserAssignedLengths);
                os.writeObject(Wizard.useCalculatedLengths);
                os.writeObject(Wizard.useMixedLengths);

                os.writeObject(wizard.ratioSliderEnabled);
                os.writeObject(wizard.colorNewickString);
                os.writeObject(wizard.ratioSliderValue);
                os.writeObject(wizard.includeBranchLengths);
                os.writeObject(wizard.drawingStrokeWidth);
                os.writeObject(wizard.eraserStrokeWidth);
                os.writeObject(wizard.topologyType);
                os.writeObject(wizard.useElaboratePathFinding);
                os.writeObject(wizard.lookaheadDistance);

                os.close(); // flushes the last writes

                // Both flags are set only if every preceding write succeeded.
                Wizard.undoHistoryEmptyAfterLastSave = true;
                wizard.imagePath = path;
            }
            catch(IOException e) {
                // A failed write is reported, its partial file is removed, and no companion PNGs
                // or directory are saved.
                System.out.println("Could not write Branches");
                if (fs != null) {
                    try {
                        fs.close();
                    }
                    catch(IOException closeError) {}
                    file.delete();
                }
                JOptionPane.showMessageDialog(owner, "The snapshot could not be saved.");
                return;
            }

            // Strips ".ser" so that the companions share the base name that
            // showOpenSnapshotDialog() derives. "tree.ser" yields tree_b.PNG, tree_c.PNG and
            // tree_o.PNG.
            path = path.substring(0, path.length() - 4); // remove file type ending
            String newPath = path + "_b.PNG"; // filename for binarized image
            file = new File(newPath);
            // An image that is absent writes no file, and the loader skips a missing companion.
            if (imageBuffer.getBinarizedImage() != null) {
                new ImageSaver(imageBuffer.getBinarizedImage(), file);
            }
            newPath = path + "_c.PNG"; // filename for crop
            file = new File(newPath);
            if (imageBuffer.getBorderlessImage() != null) {
                new ImageSaver(imageBuffer.getBorderlessImage(), file);
            }
            newPath = path + "_o.PNG"; // filename for original displayed image
            file = new File(newPath);
            if (imageBuffer.getSourceImage() != null) {
                new ImageSaver(imageBuffer.getSourceImage(), file);
            }
            Preferences.writeSnapshotPath = fileSaver.getDirectory();
            if (! Preferences.writePrefs())
                System.out.println("Could not write the Preferences text file");
        }
    } // end method showSaveSnapshotDialog()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Saves an image that contains some pixel data (can be smaller than the whole image data set)
     * to a .png file in the protocol directory.
     *    @param name the file name without extension
     *    @param portion The portion of the image to save
     */
    public void saveProtocolImage(String name, BufferedImage portion) {

        // For example, the name "step1" is written as step1.png inside the protocol directory.
        File file = new File(Preferences.protocolPath + File.separator + name + ".png");
        new ImageSaver(portion, file);

    } // end method saveProtocolImage()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /**Creates clean deep copy of any object of class Serializable, using Object serialization
     * @param o the object to be copied
     * @return ret a copy of the object
     */

    public static Object seriaCopy(Object o) throws IOException, ClassNotFoundException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(o);
        os.flush();

        // The bytes are read back before either stream is closed, so the copy comes from the
        // buffer just written.
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        ObjectInputStream is = new ObjectInputStream(in);
        Object ret = is.readObject();

        is.close();
        os.close();

        return ret;

    } // end method seriaCopy()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Setter for object references passed from caller.
     *     @param tt refers to object of class TreeTopology
     *     @param ip refers to the ImagePanel
     *     @param iop refers to object of class ImageOperations
     */
    public void setObjectReferences(TreeTopology tt, ImagePanel ip, ImageOperations iop) {
        // all references here to classes not passed through constructor
        topology = tt;
        imagePanel = ip;
        imageOperations = iop;
    } // end method setObjectReferences()

} // end class FileOperations
