package IxvoVan.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes an image as a PNG file; a failure is printed, not thrown.
 */

public class ImageSaver
{

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: writes the image.
     *     @param image the image
     *     @param file the PNG file
     */
    public ImageSaver(BufferedImage image, File file) {
        try {
            ImageIO.write(image, "png", file);
        }
        catch (IOException | IllegalArgumentException e) {
            System.out.println("Could not write " + file + ": " + e);
        }
    }

} // end class ImageSaver
