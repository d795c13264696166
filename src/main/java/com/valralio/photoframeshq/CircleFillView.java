package com.valralio.photoframeshq;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle outline with a filled segment rising from the bottom, sized by fillPercent.
 */
public class CircleFillView extends View
{
    private int fillColor; // Fill color for the "filled" part of the circle
    private int strokeColor; // Stroke color for the circle
    private float strokeWidth; // Stroke width for the circle
    private int fillPercent; // Amount of the circle that is filled (0 - 100)
    
    private int radius;
    private PointF center = new PointF();
    private RectF bounds = new RectF();
    
    private Path arcPath = new Path();
    
    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();
    
    public CircleFillView(final Context context)
    {
        this(context, null);
    }

    public CircleFillView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        
        // Read custom attributes
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, AttrIds.CIRCLE_FILL_VIEW, 0, 0);
    
        try
		{
            // Set values from attributes or fallback to defaults, and ensure limits
            this.fillColor = attributes.getColor(0, Color.WHITE);
            this.strokeColor = attributes.getColor(1, Color.BLACK);
            this.strokeWidth = attributes.getFloat(2, 1f);
            this.fillPercent = attributes.getInteger(3, 0);
            // Clamp to 0..100, since the geometry in onSizeChanged assumes a fraction of the
            // diameter.
            this.fillPercent = Math.min(100, Math.max(0, this.fillPercent));
        }
        finally { attributes.recycle(); }

        // Set fill color for paint
        this.fillPaint.setColor(this.fillColor);
        
        // Configure stroke
        this.strokePaint.setColor(this.strokeColor);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        
        // Initial values
        this.center.x = this.getWidth() / 2;
        this.center.y = this.getHeight() / 2;
        // Inset by the stroke width so the outline stays inside the view. A 200x100 view with
        // stroke 4 gives radius 50 - 4 = 46.
        this.radius = (Math.min(this.getWidth(), this.getHeight()) / 2) - (int)this.strokeWidth;
        this.bounds.set(
            this.center.x - this.radius,
            this.center.y - this.radius,
            this.center.x + this.radius,
            this.center.y + this.radius);
        
        // Calculate the curve of the fill area
        final float y = this.center.y + this.radius - (((2 * this.radius * this.fillPercent) / 100) - 1);
        // Left point where the fill line meets the circle.
        final float x = this.center.x - (float)Math.sqrt(Math.pow(this.radius, 2) - Math.pow(y - this.center.y, 2));
        // Angle of that point from the horizontal through the center, which drives the arc's start
        // and sweep.
        final float arcAngle = (float)Math.toDegrees(Math.atan((this.center.y - y) / (x - this.center.x)));
        
        // Create the arc for the filled area
        this.arcPath.rewind();
        // Start and sweep both come from arcAngle, so the segment is symmetric about the vertical
        // axis.
        this.arcPath.addArc(bounds, 180 - arcAngle, (arcAngle * 2) - 180);
        // Closing joins the arc ends with a straight chord, forming the filled segment.
        this.arcPath.close();
    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        
        // Draw fill of circle
        canvas.drawPath(this.arcPath, this.fillPaint);
        
        // Draw outline of circle
        canvas.drawCircle(
            this.center.x,
            this.center.y,
            this.radius,
            this.strokePaint);
    }
}
