package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ProgressWheelHandler;

/**
 * Stand-in for Todd Davies' ProgressWheel library view:
 * a ring that spins or fills up to 360 steps, with a text in the middle.
 */
public class ProgressWheel extends View {

	/** Progress in steps of a degree, 0..360. */
	public int progress;
	public boolean isSpinning;
	private final int spinSpeed = 2;
	private final int delayMillis = 0;
	private final Handler spinHandler = new ProgressWheelHandler(this);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fixed look; the library reads colours and sizes from XML attributes.
		barPaint.setColor(Color.DKGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(8);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(24);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getSpinSpeed() {
		return spinSpeed;
	}

	public Handler getSpinHandler() {
		return spinHandler;
	}

	public int getDelayMillis() {
		return delayMillis;
	}

	/** Resets the progress to zero. */
	public void resetCount() {
		progress = 0;
		setText("0%");
		invalidate();
	}

	public void stopSpinning() {
		isSpinning = false;
		progress = 0;
		spinHandler.removeMessages(0);
	}

	public void spin() {
		isSpinning = true;
		spinHandler.sendEmptyMessage(0);
	}

	/** One step of progress; may be called off the main thread, the handler redraws. */
	public void incrementProgress() {
		isSpinning = false;
		progress++;
		setText(Math.round(progress / 360f * 100) + "%");
		spinHandler.sendEmptyMessage(0);
	}

	public void setText(String text) {
		// Kept as one line; the library splits it at newlines.
		this.text = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = barPaint.getStrokeWidth();
		RectF bounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
		// Spinning: a short arc at the position progress; filling: an arc of progress degrees from
		// the top.
		canvas.drawArc(bounds, isSpinning ? progress - 90 : -90, isSpinning ? 60 : progress, false, barPaint);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, textPaint);
	}
}
