/*
 * Specializes the drawing capture view for signatures. Construction sets the scaled dimensions and
 * instruction text and prepares a round-capped stroke paint. Each clear hook repaints a guide line
 * at three quarters of the canvas height, with a cross mark at its left end. The color comes from
 * a signhere_color layout attribute or from setSignHereColor.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public final class SignatureCaptureControl extends DrawingCaptureView
{
    private final Paint _signHerePaint = new Paint();
    private int _signHereColor = Color.RED;
    
    public SignatureCaptureControl(Context con)
    {
        super(con);
        ctor_common(con);
    }
    
    /**
     * Constructor for inflation
     */
    public SignatureCaptureControl(Context con, AttributeSet attrs)
    {
        super(con, attrs);
        // Runs before ctor_common. That order is fine because setSignHereColor stores the color in
        // the field, and ctor_common then applies that field to the paint.
        applyAttributes(attrs);
        ctor_common(con);
    }
    
    private void ctor_common(Context con)
    {
        this.setScaledDimensions(235, 75);  // 47:15
        this.setInstructionsText("Begin signing at any time.  Press Clear to re-do, or Save when complete.");
        
        // Setup default signhere paint
        _signHerePaint.setColor(_signHereColor);
        _signHerePaint.setStyle(Paint.Style.STROKE);
        _signHerePaint.setStrokeWidth(3.0f);
        _signHerePaint.setStrokeCap(Paint.Cap.ROUND);
        _signHerePaint.setStrokeJoin(Paint.Join.BEVEL);
        _signHerePaint.setDither(false);
        _signHerePaint.setAntiAlias(true);
    }
    
    private void applyAttributes(AttributeSet attrs)
    {
        final int count = attrs.getAttributeCount();
        for (int i = 0; i < count; ++i)
        {
            String attrName = attrs.getAttributeName(i);
            if ( attrName.equals("signhere_color") )
            {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which would fail inflation.
                int color = Color.parseColor(attrs.getAttributeValue(i));
                this.setSignHereColor(color);
            }
        }
    }
    
    private void DrawSignHereLine(Canvas canvas)
    {
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        // All sizes use integer math on the canvas size. For 470x150 this gives ptrSize 23,
        // iconSize 11, margin 18, iconY 112 and lineStart 38, so the line runs from x 38 to 452 at
        // y 112.
        final int ptrSize = w / 20;
        final int iconSize = ptrSize / 2;
        final int margin = w * 4 / 100;
        final int iconY = h * 75 / 100;
        final int lineStart = margin + iconSize + w / 50;
        
        // Draw sign here line
        canvas.drawLine(lineStart, iconY, w - margin, iconY, _signHerePaint);
        
        // Draw sign here indicator
        final float xMargin = margin;
        // The cross rises ptrSize above the line and is clamped to the top edge if the line sits
        // higher than that. With the numbers above it spans x 18 to 29 and y 89 to 112.
        final float xTop = (iconY < ptrSize) ? 0 : iconY - ptrSize;
        final float xBottom = iconY;
        final float crossMargin = margin + iconSize;
        canvas.drawLine(xMargin, xTop, crossMargin, xBottom, _signHerePaint);
        canvas.drawLine(crossMargin, xTop, xMargin, xBottom, _signHerePaint);
    }
    
    @Override
    protected void onClear(android.graphics.Canvas canvas)
    {
        DrawSignHereLine(canvas);
    }
    
    public void setSignHereColor(int color)
    {
        _signHereColor = color;
        _signHerePaint.setColor(color);
    }
}
