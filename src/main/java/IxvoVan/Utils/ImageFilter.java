package IxvoVan.Utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a file chooser list folders and image files.
 */

public class ImageFilter extends FileFilter
{

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return true for folders and png, jpg, jpeg, gif and bmp files */
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp)");
    } // end method accept()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the filter's name in the chooser */
    public String getDescription() {
        return "Images (png, jpg, gif, bmp)";
    } // end method getDescription()

} // end class ImageFilter
