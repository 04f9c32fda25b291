/*
 * Static wrappers around Android platform calls for text selection, view translation, foreground
 * notifications, render effects and scroll capture. Each method forwards its arguments to one
 * platform call and keeps no state.
 */
package app.observation;

import android.app.Notification;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.textclassifier.TextSelection;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationCallback;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class ApiHelper {

    public static void enableTextClassification(TextSelection.Request.Builder builder) {
        builder.setIncludeTextClassification(true);
    }

    public static void setTranslationText(
        ViewTranslationRequest.Builder builder, TranslationRequestValue translationRequestValue) {
        // The "android:text" key must match the one getTranslationText reads back from the
        // response, or the translated text is not found.
        builder.setValue("android:text", translationRequestValue);
    }

    public static Notification.Builder setForegroundBehavior(Notification.Builder builder) {
        // 1 is the value of Notification.FOREGROUND_SERVICE_IMMEDIATE. The same builder is
        // returned so calls can be chained.
        return builder.setForegroundServiceBehavior(1);
    }

    public static RenderEffect createOffsetEffect() {
        // An offset of 0 by 0 leaves the content in place, and a new effect is created on each
        // call.
        return RenderEffect.createOffsetEffect(0.0f, 0.0f);
    }

    public static ScrollCaptureTarget createScrollTarget(View view, Rect rect, Point point, ScrollCaptureCallback scrollCaptureCallback) {
        return new ScrollCaptureTarget(view, rect, point, scrollCaptureCallback);
    }

    public static TranslationResponseValue getTranslationText(ViewTranslationResponse response) {
        return response.getValue("android:text");
    }

    public static ViewTranslationCallback asTranslationCallback(Object obj) {
        // Unchecked cast: null passes through, and any object that is not a
        // ViewTranslationCallback throws ClassCastException.
        return (ViewTranslationCallback) obj;
    }

    public static ViewTranslationRequest.Builder newTranslationRequest(AutofillId autofillId, long virtualChildId) {
        return new ViewTranslationRequest.Builder(autofillId, virtualChildId);
    }

    public static void idle() {
        // Does nothing.
    }

    public static void setRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }
}
