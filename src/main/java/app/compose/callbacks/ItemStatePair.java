/*
 * Pairs an ArticleRowContent with a Dimens in two final fields that the constructor sets once.
 */
package app.compose.callbacks;

public final class ItemStatePair {
    public final ArticleRowContent first;
    public final Dimens second;

    public ItemStatePair(ArticleRowContent first, Dimens second) {
        this.first = first;
        this.second = second;
    }
}
