package com.britenex.share.mod.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.app.share.Drawables;

/**
 * Draws a needle gauge from the recorder's amplitude and redraws about every 70 ms while
 * recording.
 */
public class VUMeter extends View {
	
	AudioRecorderPlayer recorder;
	Paint needlePaint;
	Paint shadowPaint;
	
	// Largest drop of the needle per frame, in radians
	static final float	MAX_DECAY_RATE = 0.18f;
	
	// In radians: 157.5 and 22.5 degrees
	static final float  MAX_ANGLE = 2.7488937f;
	static final float  MIN_ANGLE = 0.3926991f;
	
	// Vertical translation of the needle base
	static final float  NEEDLE_SPAN_DIP = 10f;
	static final float  NEEDLE_BASE_WIDTH_PX = 3.5f;
	
	// Pivot point height
	static final float  PIVOT_HEIGHT_PX = 3.5f;
	
	// Cached scale factor
	static final float		DENSITY_SCALE = 1.0f;
	static final float		SHADOW_OFFSET = 2f;
	
	float angle = 0.0f;
	
	public VUMeter(Context context) {
		super(context);
		init(context);
	}
	
	public VUMeter(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	void init(Context context) {
		setBackgroundDrawable(context.getResources().getDrawable(Drawables.mod_recorder_vumeter));
		needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		needlePaint.setColor(Color.WHITE);
		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(Color.argb(60, 0, 0, 0));
		recorder = null;
		angle = 0.0f;
	}
	
	public void setRecorder(AudioRecorderPlayer recorder) {
		this.recorder = recorder;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Read sound level from the recorder, scale it to an
		// angle range of 3/4 pi, shifted so that the lower
		// bound starts at 22.5 degrees instead of 0.
		float measuredAngle = MIN_ANGLE;
		if (recorder != null) {
			// Example: amplitude 16384 gives 0.3927 + 2.3562 * 0.5 ≈ 1.571 rad, which points the
			// needle straight up.
			float scale = (MAX_ANGLE - MIN_ANGLE)
			* ((float) recorder.getAmplitude() / 32768.0f);
			measuredAngle = MIN_ANGLE + scale;
		}

		// Move the needle up if the target position was moved up.
		// Going down, the needle drops by at most MAX_DECAY_RATE per frame.
		if (measuredAngle > angle) {
			angle = measuredAngle;
		} else {
			// Example: at 2.0 rad with a silent reading, the needle sits at 1.82 rad on the next
			// frame.
			angle = Math.max(measuredAngle, angle - MAX_DECAY_RATE);
		}

		// Never extend beyond the maximum
		angle = Math.min(MAX_ANGLE, angle);

		float w_px = getWidth(), h_px = getHeight();
		// The pivot sits 3.5 px plus 10 dip above the bottom edge. DENSITY_SCALE is fixed at 1, so
		// the dip value is used as pixels.
		float base_x = (w_px / 2);
		float base_y = (h_px - PIVOT_HEIGHT_PX
				- (NEEDLE_SPAN_DIP * DENSITY_SCALE));
		// Needle length is 4/5 of the view height: 100 px tall gives 80 px.
		float len_px = (4.0f * h_px / 5.0f);
		
		float sinangle = (float) Math.sin(angle);
		// The cosine is subtracted, so small angles point left and larger ones sweep to the right.
		float tip_x = base_x - (float) Math.cos(angle) * len_px;
		float tip_y = base_y - (len_px * sinangle);

		
		// The shadow is drawn first, offset 2 px down and right, so the white needle paints over
		// it.
		canvas.drawLine(tip_x +SHADOW_OFFSET, 
				tip_y + SHADOW_OFFSET, 
				base_x + SHADOW_OFFSET, 
				base_y + SHADOW_OFFSET,
				shadowPaint);
		
		canvas.drawCircle(base_x + SHADOW_OFFSET, 
				base_y + SHADOW_OFFSET, 
				NEEDLE_BASE_WIDTH_PX,
				shadowPaint);
		
		
		canvas.drawLine(tip_x, 
				tip_y, 
				base_x, 
				base_y,
				needlePaint);
		
		canvas.drawCircle(base_x, 
				base_y, 
				NEEDLE_BASE_WIDTH_PX,
				needlePaint);

		if ((recorder != null)
				&& (recorder.getState() == AudioRecorderPlayer.STATE_RECORDING)) {
			// Keeps redrawing only while recording. Once idle, the needle stays at its last drawn
			// angle until another invalidate.
			postInvalidateDelayed(70);
		}

	}	
}
