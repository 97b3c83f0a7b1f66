/*
 * Static helpers with no state: two apply a typeface plus a resource-based colour or size to text
 * views, and one indexes a list by level.
 */
package app.shared.ui.style;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

/**
 * Small helpers shared by the game screens for styling text and picking per-level entries.
 */
public final class TextStyles
{
    /**
     * Private, so the helpers are reached only statically.
     */
    private TextStyles()
    {
    }

    /**
     * Sets the typeface and the text colour read from the colour resource.
     */
    public static void applyFontAndColor(TextView view, Typeface typeface, Context context, int colorRes)
    {
        view.setTypeface(typeface);
        view.setTextColor(context.getColor(colorRes));
    }

    /**
     * Sets the typeface on view and the pixel size of the dimen resource on target.
     */
    public static void applyFontAndSize(TextView view, Typeface typeface, Context context, int dimenRes, TextView target)
    {
        view.setTypeface(typeface);
        // COMPLEX_UNIT_PX keeps the resource's pixel size as is, with no second scaling by
        // density.
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(dimenRes));
    }

    /**
     * The entry for a level counted from offset: with offset 1, level n uses entry n - 1.
     */
    public static Object pickByLevel(Integer level, int offset, List<?> items)
    {
        // Unboxing throws on a null level, and a level - offset outside the list throws from get.
        return items.get(level - offset);
    }
}
