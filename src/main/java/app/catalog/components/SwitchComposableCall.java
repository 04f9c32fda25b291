/*
 * Holds a text and a click callback and replays them into one of seven composables, each taking a
 * String, a Function0, the Composer and a flag mask. The constructor's variant chooses the target:
 * 0 ClickableLabel, 1 BackHeader, 2 TitleRow, 3 Banner, 4 MenuTitle, 5 LinkRow, and anything else
 * ActionRow. Every branch sets bit 1 of changed and passes it through updateChangedFlags.
 */
package app.catalog.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import actions.ActionViews;

import banners.BannerViews;

import kotlin.Unit;

import headers.HeaderViews;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import links.LinkViews;

import menu.MenuComponents;

import titles.TitleViews;

public final class SwitchComposableCall implements Function2 {
    // selects which (String, Function0) composable is restarted
    public final int variant;
    public final String text;
    public final Function0 onClick;
    public final int changed;

    public SwitchComposableCall(String text, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // The cast happens before the switch, so a non-Integer second argument throws
        // ClassCastException whatever the variant.
        Integer num = (Integer) obj2;
        switch (variant) {
            case 0: {
                num.intValue();
                // Worked example: a stored changed of 2 becomes 3 before updateChangedFlags; the
                // same step repeats in every branch.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CatalogOptionsPages.ClickableLabel(this.text, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                num.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HeaderViews.BackHeader(this.text, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                num.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TitleViews.TitleRow(this.text, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                // getClass here and intValue in the other branches have the same effect: the value
                // goes unused, and a null argument throws NullPointerException in both cases.
                num.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BannerViews.Banner(this.text, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                num.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MenuComponents.MenuTitle(this.text, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                num.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LinkViews.LinkRow(this.text, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Variant 6, or any value outside 0 to 5 including negatives, calls ActionRow.
            default: {
                num.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ActionViews.ActionRow(this.text, this.onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
