/*
 * Produces title bar icons tinted with a given color. createTitleIcon picks the close drawable
 * when type equals closeType, and the arrow drawable for any other value, including null. Both
 * paths go through drawIcon, which returns null instead of throwing when anything fails.
 */
package app.webbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.alralin.nounsdk.noun_lite.R;

/**
 * 生成titlebar图标工具类
 */
public class TitleBarIcons {

    public static String arrowType = "arrow";
    public static String closeType = "close";

    private static Bitmap createArrowIcon(Context context, String color, int width, int height) {
        return drawIcon(context, color, width, height, R.drawable.cj_pay_icon_titlebar_left_arrow);
    }

    private static Bitmap drawIcon(Context context, String color, int width, int height, int resId) {
        try {
            Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            RectF rectF = new RectF(0, 0, width, height);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an unparsable
            // string throws, and the method returns null.
            paint.setColor(Color.parseColor(color));
            canvas.drawRoundRect(rectF, 0, 0, paint);
            // DST_IN keeps the solid color fill only where the drawable is opaque, weighted by its
            // alpha, so the result is the drawable's shape painted in the given color.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
            // The drawable is drawn at its decoded size from the top-left corner and is not scaled
            // to width and height.
            canvas.drawBitmap(bmp, 0, 0, paint);
            return icon;
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap createTitleIcon(Context context, String type, String color, int width, int height) {
        if (closeType.equals(type)) {
            return createCloseIcon(context, color, width, height);
        } else {
            return createArrowIcon(context, color, width, height);
        }
    }

    private static Bitmap createCloseIcon(Context context, String color, int width, int height) {
        return drawIcon(context, color, width, height, R.drawable.cj_pay_icon_titlebar_left_close);
    }
}
