package IxvoVan.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Loads images from files.
 */

public class ImageLoader
{

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @param path the image file
     *  @return the image, or null when the file is missing or unreadable
     */
    public static BufferedImage getImage(String path) {
        try {
            return ImageIO.read(new File(path));
        }
        catch (IOException e) {
            return null;
        }
    } // end method getImage()

} // end class ImageLoader
