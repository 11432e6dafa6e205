package IxvoVan.GUI;

import IxvoVan.Core.Branch;
import IxvoVan.Core.ImageOperations;
import IxvoVan.Core.Tip;
import IxvoVan.Core.TreeNode;
import IxvoVan.Core.TreeTopology;
import IxvoVan.Utils.NumberUtility;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the image (with its border) in a scrollable view, and the tree's Newick expression in a
 * result window.
 */

public class ImagePanel extends JScrollPane
{
    private ImageBuffer imageBuffer;
    private TreeTopology topology;
    private JLabel imageLabel = new JLabel();
    private JFrame resultFrame; // made on first use
    private JTextArea resultText;

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: an empty view.
     *     @param imageBuffer receives the shown image
     *     @param topology the tree whose expression and layers are shown
     */
    public ImagePanel(ImageBuffer imageBuffer, TreeTopology topology) {
        this.imageBuffer = imageBuffer;
        this.topology = topology;
        setViewportView(imageLabel);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Shows an image and hands it to the ImageBuffer as the shown image.
     *     @param image the image, border included
     */
    public void issueSnapshot(BufferedImage image) {
        imageBuffer.storeShownImage(image);
        imageLabel.setIcon(new ImageIcon(image));
        revalidate();
        repaint();
    } // end method issueSnapshot()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the view position of the viewport */
    public Point getViewportPosition() {
        return getViewport().getViewPosition();
    } // end method getViewportPosition()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @param position the new view position of the viewport */
    public void setViewportPosition(Point position) {
        getViewport().setViewPosition(position);
    } // end method setViewportPosition()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Shows the tree's Newick expression in the result window, when there is one. */
    public void updateResultFrame() {
        String newick = topology.getNewickExpression();
        if (newick == null)
            return;
        if (resultFrame == null) {
            resultText = new JTextArea(4, 40);
            resultText.setLineWrap(true);
            resultFrame = new JFrame("Newick Expression");
            resultFrame.add(new JScrollPane(resultText));
            resultFrame.pack();
        }
        resultText.setText(newick);
        resultFrame.setVisible(true);
    } // end method updateResultFrame()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Draws the chosen layers on a copy of the shown image.
     *     @param params [0] mark circles at the nodes, [1] branch lengths, [2] taxon names, [3] the ruler
     *     @return the copy, or null when no image is shown
     */
    public BufferedImage getOverlayImage(boolean[] params) {
        BufferedImage shown = imageBuffer.getShownImage();
        if (shown == null)
            return null;
        BufferedImage overlay = new BufferedImage(shown.getWidth(), shown.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = overlay.createGraphics();
        g2.drawImage(shown, 0, 0, null);
        g2.setColor(Color.red);
        for (TreeNode node : topology.getNodes()) {
            Point p = node.position;
            if (params[0])
                g2.drawOval(p.x - 4, p.y - 4, 8, 8);
            if (params[2] && node instanceof Tip)
                g2.drawString(((Tip)node).name, p.x + 7, p.y + 4);
        }
        for (Branch branch : topology.getBranches()) {
            if (params[1] && branch.length != null)
                g2.drawString(NumberUtility.format(branch.length), (branch.node1.position.x + branch.node2.position.x) / 2,
                              (branch.node1.position.y + branch.node2.position.y) / 2);
        }
        if (params[3]) {
            int x = ImageOperations.BORDER + 10;
            int y = shown.getHeight() - ImageOperations.BORDER - 10;
            g2.fillRect(x, y, Wizard.scaleBarLengthInPixels, 2);
            g2.drawString(NumberUtility.format(Wizard.manualScaleBarLength), x, y - 4);
        }
        g2.dispose();
        return overlay;
    } // end method getOverlayImage()

} // end class ImagePanel
