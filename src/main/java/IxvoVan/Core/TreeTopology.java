package IxvoVan.Core;

import java.util.Vector;

/**
 * Holds the tree: its branches and its nodes.
 */

public class TreeTopology
{
    private Vector<Branch> branches = new Vector<Branch>();
    private Vector<TreeNode> nodes = new Vector<TreeNode>();
    private NewickCalculator newickCalculator = new NewickCalculator();

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the branches of the tree */
    public Vector<Branch> getBranches() {
        return branches;
    } // end method getBranches()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the nodes of the tree */
    public Vector<TreeNode> getNodes() {
        return nodes;
    } // end method getNodes()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Replaces the tree, e.g. with one restored from a snapshot.
     *     @param branches the new branches
     *     @param nodes the new nodes
     */
    public void issueSnapshot(Vector<Branch> branches, Vector<TreeNode> nodes) {
        this.branches = branches;
        this.nodes = nodes;
    } // end method issueSnapshot()

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** @return the Newick expression of the tree, or null when it has no branch */
    public String getNewickExpression() {
        if (branches.isEmpty())
            return null;
        return newickCalculator.getNewickExpression(branches, nodes);
    } // end method getNewickExpression()

} // end class TreeTopology
