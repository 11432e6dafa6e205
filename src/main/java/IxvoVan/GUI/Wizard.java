package IxvoVan.GUI;

import java.awt.Point;

/**
 * The program's state: settings that last the whole session, and the state of the image at hand,
 * which reset() puts back for a new image. Snapshots carry every field.
 */

public class Wizard
{
    // settings
    public boolean useWizard, markFloodSeed, smallMarks, autoSkeletonize, autoFlood, autoClean;
    public boolean showSourceImageInMagnifier, highlightFGColorInMagnifier, useFancyCursors, useOneNodeMode;
    public boolean showAllBranches, showTracedPaths, suppressTinyBranches, nodesStickToTree;
    public boolean drawBranchLength, drawTaxonName, highlightBranchesWithoutLength, highlightTipsWithoutName;
    public boolean showResultFrame, colReplace, colKeep, colExactColor, colSelectionColors;
    public boolean ratioSliderEnabled, colorNewickString, includeBranchLengths, useElaboratePathFinding;
    public int colNumSelectionColors, fgColorMagnifier, treeFloodColor, fromColor, toColor, localFillColor;
    public int colorDistance, quantNumColors, tinyBranchLength, ratioSliderValue, drawingStrokeWidth;
    public int eraserStrokeWidth, topologyType, lookaheadDistance;
    public float transparencyRatio;
    public static boolean useUserAssignedLengths, useCalculatedLengths, useMixedLengths;
    public static boolean undoHistoryEmptyAfterLastSave = true;

    // state of the image at hand, set by reset()
    public boolean imageLoaded, blankImage, isBinarized, isSkeletonized, imageCropped, floodedRegionExists;
    public boolean floodFillPerformed, floodedAreaExtracted, mayDiscardUserGeneratedObjects, treeIsBifurcating;
    public boolean nodesCollected, selectionTrimmedToBoundaries, topologyDeterminationFinished;
    public int lastColorPicked, treePixels, referenceNodeId, mostRecentTopologyError, floodedPixels;
    public Point floodSeed, latestTreeLocation;
    public String imagePath;
    public static int scaleBarLengthInPixels;
    public static double manualScaleBarLength;

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Constructor: starts with the state of no image. */
    public Wizard() {
        reset();
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /** Puts the state of the image at hand back to the values a new Wizard starts with. */
    public void reset() {
        imageLoaded = blankImage = isBinarized = isSkeletonized = imageCropped = floodedRegionExists = false;
        floodFillPerformed = floodedAreaExtracted = mayDiscardUserGeneratedObjects = treeIsBifurcating = false;
        nodesCollected = selectionTrimmedToBoundaries = topologyDeterminationFinished = false;
        lastColorPicked = treePixels = referenceNodeId = mostRecentTopologyError = floodedPixels = 0;
        floodSeed = latestTreeLocation = null;
        imagePath = null;
        scaleBarLengthInPixels = 100;
        manualScaleBarLength = 1.0;
    } // end method reset()

} // end class Wizard
