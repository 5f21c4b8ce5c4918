/*
 * Renders a two-party chat transcript into one tall bitmap with avatars, optional speaker names
 * and rounded speech bubbles. It also builds a cover image and reports a duration. append measures
 * each line at once: it grows the running canvas height and records where the line will start.
 * buildBitmap then loads both avatars and draws each line at its stored offset. Measuring reads
 * leftName and rightName and the running height, so names must be set before the first append.
 */
package com.priroria.aiw.yex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DialogueHelper {
    private static final String TAG = "DialogueHelper";
    private final TextPaint leftTextPaint;
    private final TextPaint rightTextPaint;
    private final Paint leftPaint;
    private final Paint rightPaint;
    private final Context context;
    int bgColor = Color.parseColor("#EDEDED");
    /**
     * The canvas is always 1080 px wide. height starts at 130, the top margin above the first
     * bubble, and grows by each appended line's height.
     */
    int width = 1080;
    int height = 130;
    /**
     * Bubble text wraps at textBoxWidth minus 100, which is 645 px.
     */
    int textBoxWidth = 745;
    int avatarWidth = 122;
    int textBoxPadding = 25;
    int textBoxPaddingH = 40;
    int textSize = 46;
    int leftTextColor = Color.parseColor("#1F1F1F");
    int rightTextColor = Color.parseColor("#091D01");
    int leftTextBg = Color.parseColor("#FFFFFF");
    int rightTextBg = Color.parseColor("#95EB6C");
    int nameColor = Color.parseColor("#848484");
    /**
     * Kept in append order, and lines are drawn in that order. Each line's topMargin is the height
     * total at the moment that line was appended.
     */
    private final List<Line> conversations = new ArrayList<>();
    private Bitmap leftAvatar;
    private Bitmap rightAvatar;
    public String leftAvatarPath;
    public String rightAvatarPath;
    public String leftName = "";
    public String rightName = "";

    public DialogueHelper(Context context) {
        this.context = context;
        leftTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);
        leftTextPaint.setColor(leftTextColor);
        leftTextPaint.setTextSize(textSize);
        rightTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        rightTextPaint.setTextAlign(Paint.Align.LEFT);
        rightTextPaint.setColor(rightTextColor);
        rightTextPaint.setTextSize(textSize);
        leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setColor(leftTextBg);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setColor(rightTextBg);
    }

    /**
     * The line keeps the default Line.LEFT position.
     */
    public void append(String text) {
        Line line = new Line(text);
        conversations.add(line);
        height += calculateDialogueHeight(line);
    }

    public void append(String text, int position) {
        Line line = new Line(text);
        // The position must be set before measuring, because name space is reserved per side.
        line.position = position;
        conversations.add(line);
        height += calculateDialogueHeight(line);
    }

    private int calculateDialogueHeight(Line line) {
        // Right-side lines are also measured with leftTextPaint. Both paints use the same 46 px
        // size, so the wrap widths agree.
        StaticLayout textLayout = StaticLayout.Builder.obtain(line.text, 0, line.text.length(), leftTextPaint, textBoxWidth - 100).setLineSpacing(0, 1.2f).build();
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            // Ends as the widest wrapped line, rounded up: lines of 300.4 and 512.2 px give 513.
            // Drawing uses this value as the text width, so short messages get narrow bubbles.
            line.width = (int) Math.ceil(Math.max(line.width, textLayout.getLineWidth(i)));
        }
        line.textHeight = textLayout.getHeight();
        // Adds 25 px padding above and below the text plus a 46 px gap before the next line. For
        // example, text 110 px tall gives 110 + 50 + 46 = 206.
        line.height = textLayout.getHeight() + textBoxPadding * 2 + 46;
        // Reserves 50 px for a speaker name only when this line's side has a non-empty name.
        if (!TextUtils.isEmpty(leftName) && line.position == Line.LEFT) {
            line.height += 50;
        } else if (!TextUtils.isEmpty(rightName) && line.position == Line.RIGHT) {
            line.height += 50;
        }
        // Takes the height before this line is added, so the line starts where the previous one
        // ended. append then adds the returned line.height.
        line.topMargin = height;
        return line.height;
    }

    public Bitmap buildBitmap() {
        // Adds a 130 px bottom margin to match the top margin. It is added on every call, so each
        // further call makes the bitmap 130 px taller.
        height += 130;
        // Without a path, the bundled avatar asset is used. A missing asset surfaces as an
        // unchecked RuntimeException.
        if (TextUtils.isEmpty(leftAvatarPath)) {
            try {
                leftAvatar = getRoundedCornerBitmap(BitmapFactory.decodeStream(context.getAssets().open("dialogue_avatar.png")));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            leftAvatar = getRoundedCornerBitmap(BitmapFactory.decodeFile(leftAvatarPath));
        }
        if (TextUtils.isEmpty(rightAvatarPath)) {
            try {
                rightAvatar = getRoundedCornerBitmap(BitmapFactory.decodeStream(context.getAssets().open("dialogue_avatar.png")));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            rightAvatar = getRoundedCornerBitmap(BitmapFactory.decodeFile(rightAvatarPath));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        for (Line line : conversations) {
            // Any position other than Line.LEFT is drawn on the right side.
            if (line.position == Line.LEFT) {
                drawLeft(canvas, line);
            } else {
                drawRight(canvas, line);
            }
        }
        return bitmap;
    }

    private void drawRight(Canvas canvas, Line line) {
        // initY tracks the bubble's top edge and is pushed below the name. line.topMargin is the
        // avatar's top edge and moves down only 20 px.
        int initY = line.topMargin;
        if (!TextUtils.isEmpty(rightName)) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(33);
            textPaint.setColor(nameColor);
            StaticLayout nameLayout = StaticLayout.Builder.obtain(rightName, 0, rightName.length(), textPaint, 400).build();
            // Right-aligns the name so that it ends at x = width - 190 = 890, the bubble's right
            // edge. A 120 px name starts at 770.
            int textNameWidth = (int) nameLayout.getLineWidth(0);
            canvas.save();
            canvas.translate(width - 190 - textNameWidth, line.topMargin);
            nameLayout.draw(canvas);
            canvas.restore();

            initY += nameLayout.getHeight() + 10;
            line.topMargin += 20;
        }
        //绘制图片
        canvas.drawBitmap(rightAvatar, new Rect(0, 0, rightAvatar.getWidth(), rightAvatar.getHeight()), new Rect(width - 32 - avatarWidth, line.topMargin, width - 32, line.topMargin + avatarWidth), rightPaint);
        //绘制文字
        StaticLayout textLayout = StaticLayout.Builder.obtain(line.text, 0, line.text.length(), rightTextPaint, line.width).setLineSpacing(0, 1.2f).setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        //绘制气泡矩形
        canvas.drawRoundRect(width - 190 - line.width - textBoxPaddingH * 2, initY, width - 190, line.textHeight + initY + 2 * textBoxPadding, 20.0F, 20.0F, rightPaint);
        //绘制气泡尖
        Path path = new Path();
        // The tail is a triangle from (890, initY+40) down to (890, initY+70), then out to the tip
        // at (910, initY+55). It points toward the avatar, which spans x 926 to 1048.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(width - 190, initY + 40);
        path.lineTo(width - 190, initY + 70);
        path.lineTo(width - 170, initY + 55);
        canvas.drawPath(path, rightPaint);

        canvas.save();
        // The bubble runs from 810 - line.width to 890. The text starts 40 px inside the bubble's
        // left edge and 25 px below its top, which leaves 40 px free before the right edge.
        canvas.translate(width - 190 - line.width - textBoxPaddingH, initY + textBoxPadding);
        textLayout.draw(canvas);
        canvas.restore();
    }

    private void drawLeft(Canvas canvas, Line line) {
        // Mirrors drawRight: the bubble's left edge is at x = 190, the avatar spans 32 to 154, and
        // the name starts at 190.
        int initY = line.topMargin;
        if (!TextUtils.isEmpty(leftName)) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(33);
            textPaint.setColor(nameColor);
            StaticLayout nameLayout = StaticLayout.Builder.obtain(leftName, 0, leftName.length(), textPaint, 400).build();
            canvas.save();
            canvas.translate(190, line.topMargin);
            nameLayout.draw(canvas);
            canvas.restore();
            // The bubble moves below the name plus 10 px, while the avatar moves only 20 px and
            // stays beside the name.
            initY += nameLayout.getHeight() + 10;
            line.topMargin += 20;
        }
        //绘制图片
        canvas.drawBitmap(leftAvatar, new Rect(0, 0, leftAvatar.getWidth(), leftAvatar.getHeight()), new Rect(32, line.topMargin, avatarWidth + 32, line.topMargin + avatarWidth), leftPaint);
        //绘制文字
        StaticLayout textLayout = StaticLayout.Builder.obtain(line.text, 0, line.text.length(), leftTextPaint, line.width).setLineSpacing(0, 1.2f).setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        //绘制气泡矩形
        canvas.drawRoundRect(190, initY, 190 + line.width + textBoxPaddingH * 2, line.textHeight + initY + 2 * textBoxPadding, 20.0F, 20.0F, leftPaint);
        //绘制气泡尖
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // The tail points left from the bubble's edge at 190 to its tip at 170, toward the avatar.
        path.moveTo(190, initY + 40);
        path.lineTo(190, initY + 70);
        path.lineTo(170, initY + 55);
        canvas.drawPath(path, leftPaint);

        canvas.save();
        // Text is inset 40 px from the bubble's left edge and 25 px from its top.
        canvas.translate(190 + textBoxPaddingH, initY + textBoxPadding);
        textLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns a new ARGB bitmap with the corners cut to transparent. The radius is a tenth of the
     * longer side, 40 px for a 400x300 image. A null input, as BitmapFactory returns for a file it
     * cannot decode, fails at getWidth.
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 创建一个空白bitmap for output
        Canvas canvas = new Canvas(output);

        // Only this mask's full alpha matters, because the SRC_IN pass below replaces its color
        // with the avatar's pixels.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = Math.max(width, height) / 10f; //This will determine how much rounded corner will be there

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0); // clear to transparent
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // keep only the source pixels inside the rounded rectangle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public Bitmap buildCover(String aiName) {
        try {
            // copy produces a mutable bitmap, which a Canvas needs in order to draw on it.
            Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open("dialogue_mix_bg.png")).copy(Bitmap.Config.ARGB_8888, true);
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(50.0F);
            Canvas canvas = new Canvas(bitmap);
            StaticLayout logoLayout = StaticLayout.Builder.obtain(aiName, 0, aiName.length(), textPaint, 800).build();
            // With CENTER alignment, the text is placed around the translated origin, x = 540, 34
            // px from the top. The name wraps at 800 px.
            canvas.translate((float) width / 2, 34);
            logoLayout.draw(canvas);
            return bitmap;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public long getDuration() {
        // Two seconds per appended line, in microseconds: 5 lines give 10,000,000.
        return conversations.size() * TimeUnit.SECONDS.toMicros(2);
    }

    /**
     * One message plus its measured layout. calculateDialogueHeight fills textHeight, width,
     * height and topMargin during append, and the draw methods read them.
     */
    public static class Line {
        String text;
        int position = LEFT;

        int textHeight;
        int width;
        int height;
        int topMargin;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;

        public Line(String text) {
            this.text = text;
        }
    }
}
