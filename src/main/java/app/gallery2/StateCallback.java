/*
 * One-argument callback that forwards to a photo viewer view model. Kind 0 takes a Boolean and
 * calls loadLocation only when it is true. Every other kind takes a number and selects the picture
 * at that index.
 */
package app.gallery2;

import app.gallery3.PhotoViewerViewModel;

public final class StateCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final PhotoViewerViewModel target;

    public StateCallback(PhotoViewerViewModel viewModel, int kind) {
        this.kind = kind;
        this.target = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                if (((Boolean) obj).booleanValue()) {
                    this.target.loadLocation();
                }
                return kotlin.Unit.INSTANCE;
            default:
                // intValue truncates a Long or Double argument, so 3.0 selects picture 3.
                this.target.selectPicture(((Number) obj).intValue());
                return kotlin.Unit.INSTANCE;
        }
    }
}
