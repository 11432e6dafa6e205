package IxvoVan.GUI;

import IxvoVan.Core.ImageOperations;

import java.awt.image.BufferedImage;

/**
 * Holds the source image, the binarized image and the image the panel shows (which has a border).
 */

public class ImageBuffer
{
    private BufferedImage sourceImage;
    private BufferedImage binarizedImage;
    private BufferedImage shownImage;

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @param image the source image, as loaded or created */
    public void storeSourceImage(BufferedImage image) {
        sourceImage = image;
    } // end method storeSourceImage()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the source image, or null */
    public BufferedImage getSourceImage() {
        return sourceImage;
    } // end method getSourceImage()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @param image the binarized image */
    public void storeBinarizedImage(BufferedImage image) {
        binarizedImage = image;
    } // end method storeBinarizedImage()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the binarized image, or null */
    public BufferedImage getBinarizedImage() {
        return binarizedImage;
    } // end method getBinarizedImage()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @param image the image the panel shows, border included */
    public void storeShownImage(BufferedImage image) {
        shownImage = image;
    } // end method storeShownImage()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the image the panel shows, or null */
    public BufferedImage getShownImage() {
        return shownImage;
    } // end method getShownImage()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the shown image without its border, or null */
    public BufferedImage getBorderlessImage() {
        return getBorderlessImage(shownImage);
    } // end method getBorderlessImage()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @param image an image with the border
     *  @return that image without its border, or null for null
     */
    public BufferedImage getBorderlessImage(BufferedImage image) {
        if (image == null)
            return null;
        int b = ImageOperations.BORDER;
        return image.getSubimage(b, b, image.getWidth() - 2 * b, image.getHeight() - 2 * b);
    } // end method getBorderlessImage()

} // end class ImageBuffer
