/*
 * A Paint whose setAlpha and setTextLocales depend on mode. In mode 0, alpha passes through
 * AlphaUtils.adjustAlpha and text locales are dropped. Other modes defer to Paint unchanged.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import colorutil.AlphaUtils;

public final class AlphaPaint extends Paint {
    // 0: alpha goes through the color below API 30 and text locales are ignored
    public final int mode;

    public AlphaPaint() {
        super();
        this.mode = 0;
    }

    public AlphaPaint(int flags, int mode) {
        super(flags);
        this.mode = mode;
    }

    public AlphaPaint(PorterDuff.Mode mode) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        super(1);
        this.mode = 0;
        setXfermode(new PorterDuffXfermode(mode));
    }

    private final void ignoreLocales(LocaleList localeList) {
    }

    @Override
    public void setAlpha(int i) {
        switch (this.mode) {
            case 0:
                if (Build.VERSION.SDK_INT < 30) {
                    int color = getColor();
                    // Keeps the low 24 RGB bits and puts the adjusted alpha in the top byte. For
                    // example, 0xFF336699 with adjusted alpha 0x80 becomes 0x80336699.
                    setColor((AlphaUtils.adjustAlpha(i) << 24) | (color & 16777215));
                    return;
                } else {
                    super.setAlpha(AlphaUtils.adjustAlpha(i));
                    return;
                }
            default:
                super.setAlpha(i);
                return;
        }
    }

    @Override
    public void setTextLocales(LocaleList localeList) {
        switch (this.mode) {
            case 0:
                break;
            default:
                super.setTextLocales(localeList);
                break;
        }
    }
}
