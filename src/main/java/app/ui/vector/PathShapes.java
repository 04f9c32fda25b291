/*
 * Static helpers that emit fixed sequences of Compose PathBuilder commands. Helpers that make a
 * new builder move to the given start point. They then return either the open builder, for the
 * caller to extend, or its node list. Helpers that take a builder add segments to it, and some
 * close the current subpath. Relative commands treat arguments as offsets and absolute ones as
 * coordinates, so a parameter name can disagree with how its value is used. buildAndFinish and
 * requireNull do no path work.
 */
package app.ui.vector;

import androidx.compose.ui.graphics.vector.PathBuilder;

import sheet.SnackbarMessageCoroutineFive;
import sheet.ShowSheetForLaunchTwo;

import java.util.List;

public abstract class PathShapes {
    /**
     * Returns the nodes of one closed four-sided subpath. For example, (2, 3, 10, 4, 2) moves to
     * (2,3), goes right by 10 to x 12, down by 4 to y 7, across to x 2 and closes, giving a 10 by
     * 4 rectangle.
     */
    public static List buildClosedPathNodes(float startX, float startY, float width, float height, float returnX) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.horizontalLineToRelative(width);
        pathBuilder.verticalLineToRelative(height);
        pathBuilder.horizontalLineTo(returnX);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Returns the builder open after a relative line and an absolute horizontal line, so the
     * caller must add the rest and close.
     */
    public static PathBuilder buildLineThenHorizontalPath(float startX, float startY, float lineX1, float lineY2, float lineX3) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.lineToRelative(lineX1, lineY2);
        pathBuilder.horizontalLineTo(lineX3);
        return pathBuilder;
    }

    public static PathBuilder buildHorizontalLinePath(float startX, float startY, float horizontalX1, float lineX2, float lineY2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.horizontalLineTo(horizontalX1);
        pathBuilder.lineTo(lineX2, lineY2);
        return pathBuilder;
    }

    /**
     * Adds a relative line, a relative horizontal line and a close. The caller reads the nodes
     * afterwards.
     */
    public static void appendLineRelativeClosed(PathBuilder pathBuilder, float offsetX, float offsetY, float horizontalX) {
        pathBuilder.lineToRelative(offsetX, offsetY);
        pathBuilder.horizontalLineToRelative(horizontalX);
        pathBuilder.close();
    }

    /**
     * For example, (0, 0, 5, 3, 9) moves to (0,0), goes to y 5, right by 3 to x 3, then to y 9,
     * and stays open.
     */
    public static PathBuilder buildVerticalZigPath(float startX, float startY, float verticalY1, float horizontalX1, float verticalY2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.verticalLineTo(verticalY1);
        pathBuilder.horizontalLineToRelative(horizontalX1);
        pathBuilder.verticalLineTo(verticalY2);
        return pathBuilder;
    }

    /**
     * Mixes modes: the vertical steps are offsets and horizontalX1 is an absolute x.
     */
    public static void appendVerticalRelativeSteps(PathBuilder pathBuilder, float verticalY1, float horizontalX1, float verticalY2) {
        pathBuilder.verticalLineToRelative(verticalY1);
        pathBuilder.horizontalLineTo(horizontalX1);
        pathBuilder.verticalLineToRelative(verticalY2);
    }

    /**
     * horizontalX1 is used as a vertical offset and startX as an absolute x. The close then
     * returns to the subpath's start, and all of the builder's nodes are returned.
     */
    public static List appendVerticalTailNodes(PathBuilder pathBuilder, float horizontalX1, float startX) {
        pathBuilder.verticalLineToRelative(horizontalX1);
        pathBuilder.horizontalLineTo(startX);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Adds a relative horizontal line, an absolute line and a close, then returns the builder's
     * whole node list.
     */
    public static List appendRelativeTailNodes(PathBuilder pathBuilder, float horizontalX1, float startX, float startY) {
        pathBuilder.horizontalLineToRelative(horizontalX1);
        pathBuilder.lineTo(startX, startY);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Starts a new builder with one relative and two absolute moves, and leaves it open.
     */
    public static PathBuilder buildStepPath(float startX, float startY, float horizontalX1, float verticalY2, float horizontalX3) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.horizontalLineToRelative(horizontalX1);
        pathBuilder.verticalLineTo(verticalY2);
        pathBuilder.horizontalLineTo(horizontalX3);
        return pathBuilder;
    }

    public static void appendVerticalStepDown(PathBuilder pathBuilder, float verticalY1, float horizontalX2, float verticalY3) {
        pathBuilder.verticalLineToRelative(verticalY1);
        pathBuilder.horizontalLineTo(horizontalX2);
        pathBuilder.verticalLineTo(verticalY3);
    }

    /**
     * Continues the caller's builder rather than making one. It closes the current subpath and
     * returns every node added so far, including earlier subpaths.
     */
    public static List buildStepClosedNodes(PathBuilder pathBuilder2, float horizontalX1, float verticalY1, float horizontalX2, float verticalY2) {

        pathBuilder2.horizontalLineTo(horizontalX1);
        pathBuilder2.verticalLineToRelative(verticalY1);
        pathBuilder2.horizontalLineToRelative(horizontalX2);
        pathBuilder2.verticalLineTo(verticalY2);
        pathBuilder2.close();
        return pathBuilder2.getNodes();
    }

    /**
     * One absolute horizontal then one absolute vertical line from the start point, forming an L,
     * left open.
     */
    public static PathBuilder buildElbowPath(float startX, float startY, float horizontalX2, float verticalY3) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.horizontalLineTo(horizontalX2);
        pathBuilder.verticalLineTo(verticalY3);
        return pathBuilder;
    }

    /**
     * Leaves the subpath open. Relative and absolute steps alternate, starting with a relative
     * horizontal one.
     */
    public static void appendRelativeStepsOpen(PathBuilder pathBuilder2, float horizontalX1, float verticalY2, float horizontalX3, float verticalY3) {
        pathBuilder2.horizontalLineToRelative(horizontalX1);
        pathBuilder2.verticalLineTo(verticalY2);
        pathBuilder2.horizontalLineToRelative(horizontalX3);
        pathBuilder2.verticalLineToRelative(verticalY3);
    }

    /**
     * Like appendRelativeStepsClosed, but only the second horizontal step is relative, and the
     * subpath is closed at the end.
     */
    public static void appendZigzagClosed(PathBuilder pathBuilder, float horizontalX1, float verticalY2, float horizontalX3, float verticalY4) {
        pathBuilder.horizontalLineTo(horizontalX1);
        pathBuilder.verticalLineTo(verticalY2);
        pathBuilder.horizontalLineToRelative(horizontalX3);
        pathBuilder.verticalLineTo(verticalY4);
        pathBuilder.close();
    }

    /**
     * verticalY1 is an offset, horizontalX2 and verticalY3 form an absolute end point, then the
     * subpath closes.
     */
    public static void appendLinePartClosed(PathBuilder pathBuilder, float verticalY1, float horizontalX2, float verticalY3) {
        pathBuilder.verticalLineToRelative(verticalY1);
        pathBuilder.lineTo(horizontalX2, verticalY3);
        pathBuilder.close();
    }

    public static void appendVerticalThenLineClosed(PathBuilder pathBuilder, float verticalY1, float horizontalX2, float lineX, float lineY) {
        pathBuilder.verticalLineToRelative(verticalY1);
        pathBuilder.horizontalLineToRelative(horizontalX2);
        pathBuilder.lineTo(lineX, lineY);
        pathBuilder.close();
    }

    /**
     * Every step is relative. For example, (4, 2, -4, -2) from (1,1) traces a 4 by 2 box and ends
     * back at (1,1) before closing.
     */
    public static void appendRelativeStepsClosed(PathBuilder pathBuilder, float horizontalX1, float verticalY2, float horizontalX3, float verticalY4) {
        pathBuilder.horizontalLineToRelative(horizontalX1);
        pathBuilder.verticalLineToRelative(verticalY2);
        pathBuilder.horizontalLineToRelative(horizontalX3);
        pathBuilder.verticalLineToRelative(verticalY4);
        pathBuilder.close();
    }

    /**
     * Only the first horizontal and the last vertical steps are relative, and the subpath is left
     * open.
     */
    public static void appendRelativeThenAbsoluteSteps(PathBuilder pathBuilder, float horizontalX1, float verticalY2, float horizontalX3, float verticalY4) {
        pathBuilder.horizontalLineToRelative(horizontalX1);
        pathBuilder.verticalLineTo(verticalY2);
        pathBuilder.horizontalLineTo(horizontalX3);
        pathBuilder.verticalLineToRelative(verticalY4);
    }

    /**
     * The final vertical step is an offset from the y reached by the absolute vertical line.
     */
    public static PathBuilder buildVerticalStepPath(float startX, float startY, float verticalY1, float horizontalX2, float verticalY3) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.verticalLineTo(verticalY1);
        pathBuilder.horizontalLineTo(horizontalX2);
        pathBuilder.verticalLineToRelative(verticalY3);
        return pathBuilder;
    }

    public static void appendStepZigzag(PathBuilder pathBuilder, float horizontalX2, float verticalY3, float horizontalX4, float verticalY4) {
        pathBuilder.horizontalLineTo(horizontalX2);
        pathBuilder.verticalLineToRelative(verticalY3);
        pathBuilder.horizontalLineTo(horizontalX4);
        pathBuilder.verticalLineToRelative(verticalY4);
    }

    /**
     * Returns the builder open after an absolute diagonal and a relative horizontal line.
     */
    public static PathBuilder buildDiagonalPath(float startX, float startY, float lineX1, float insetY1, float insetX1) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(startX, startY);
        pathBuilder.lineTo(lineX1, insetY1);
        pathBuilder.horizontalLineToRelative(insetX1);
        return pathBuilder;
    }

    public static void appendHorizontalThenLineClosed(PathBuilder pathBuilder, float offsetX1, float offsetX2, float offsetY1) {
        pathBuilder.horizontalLineTo(offsetX1);
        pathBuilder.lineTo(offsetX2, offsetY1);
        pathBuilder.close();
    }

    /**
     * Despite the names, bottomY is used as an absolute x, startW as an absolute y and endW as an
     * absolute x. depth is a vertical offset.
     */
    public static void appendTopEdges(PathBuilder pathBuilder, float bottomY, float startW, float endW, float depth) {
        pathBuilder.horizontalLineTo(bottomY);
        pathBuilder.verticalLineTo(startW);
        pathBuilder.horizontalLineTo(endW);
        pathBuilder.verticalLineToRelative(depth);
    }

    /**
     * startY and startX are used as the x and y offsets of a relative line, then absolute moves
     * finish and close the subpath.
     */
    public static void appendBottomNotch(PathBuilder pathBuilder, float startY, float startX, float topY, float rightX) {
        pathBuilder.lineToRelative(startY, startX);
        pathBuilder.verticalLineTo(topY);
        pathBuilder.horizontalLineTo(rightX);
        pathBuilder.close();
    }

    public static void appendLeftSteps(PathBuilder pathBuilder, float verticalY, float horizontalX1, float endY, float endX) {
        pathBuilder.verticalLineTo(verticalY);
        pathBuilder.horizontalLineToRelative(horizontalX1);
        pathBuilder.verticalLineTo(endY);
        pathBuilder.horizontalLineTo(endX);
    }

    /**
     * Leaves the subpath open after a relative line, ready for more segments.
     */
    public static void appendRightTab(PathBuilder pathBuilder, float horizontalX, float verticalY, float lineX, float lineY) {
        pathBuilder.horizontalLineToRelative(horizontalX);
        pathBuilder.verticalLineTo(verticalY);
        pathBuilder.lineToRelative(lineX, lineY);
    }
    /**
     * Obtains an object from showSheetForLaunchTwo, calls prepare and then complete on it in that
     * order, and returns it. It touches no path.
     */
    public static SnackbarMessageCoroutineFive buildAndFinish(ShowSheetForLaunchTwo showSheetForLaunchTwo) {
        SnackbarMessageCoroutineFive snackbarMessageCoroutineFive = showSheetForLaunchTwo.obtain();
        snackbarMessageCoroutineFive.prepare();
        snackbarMessageCoroutineFive.complete();
        return snackbarMessageCoroutineFive;
    }

    /**
     * Closes the current subpath before moving, so the old shape is not joined to the new start.
     * horizontalX is used as an absolute y.
     */
    public static void startNewSubpath(PathBuilder pathBuilder, float moveX, float moveY, float horizontalX) {
        pathBuilder.close();
        pathBuilder.moveTo(moveX, moveY);
        pathBuilder.verticalLineTo(horizontalX);
    }

    /**
     * Same close-then-move as startNewSubpath, and verticalY3 is used as an absolute x for the
     * trailing horizontal line.
     */
    public static void startNewSubpathWithTail(PathBuilder pathBuilder, float moveX, float moveY, float verticalY2, float verticalY3) {
        pathBuilder.close();
        pathBuilder.moveTo(moveX, moveY);
        pathBuilder.verticalLineTo(verticalY2);
        pathBuilder.horizontalLineTo(verticalY3);
    }

    /**
     * Returns normally only for null. Any non-null argument, of any type, throws
     * ClassCastException.
     */
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
