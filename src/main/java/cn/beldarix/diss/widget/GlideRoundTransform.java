package cn.beldarix.diss.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import cn.beldarix.diss.util.StringUtil;

/**
 * Rounded corners for pictures drawn inside article text, with the same 4dp radius as
 * setImageURLRound.
 */
public class GlideRoundTransform {

    /** A new bitmap of the same size with all four corners rounded; the source is left as it is. */
    public static Bitmap roundCrop(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = StringUtil.INSTANCE.dp2px(4f);
        new Canvas(result).drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), r, r, paint);
        return result;
    }
}
