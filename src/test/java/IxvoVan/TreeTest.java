/*
 * Checks the Newick expression that a TreeTopology builds from its branches, and the Save Newick
 * Expression item, which writes that expression to a file or, for an empty tree, refuses with a
 * status message.
 */
package IxvoVan;

import static IxvoVan.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import IxvoVan.Core.Branch;
import IxvoVan.Core.MainWindow;
import IxvoVan.Core.Tip;
import IxvoVan.Core.TreeNode;
import IxvoVan.Core.TreeTopology;
import IxvoVan.Utils.NumberUtility;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The tree's Newick expression and Save Newick Expression.
 */

public class TreeTest
{

    @Test
    public void saveNewickWritesTheExpressionAndRefusesAnEmptyTree() throws Exception {
        File dir = Files.createTempDirectory("newick").toFile();
        MainWindow window = start();
        addTree(window.topology);
        Thread click = click(window, "Save Newick Expression…");
        // The typed name includes .txt and the file is read under exactly that name; its whole
        // content is the expression.
        save(dir, "tree.txt");
        click.join(10000);
        assertEquals("(A:0.50,B:1.25,C);", Files.readString(new File(dir, "tree.txt").toPath()));

        window.topology.issueSnapshot(new Vector<Branch>(), new Vector<TreeNode>());
        // An empty tree opens no dialog, so the click thread finishes by itself and join only
        // waits for it.
        click(window, "Save Newick Expression…").join(10000);
        assertEquals("Nothing to save as Newick expression is empty", window.statusBar.getText());
    }

    @Test
    public void newickFollowsTheBranchesFromTheFirstInnerNode() {
        Tip a = new Tip(new Point(), "A");
        Tip b = new Tip(new Point(), "B");
        Tip c = new Tip(new Point(), "C");
        // root is the first node in the list that is not a Tip, so the expression starts from root
        // even though the first branch names inner before it.
        TreeNode root = new TreeNode(new Point());
        TreeNode inner = new TreeNode(new Point());
        Vector<TreeNode> nodes = new Vector<TreeNode>(List.of(a, b, c, root, inner));
        Vector<Branch> branches = new Vector<Branch>(List.of(
            new Branch(inner, root, 2.0), // either end may be the parent
            new Branch(inner, a, 0.125), new Branch(b, inner, null), new Branch(root, c, 1.0)));
        TreeTopology topology = new TreeTopology();
        topology.issueSnapshot(branches, nodes);
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator
            // The number of digits follows the branches: three here because 0.125 needs three,
            // against two ("0.50") for addTree's tree. Under the German locale, dots must still
            // appear.
            NumberUtility.setNumFractionDigits(branches);
            assertEquals("((A:0.125,B):2.000,C:1.000);", topology.getNewickExpression());
        }
        finally {
            // Restoring the saved locale keeps the German setting from leaking into later tests.
            Locale.setDefault(locale);
        }
    }

} // end class TreeTest
