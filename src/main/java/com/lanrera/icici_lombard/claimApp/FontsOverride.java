package com.lanrera.icici_lombard.claimApp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of the static default typefaces of {@link Typeface} (DEFAULT, MONOSPACE, SERIF,
 * SANS_SERIF) with a face loaded from the app's assets.
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            Log.e("FontsOverride", "replaceFont", e);
        } catch (IllegalAccessException e) {
            Log.e("FontsOverride", "replaceFont", e);
        }
    }
}
