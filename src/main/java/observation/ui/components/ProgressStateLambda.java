/*
 * Index callback that copies the chosen index into a MutableIntState unless a second state has
 * reached 90.
 */
package observation.ui.components;

import androidx.compose.runtime.MutableIntState;

public final class ProgressStateLambda implements kotlin.jvm.functions.Function1
{
    public final int mode;
    public final MutableIntState progress;
    public final MutableIntState value;

    public ProgressStateLambda(MutableIntState progress, MutableIntState value, int mode)
    {
        this.mode = mode;
        this.progress = progress;
        this.value = value;
    }

    @Override
    public final Object invoke(Object o)
    {
        int index = ((Integer) o).intValue();
        // Both mode branches apply the same rule.
        switch (this.mode)
        {
            case 0:
            {
                // Writes only while progress is below 90: with progress 89 and index 3, value
                // becomes 3; at 90 or more the index is dropped.
                if (this.progress.getIntValue() < 90)
                    this.value.setIntValue(index);
                return kotlin.Unit.INSTANCE;
            }
            default:
            {
                if (this.progress.getIntValue() < 90)
                    this.value.setIntValue(index);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
