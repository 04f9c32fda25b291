/*
 * Zero-argument callback bound to the main activity, where the kind fixed at construction picks
 * the action. Kind 0 closes the activity, and kind 1 opens the science mission screen. Kinds 2 and
 * 3 fetch the main or gallery view model, and any other kind fetches the photo viewer view model.
 * The first two return Unit and the rest return a view model, so callers must know which kind they
 * built.
 */
package app.ui.navigation;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import app.gallery3.GalleryViewModel;
import app.gallery3.PhotoViewerViewModel;
import app.objectinfo.MainViewModel;
import kotlin.Unit;
import com.fentavel.valrevik.ui.main.view.MainActivity;
import com.fentavel.valrevik.ui.science.view.ScienceMissionActivity;

import kotlin.jvm.functions.Function0;

public final class MainActivityCallback implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int i = MainActivity.initMarker;
                activity.finish();
                return unit;
            case 1:
                int i2 = MainActivity.initMarker;
                activity.startActivity(new Intent(activity, ScienceMissionActivity.class));
                return unit;
            case 2:
                int i3 = MainActivity.initMarker;
                // ViewModelProvider returns the instance already kept for this activity when one
                // exists, so repeated calls share one view model.
                return new ViewModelProvider(activity).get(MainViewModel.class);
            case 3:
                int i4 = MainActivity.initMarker;
                return new ViewModelProvider(activity).get(GalleryViewModel.class);
            default:
                int i5 = MainActivity.initMarker;
                return new ViewModelProvider(activity).get(PhotoViewerViewModel.class);
        }
    }
}
