package com.fennolor.luaui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class LuaUIUtil {

    public static boolean isStringEmpty(String src) {
        return src == null || src.equals("");
    }

    // 按名字读取游戏的图片：绝对路径，assets，游戏的持久化目录
    public static byte[] loadBitmapBytes(Context context, String imgStr) {
        if (isStringEmpty(imgStr))
            return null;
        InputStream in = null;
        try {
            File file = new File(imgStr);
            if (!file.isFile())
                file = new File(context.getExternalFilesDir(null), imgStr);
            if (file.isFile()) {
                in = new FileInputStream(file);
            } else {
                in = context.getAssets().open(imgStr);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            LuaUILogUtil.LogE("load image " + imgStr + " failed: " + e);
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }
    }

    public static Bitmap loadBitmap(Context context, String imgStr) {
        byte[] data = loadBitmapBytes(context, imgStr);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    // 字体：assets里的字体文件，字体文件路径，或系统字体名
    public static Typeface getFontTypeByStr(Context context, String font) {
        if (isStringEmpty(font))
            return Typeface.DEFAULT;
        try {
            String[] names = {font, "fonts/" + font};
            for (String name : names) {
                try {
                    context.getAssets().open(name).close();
                    return Typeface.createFromAsset(context.getAssets(), name);
                } catch (Exception e) {
                }
            }
            if (new File(font).isFile())
                return Typeface.createFromFile(font);
        } catch (Exception e) {
            LuaUILogUtil.LogE("load font " + font + " failed: " + e);
        }
        return Typeface.create(font, Typeface.NORMAL);
    }

    // 把不在窗口上的视图画成bitmap
    public static Bitmap convertView2Bitmap(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = wSpec;
        if (lp != null && lp.width > 0)
            wSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        if (lp != null && lp.height > 0)
            hSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        view.measure(wSpec, hSpec);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w <= 0 || h <= 0)
            return null;
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // 裁成圆形，返回新的bitmap
    public static Bitmap getCircleBitmap(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, (size - src.getWidth()) / 2f, (size - src.getHeight()) / 2f, paint);
        return out;
    }

    public static void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static BitmapDrawable createBitmapDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Point getScreenSize(Activity activity) {
        try {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);
            return size;
        } catch (Exception e) {
            return null;
        }
    }
}
