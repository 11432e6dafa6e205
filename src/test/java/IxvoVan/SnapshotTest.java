/*
 * Checks snapshots. Saving writes tree.ser plus three PNG files, a second save under the same name
 * asks before overwriting, and restoring into a fresh window brings back the tree, the wizard
 * settings, the viewport and the images. It also checks that a failed write and a disallowed class
 * each show a message without changing state, and that seriaCopy makes a deep copy in which shared
 * nodes stay shared.
 */
package IxvoVan;

import static IxvoVan.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import IxvoVan.Core.Branch;
import IxvoVan.Core.MainWindow;
import IxvoVan.Core.TreeNode;
import IxvoVan.Core.TreeTopology;
import IxvoVan.GUI.Wizard;
import IxvoVan.Utils.FileOperations;
import IxvoVan.Utils.NumberUtility;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * Save Snapshot, Restore Snapshot and seriaCopy.
 */

public class SnapshotTest
{

    @Test
    public void snapshotRoundTripRestoresTreeStateAndImages() throws Exception {
        File dir = Files.createTempDirectory("snap").toFile();
        MainWindow first = start();
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(10, 10, 0xff00ff00);
        first.imageBuffer.storeSourceImage(image);
        first.imagePanel.issueSnapshot(first.imageOperations.addBorderToImage(image));
        first.imageBuffer.storeBinarizedImage(new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB));
        first.imagePanel.setViewportPosition(new Point(5, 6));
        addTree(first.topology);
        // These are non-default values, so each later assertion can only pass if the value was
        // carried by the snapshot.
        first.wizard.smallMarks = true;
        first.wizard.colNumSelectionColors = 7;
        first.wizard.transparencyRatio = 0.25f;
        first.wizard.floodSeed = new Point(3, 4);
        Wizard.manualScaleBarLength = 2.5;
        // TreeNode.num is a static counter; its value at save time is kept so it can be compared
        // after the restore.
        int nodeNum = TreeNode.num;
        Thread click = click(first, "Save Snapshot…");
        save(dir, "tree");
        click.join(10000);
        // Beside the .ser file, the save writes three PNG files whose names add _b, _c and _o to
        // the base name.
        for (String name : new String[] {"tree.ser", "tree_b.PNG", "tree_c.PNG", "tree_o.PNG"})
            assertTrue(new File(dir, name).exists(), name);

        // the same name again, without ".ser": the answer No keeps the file
        File ser = new File(dir, "tree.ser");
        byte[] saved = Files.readAllBytes(ser.toPath());
        // Changing a setting means a new save would produce different bytes, so identical bytes
        // afterwards prove the file was not rewritten.
        first.wizard.smallMarks = false;
        click = click(first, "Save Snapshot…");
        save(dir, "tree");
        JOptionPane question = find(JOptionPane.class);
        // The pane's value is set to the text of its No option, and the code answers that by
        // leaving the existing file alone.
        run(() -> question.setValue("No, do not overwrite"));
        click.join(10000);
        assertArrayEquals(saved, Files.readAllBytes(ser.toPath()));

        // The static counter, the scale bar length and the fraction digits (reset with an empty
        // branch list) are cleared, so the values seen after the restore must come from the
        // snapshot.
        TreeNode.num = 0;
        Wizard.manualScaleBarLength = 0;
        NumberUtility.setNumFractionDigits(new Vector<Branch>());
        MainWindow second = start();
        click = click(second, "Restore Snapshot…");
        choose(ser);
        click.join(10000);
        assertEquals("(A:0.50,B:1.25,C);", second.topology.getNewickExpression());
        // The restored expression is also shown in a JTextArea in one of the showing windows.
        assertEquals("(A:0.50,B:1.25,C);", find(JTextArea.class).getText());
        assertEquals(nodeNum, TreeNode.num);
        assertTrue(second.wizard.smallMarks);
        assertEquals(7, second.wizard.colNumSelectionColors);
        assertEquals(0.25f, second.wizard.transparencyRatio);
        assertEquals(2.5, Wizard.manualScaleBarLength);
        assertEquals(new Point(3, 4), second.wizard.floodSeed);
        assertEquals(new Point(5, 6), second.imagePanel.getViewportPosition());
        assertEquals(0xff00ff00, second.imageBuffer.getSourceImage().getRGB(10, 10));
        // (30, 30) in the shown image is source pixel (10, 10) plus the 20-pixel border, and 300 +
        // 40 gives the width of 340.
        assertEquals(0xff00ff00, second.imageBuffer.getShownImage().getRGB(30, 30));
        assertEquals(340, second.imageBuffer.getShownImage().getWidth());
        assertEquals(300, second.imageBuffer.getBinarizedImage().getWidth());
    }

    @Test
    public void snapshotThatCannotBeWrittenIsReportedAndLeavesNoFiles() throws Exception {
        File dir = Files.createTempDirectory("full").toFile();
        Path ser = new File(dir, "tree.ser").toPath();
        // Linking tree.ser to /dev/full makes every write into it fail with no space left, as it
        // would on a full disk.
        Files.createSymbolicLink(ser, Paths.get("/dev/full")); // a full disk
        MainWindow window = start();
        // 340x240 is the bordered size of a 300x200 image.
        window.imagePanel.issueSnapshot(new BufferedImage(340, 240, BufferedImage.TYPE_INT_ARGB));
        addTree(window.topology);
        Thread click = click(window, "Save Snapshot…");
        save(dir, "tree.ser");
        JOptionPane message = find(JOptionPane.class);
        assertEquals("The snapshot could not be saved.", message.getMessage());
        run(() -> message.setValue(JOptionPane.OK_OPTION));
        click.join(10000);
        // NOFOLLOW_LINKS checks the link itself, which the failed save has removed; no tree_c.PNG
        // may be left behind either.
        assertFalse(Files.exists(ser, LinkOption.NOFOLLOW_LINKS));
        assertFalse(new File(dir, "tree_c.PNG").exists());
    }

    @Test
    public void snapshotWithAClassOutsideTheFilterIsReportedAndKeepsTheTree() throws Exception {
        File file = File.createTempFile("bad", ".ser");
        try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file))) {
            // The stream holds a Vector containing a java.io.File, a class that the restore does
            // not admit.
            os.writeObject(new Vector<Object>(List.of(new File("x"))));
        }
        MainWindow window = start();
        addTree(window.topology);
        Thread click = click(window, "Restore Snapshot…");
        choose(file);
        JOptionPane message = find(JOptionPane.class);
        assertEquals("The snapshot could not be restored.", message.getMessage());
        run(() -> message.setValue(JOptionPane.OK_OPTION));
        click.join(10000);
        // The tree added before the restore attempt must be unchanged, and the image panel must
        // still be visible.
        assertEquals("(A:0.50,B:1.25,C);", window.topology.getNewickExpression());
        assertTrue(window.imagePanel.isVisible());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void seriaCopyIsDeepAndKeepsSharedNodesShared() throws Exception {
        TreeTopology topology = new TreeTopology();
        addTree(topology);
        Vector<Branch> copy = (Vector<Branch>)FileOperations.seriaCopy(topology.getBranches());
        // In addTree, root is node1 of every branch. The copy has a root of its own, yet branches
        // 0 and 1 of the copy still point at the same object.
        assertNotSame(topology.getBranches().get(0).node1, copy.get(0).node1);
        assertSame(copy.get(0).node1, copy.get(1).node1);
        assertEquals(0.5, copy.get(0).length);
    }

} // end class SnapshotTest
