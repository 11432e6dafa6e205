package IxvoVan.Core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Operations on whole images.
 */

public class ImageOperations
{
    public static final int BORDER = 20; // the width of the white border around the shown image

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Puts a white border around an image.
     *     @param image the image
     *     @return a new image, larger by the border on every side
     */
    public BufferedImage addBorderToImage(BufferedImage image) {
        BufferedImage bordered = new BufferedImage(image.getWidth() + 2 * BORDER, image.getHeight() + 2 * BORDER,
                                                   BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bordered.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, bordered.getWidth(), bordered.getHeight());
        g2.drawImage(image, BORDER, BORDER, null);
        g2.dispose();
        return bordered;
    } // end method addBorderToImage()

} // end class ImageOperations
