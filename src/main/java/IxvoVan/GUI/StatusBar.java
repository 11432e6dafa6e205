package IxvoVan.GUI;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The line of informational text at the bottom of the main window.
 */

public class StatusBar extends JLabel
{
    private Color defaultColor;

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: an empty status line. */
    public StatusBar() {
        super(" ");
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        defaultColor = getForeground();
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Shows a message.
     *     @param text the message
     *     @param color the text colour, null for the default
     *     @param icon the icon beside the text, null for none
     */
    public void showMessage(String text, Color color, Icon icon) {
        setText(text);
        setForeground((color != null) ? color : defaultColor);
        setIcon(icon);
    } // end method showMessage()

} // end class StatusBar
