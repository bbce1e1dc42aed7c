/*
 * Renders a fixed 1080x300 banner bitmap, rounds its corners, and saves it as a PNG in the app's
 * external pictures directory, returning that file or null. The public method paints layers in a
 * set order: gradient background, translucent wave, coins, sparkles, headline and subline. Later
 * draws cover earlier ones. The private helpers only draw onto the canvas or bitmap they are given
 * and hold no state.
 */
package com.evvenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BannerGenerator {
    private BannerGenerator() {}

    /**
     * Returns the written PNG, or null when the external files directory is unavailable or the
     * write throws. headline and subline must be non-null because their lengths are read for
     * measuring.
     */
    public static File createDelhiJodiBanner(Context context, String headline, String subline) {
        int width = 1080;
        int height = 300;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Background: gradient + soft waves
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs diagonally from the top-left to the bottom-right corner, and the
        // middle colour sits at 65% of that span.
        Shader shader = new LinearGradient(0, 0, width, height,
                new int[]{0xFFFFF176, 0xFFFF80AB, 0xFFCE93D8},
                new float[]{0f, 0.65f, 1f}, Shader.TileMode.CLAMP);
        bg.setShader(shader);
        canvas.drawRect(0, 0, width, height, bg);

        // Subtle waves overlay
        Paint wave = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0x1A is about 10% white, so the wave only lightens the gradient beneath it.
        wave.setColor(0x1AFFFFFF);
        Path p = new Path();
        // The curve starts at y = 195 (0.65 × 300) and ends at the right edge at y = 234. It is
        // then closed along the bottom, so the fill covers everything under the curve.
        p.moveTo(0, height * 0.65f);
        p.cubicTo(width * 0.25f, height * 0.55f, width * 0.45f, height * 0.85f, width * 0.65f, height * 0.75f);
        p.cubicTo(width * 0.85f, height * 0.65f, width * 0.95f, height * 0.85f, width, height * 0.78f);
        p.lineTo(width, height);
        p.lineTo(0, height);
        p.close();
        canvas.drawPath(p, wave);

        // Sparkles/coins (simple circles)
        drawCoin(canvas, width * 0.85f, height * 0.25f, 34);
        // Positions are fractions of the banner size. For example, the first coin sits at (918,
        // 75) with radius 34.
        drawCoin(canvas, width * 0.75f, height * 0.18f, 22);
        drawCoin(canvas, width * 0.92f, height * 0.10f, 18);
        drawCoin(canvas, width * 0.12f, height * 0.22f, 20);
        // Twinkle sparkles
        drawSparkle(canvas, width * 0.08f, height * 0.18f);
        drawSparkle(canvas, width * 0.70f, height * 0.12f);
        drawSparkle(canvas, width * 0.95f, height * 0.30f);

        // Headline text: bold gradient with soft shadow
        Paint title = new Paint(Paint.ANTI_ALIAS_FLAG);
        title.setTextSize(72f);
        title.setFakeBoldText(true);
        // The shadow is offset 4 px downward in 25% black (alpha 0x40).
        title.setShadowLayer(6f, 0, 4f, 0x40000000);
        Rect tBounds = new Rect();
        title.getTextBounds(headline, 0, headline.length(), tBounds);
        // The gradient spans the headline where it is drawn, from its left edge to its right.
        float headlineX = (width - tBounds.width())/2f;
        Shader titleShader = new LinearGradient(headlineX, 0, headlineX + tBounds.width(), 0,
                new int[]{0xFF1976D2, 0xFFFF8F00},
                new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        title.setShader(titleShader);
        float headlineY = 140f;
        canvas.drawText(headline, headlineX, headlineY, title);

        // Subline below headline
        Paint sub = new Paint(Paint.ANTI_ALIAS_FLAG);
        sub.setColor(0xFFFFFFFF);
        sub.setTextSize(34f);
        sub.setShadowLayer(8f, 0, 0, 0x55FFFFFF);
        Rect sBounds = new Rect();
        sub.getTextBounds(subline, 0, subline.length(), sBounds);
        // The subline baseline goes 48 px below the headline baseline, plus the subline's own
        // bounds height. A height of 25 puts it at 140 + 48 + 25 = 213.
        float subY = headlineY + 48f + sBounds.height();
        canvas.drawText(subline, (width - sBounds.width())/2f, subY, sub);

        // Rounded corners
        Bitmap rounded = addRoundedCorners(bitmap, 24);

        // Save to external files dir
        File outDirBase = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (outDirBase == null) return null;
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File out = new File(outDirBase, "delhi_jodi_banner_" + ts + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            rounded.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // finally runs after the return value is chosen. Both bitmaps are therefore freed
            // whether the write succeeded or threw, and the returned File is unaffected.
            bitmap.recycle();
            rounded.recycle();
        }
    }

    /**
     * Paints three layers: a radial-gradient body, a faint rim ring at 85% of the radius, and a
     * highlight shifted up and left.
     */
    private static void drawCoin(Canvas canvas, float cx, float cy, float radius) {
        Paint coinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RadialGradient shader = new RadialGradient(cx, cy, radius,
                new int[]{0xFFFFF59D, 0xFFFFC107, 0xFFFFA000},
                new float[]{0f, 0.65f, 1f}, Shader.TileMode.CLAMP);
        coinPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, coinPaint);

        // Rim
        Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
        rim.setStyle(Paint.Style.STROKE);
        // The 2 px floor keeps rims visible on small coins. Radius 18 gives 1.8, which is raised
        // to 2, while radius 34 gives 3.4.
        rim.setStrokeWidth(Math.max(2f, radius * 0.10f));
        rim.setColor(0x33FFFFFF);
        canvas.drawCircle(cx, cy, radius * 0.85f, rim);

        // Shine
        Paint shine = new Paint(Paint.ANTI_ALIAS_FLAG);
        shine.setColor(0x66FFFFFF);
        canvas.drawCircle(cx - radius * 0.25f, cy - radius * 0.25f, radius * 0.28f, shine);
    }

    /**
     * Draws one 3 px dot and two fainter 2 px dots, 6 px to its right and 6 px below.
     */
    private static void drawSparkle(Canvas canvas, float cx, float cy) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0x99FFFFFF);
        canvas.drawCircle(cx, cy, 3f, p);
        p.setColor(0x66FFFFFF);
        canvas.drawCircle(cx + 6f, cy, 2f, p);
        canvas.drawCircle(cx, cy + 6f, 2f, p);
    }

    /**
     * Builds a mask: an opaque rounded rectangle is drawn first, and SRC_IN then keeps source
     * pixels only where the mask has alpha. Everything outside the rounded rectangle, including
     * the corners, stays transparent.
     */
    private static Bitmap addRoundedCorners(Bitmap source, float radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawing with the SRC_IN paint copies the source only inside the rounded rectangle drawn
        // just before.
        canvas.drawBitmap(source, 0, 0, paint);
        return output;
    }
}
