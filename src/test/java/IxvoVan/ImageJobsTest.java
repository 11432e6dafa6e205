/*
 * Checks the File menu's New Image and Open Image items through a real main window, answering
 * their dialogs from the test thread with GuiDriver. Each test starts its own window and reads the
 * results from the image buffer, the wizard flags, the status bar and, for Open Image, from the
 * preferences file that was written into the temporary home folder.
 */
package IxvoVan;

import static IxvoVan.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import IxvoVan.Core.MainWindow;
import IxvoVan.Utils.Preferences;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

/**
 * New Image and Open Image, through the File menu.
 */

public class ImageJobsTest
{

    /** Answers the New Image dialog with a size. */
    private void newImage(MainWindow window, int width, int height) throws Exception {
        // The click thread stays blocked inside doClick until the option pane closes, so the pane
        // is answered below and the thread is joined only after that.
        Thread click = click(window, "New Image…");
        JOptionPane pane = find(JOptionPane.class);
        // Elements 1 and 3 of the pane's message array are the width and height spinners.
        Object[] message = (Object[])pane.getMessage();
        run(() -> {
            ((JSpinner)message[1]).setValue(width);
            ((JSpinner)message[3]).setValue(height);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        click.join(10000);
    }

    @Test
    public void newImageIsWhiteWithBorderAndOutOfRangeSizeIsRefused() throws Exception {
        MainWindow window = start();
        newImage(window, 300, 200);
        BufferedImage source = window.imageBuffer.getSourceImage();
        assertEquals(300, source.getWidth());
        assertEquals(200, source.getHeight());
        assertEquals(0xffffffff, source.getRGB(150, 100));
        // The shown image is 40 pixels wider than the source because it has a 20-pixel border on
        // each side: 300 + 2 * 20 = 340.
        assertEquals(340, window.imageBuffer.getShownImage().getWidth());
        assertTrue(window.wizard.blankImage);

        // 5x5 is under the 10x10 minimum, so the size is refused and the same source image object
        // must still be in place.
        newImage(window, 5, 5);
        assertEquals("The size must be between 10x10 and 1000x1000 pixels", window.statusBar.getText());
        assertSame(source, window.imageBuffer.getSourceImage());
    }

    @Test
    public void openImageShowsItAndRemembersThePath() throws Exception {
        File dir = Files.createTempDirectory("img").toFile();
        File file = new File(dir, "tree.png");
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xff0000);
        ImageIO.write(image, "png", file);

        MainWindow window = start();
        Thread click = click(window, "Open Image…");
        choose(file);
        click.join(10000);
        // The pixel was written without alpha as 0xff0000 and comes back from the PNG as opaque
        // 0xffff0000; in the shown image it sits at (25, 25), shifted by the 20-pixel border.
        assertEquals(0xffff0000, window.imageBuffer.getSourceImage().getRGB(5, 5));
        assertEquals(0xffff0000, window.imageBuffer.getShownImage().getRGB(25, 25));
        assertTrue(window.wizard.imageLoaded);

        // Clearing the field first means the assertion can only pass on the value that readPrefs
        // loads from the preferences file.
        Preferences.readImgPath = null;
        Preferences.readPrefs(); // as the next start does
        assertEquals(file.getPath(), Preferences.readImgPath);
    }

} // end class ImageJobsTest
