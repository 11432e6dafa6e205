package IxvoVan.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * The preview of a file chooser: shows the selected image scaled to fit its box.
 */

public class ImageFileChooser extends JComponent implements PropertyChangeListener
{
    private JFileChooser chooser;
    private BufferedImage image; // the selected image, or null

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: an empty preview.
     *     @param chooser the file chooser whose selection is shown
     */
    public ImageFileChooser(JFileChooser chooser) {
        this.chooser = chooser;
        setPreferredSize(new Dimension(160, 160));
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Loads the selected file when the selection changes; nothing is shown for other files. */
    public void propertyChange(PropertyChangeEvent e) {
        if (! JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName()))
            return;
        File file = chooser.getSelectedFile();
        image = (file != null && file.isFile() && new ImageFilter().accept(file)) ? ImageLoader.getImage(file.getPath()) : null;
        repaint();
    } // end method propertyChange()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Draws the image scaled to fit, centred. */
    protected void paintComponent(Graphics g) {
        if (image == null)
            return;
        double scale = Math.min((double)getWidth() / image.getWidth(), (double)getHeight() / image.getHeight());
        int w = (int)(image.getWidth() * scale);
        int h = (int)(image.getHeight() * scale);
        g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
    } // end method paintComponent()

} // end class ImageFileChooser
