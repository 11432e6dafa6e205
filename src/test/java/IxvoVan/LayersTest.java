/*
 * Checks Save Image with Layers by ticking one layer at a time in its option pane, answering the
 * save dialog and reading the written PNG back, and checks that saveProtocolImage writes a PNG
 * named after its step into Preferences.protocolPath. The pixel probes rely on the 20-pixel
 * border, so a point in the saved image sits 20 pixels further right and down in the shown image.
 */
package IxvoVan;

import static IxvoVan.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import IxvoVan.Core.MainWindow;
import IxvoVan.Utils.Preferences;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * Save Image with Layers and saveProtocolImage.
 */

public class LayersTest
{
    private static final int WHITE = 0xffffffff;

    /** Saves the image with one layer checked and reads the PNG back. */
    private BufferedImage saveWithLayer(MainWindow window, File dir, String name, String layer) throws Exception {
        // The click thread stays blocked until both the option pane and the FileDialog are
        // answered, so it is joined only after save.
        Thread click = click(window, "Save Image with Layers…");
        JOptionPane pane = find(JOptionPane.class);
        run(() -> {
            // Every element of the pane's message is a layer checkbox, and only the one whose text
            // equals layer is left selected.
            for (Object box : (Object[])pane.getMessage())
                ((JCheckBox)box).setSelected(((JCheckBox)box).getText().equals(layer));
            pane.setValue(JOptionPane.OK_OPTION);
        });
        save(dir, name);
        click.join(10000);
        // The name is typed without an extension, and the file is read back as name plus ".png".
        return ImageIO.read(new File(dir, name + ".png"));
    }

    /** @return whether the area right of tip A, where its name goes, holds anything but white */
    private boolean hasNameOfA(BufferedImage image) {
        // The box x 187..209, y 30..44 lies just right of tip A, which sits at (180, 40) in
        // saved-image coordinates.
        for (int x = 187; x < 210; x++)
            for (int y = 30; y < 45; y++)
                if (image.getRGB(x, y) != WHITE)
                    return true;
        return false;
    }

    @Test
    public void saveImageWithLayersDrawsOnlyTheChosenLayers() throws Exception {
        File dir = Files.createTempDirectory("layers").toFile();
        MainWindow window = start();
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 300, 200);
        window.imagePanel.issueSnapshot(window.imageOperations.addBorderToImage(image));
        addTree(window.topology); // tip A at (200, 60) of the shown image, (180, 40) of the saved one

        BufferedImage marks = saveWithLayer(window, dir, "marks", "Marks");
        BufferedImage names = saveWithLayer(window, dir, "names", "Taxon names");
        assertEquals(300, marks.getWidth());
        assertEquals(200, marks.getHeight());
        // (184, 40) is 4 pixels right of A's centre: it is covered by the circle in the Marks
        // layer and blank when only names are drawn.
        assertNotEquals(WHITE, marks.getRGB(184, 40)); // the circle around A
        assertFalse(hasNameOfA(marks));
        assertEquals(WHITE, names.getRGB(184, 40));
        assertTrue(hasNameOfA(names));
        // (204, 60) is the same point in the shown image; if it stays white, the layers were drawn
        // into a separate image rather than onto the shown one.
        assertEquals(WHITE, window.imageBuffer.getShownImage().getRGB(204, 60));
    }

    @Test
    public void saveProtocolImageWritesIntoTheProtocolFolder() throws Exception {
        File dir = Files.createTempDirectory("protocol").toFile();
        Preferences.protocolPath = dir.getPath();
        // Reading back a 12-pixel width confirms that the file got a .png name and was written
        // into the folder set above.
        start().fileOperations.saveProtocolImage("step1", new BufferedImage(12, 8, BufferedImage.TYPE_INT_ARGB));
        assertEquals(12, ImageIO.read(new File(dir, "step1.png")).getWidth());
    }

} // end class LayersTest
